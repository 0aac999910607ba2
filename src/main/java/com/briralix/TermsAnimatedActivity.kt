/*
 * Sign-in entry screen with four text intro slides, a looping background video, and Google,
 * Facebook and email sign-in buttons. Google and Facebook show a loading overlay. Their results
 * come back through onActivityResult or the Facebook listener, and failures hide the overlay. On
 * success, checkIfLoggedIn asks UserManager for the next screen and finishes this one. onResume
 * restarts the video and rechecks the login, so an already authenticated user leaves this screen
 * at once.
 */
package com.briralix

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageButton
import android.widget.VideoView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.briralix.adapters.FueIntroAdapter
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.listeners.SimpleResultListener
import com.briralix.listeners.SimpleSuccessFailureListener
import com.briralix.managers.UserLogManager
import com.briralix.managers.UserManager
import com.briralix.models.FueEntry
import com.briralix.ui.user.SignInEmail
import com.briralix.utils.showMsgDialog
import com.github.islamkhsh.CardSliderViewPager

class TermsAnimatedActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Created in onCreate before the pager uses it.
     */
    private lateinit var fueIntroAdapter: FueIntroAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set the layout
        setContentView(R.layout.activity_terms_animated)

        // Without LinkMovementMethod, links in the sign-up text would show but not respond to
        // taps.
        findViewById<TextView>(R.id.textOnSignUp).movementMethod = LinkMovementMethod.getInstance();

        // Set FUE slides
        val items = ArrayList<FueEntry>()
        // All four slides pass 0 for the image and its height and differ only in their text.
        items.add(FueEntry(imageRes = 0, textRes = R.string.fue_intro_1, imageHeight = 0))
        items.add(FueEntry(imageRes = 0, textRes = R.string.fue_intro_2, imageHeight = 0))
        items.add(FueEntry(imageRes = 0, textRes = R.string.fue_intro_3, imageHeight = 0))
        items.add(FueEntry(imageRes = 0, textRes = R.string.fue_intro_4, imageHeight = 0))

        fueIntroAdapter = FueIntroAdapter(this, items)

        findViewById<CardSliderViewPager>(R.id.fuePager).apply {
            this.setAdapter(fueIntroAdapter)
        }


        // Add listeners to buttons
        findViewById<ImageButton>(R.id.buttonGoogleSignIn).setOnClickListener(this)
        findViewById<ImageButton>(R.id.buttonFacebookSignIn).setOnClickListener(this)
        findViewById<ImageButton>(R.id.buttonEmailSignIn).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()

        // Background video
        val video = Uri.parse("android.resource://" + packageName + "/" + R.raw.background_compressed)
        // The video is set and started on every resume, not just in onCreate, so it plays again
        // when the screen returns to the foreground.
        findViewById<VideoView>(R.id.videoBackground).apply {
            setVideoURI(video)
            start()
        }

        // Once prepared, the player loops, fills the view by cropping, and does not hold the
        // screen on.
        findViewById<VideoView>(R.id.videoBackground).setOnPreparedListener { mp ->
            mp.isLooping = true
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            mp.setScreenOnWhilePlaying(false)
        }

        // Called without an error flag, so a user who still needs an email stays here silently.
        checkIfLoggedIn()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 9001 is handled as the Google sign-in result. Every other code is passed to
        // UserManager's Facebook handler.
        if (requestCode == 9001) {
            // Handle Google response
            UserManager.instance.processGoogleLogin(data, this, object : SimpleSuccessFailureListener {
                override fun onSuccess() {
                    // A Google login is followed by a device login or registration for the
                    // Firebase user. Only when both succeed is the login state checked. Either
                    // failure hides the overlay.
                    UserManager.instance.loginOrRegisterDeviceViaFirebaseUser(applicationContext, object : SimpleSuccessFailureListener {
                        override fun onSuccess() {
                            checkIfLoggedIn()
                        }

                        override fun onFail(msg: String) {
                            findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.GONE
                        }
                    }, this@TermsAnimatedActivity)
                }

                override fun onFail(error: String?) {
                    findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.GONE
                }
            })

        } else {
            // Handle Facebook response
            UserManager.instance.onFacebookActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Acts only when the status exists and isUnauthenticated is false. If needEmail is false, it
     * opens the next screen and finishes. If needEmail is true and showErrorMessage is set, it
     * hides the overlay and shows an email dialog. If needEmail is null, or true without the flag,
     * nothing changes.
     */
    fun checkIfLoggedIn(showErrorMessage: Boolean = false) {
        if (UserManager.instance.loggedInUserAndStatus?.isUnauthenticated == false) {
            val needEmail = UserManager.instance.loggedInUserAndStatus?.isNeedEmail
            if (needEmail == false) {

                // User already authenticated. We can log-in him in instantly
                UserManager.instance.getActivityToShow(this, object : SimpleResultListener<Intent> {
                    override fun onResult(result: Intent?) {
                        // Start the returned activity
                        this@TermsAnimatedActivity.startActivity(result)
                        this@TermsAnimatedActivity.finish()
                    }
                })

            } else if (needEmail == true && showErrorMessage) {
                // We need to remove the loader and show an error
                findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.GONE
                // Closing the dialog does nothing further, so the user stays here to try another
                // sign-in method.
                showMsgDialog(this, R.string.error, this.getString(R.string.you_need_provide_email_address), object : SimpleOnCompleteListener {
                    override fun onComplete() {
                        // Do nothing
                    }
                })
            }
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.buttonGoogleSignIn -> {
                // The overlay is shown before sign-in starts and is hidden again only on a failure
                // path or by dialog handling in checkIfLoggedIn.
                findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.VISIBLE
                UserManager.instance.signUpWithGoogle(this)
                UserLogManager.log(this, "Click on sign in with Google", TermsAnimatedActivity::class.simpleName)
            }
            R.id.buttonFacebookSignIn -> {
                findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.VISIBLE
                UserManager.instance.signUpWithFacebook(this, object : SimpleSuccessFailureListener {
                    override fun onSuccess() {
                        // true is passed here, so a Facebook account without an email gets the
                        // error dialog instead of a stuck overlay.
                        checkIfLoggedIn(true)
                    }

                    override fun onFail(error: String?) {
                        findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.GONE
                    }
                })
                UserLogManager.log(this, "Click on sign in with Facebook", TermsAnimatedActivity::class.simpleName)
            }
            R.id.buttonEmailSignIn -> {
                // Email sign-in opens SignInEmail without the overlay and without finishing, so
                // this screen remains beneath it.
                startActivity(Intent(this, SignInEmail::class.java))
                UserLogManager.log(this, "Click on sign in with Email", TermsAnimatedActivity::class.simpleName)
            }
        }
    }
}
