/*
 * Screen that waits for the signed-in user to verify their email address. On create it shows the
 * signed-in email and provider and locks the resend button for 60 seconds. On each resume it
 * refreshes the user state, starts a 5-second polling chain and may ask UserManager to send a
 * verification email once per activity instance. Each refresh goes through UserManager's login
 * call; once the user is no longer flagged as unverified, the screen opens SplashActivity and
 * finishes. viewActive stops polling while paused, and the buttons resend the email, refresh by
 * hand, or log out to TermsAnimatedActivity.
 */
package com.briralix.ui.user

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.briralix.R
import com.briralix.SplashActivity
import com.briralix.TermsAnimatedActivity
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.listeners.SimpleResultListener
import com.briralix.listeners.SimpleSuccessFailureListener
import com.briralix.managers.UserManager
import com.briralix.ui.MLAppCompatActivity
import com.briralix.utils.logToConsole
import com.google.android.material.button.MaterialButton

class VerifyEmailActivity : MLAppCompatActivity(), View.OnClickListener {
    /**
     * Each polled runnable reads this before refreshing. A runnable that fires while the screen is
     * paused ends its chain without scheduling another.
     */
    var viewActive = false

    /**
     * Set before the send call completes, so later resumes skip the automatic send even if the
     * first attempt failed. The resend button neither reads nor sets it.
     */
    var verificationEmailSend:Boolean = false
    /**
     * The initial 30 is never shown, because onCreate calls countDownResendButton, which resets it
     * to 60 before any tick reads it.
     */
    var countdown = 30

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_verify_email)
        val loginData = getString(R.string.you_trying_login)
        val user = UserManager.getInstance().loggedInUserAndStatus
        // getColor returns an ARGB int. An opaque value such as 0xFF1E88E5 becomes "ff1e88e5", and
        // substring(2) drops the alpha digits to give "1e88e5" for the HTML font tag.
        val hexColor: String = Integer.toHexString(
            ResourcesCompat.getColor(
                resources,
                R.color.dnPrimary,
                null
            )
        ).substring(2)
        // The format string gets two arguments: the email wrapped in bold, colored HTML, and the
        // localized password label when the provider equals "PASSWORD", otherwise the raw provider
        // value.
        findViewById<TextView>(R.id.textView_loginData).text =
            Html.fromHtml(
                String.format(
                    loginData, "<font color='#$hexColor'><b>" + user?.user?.email + "</b></font>", if (user?.user?.provider == "PASSWORD") getString(R.string.password) else user?.user?.provider
                )
            )


        findViewById<MaterialButton>(R.id.textView_linkToSignUpOther).setOnClickListener(this)
        findViewById<Button>(R.id.button_resendVerification).setOnClickListener(this)
        findViewById<Button>(R.id.button_refreshState).setOnClickListener(this)

        countDownResendButton()

    }

    /**
     * Resets countdown to 60, disables the button, then lets a 60-second timer with 1-second ticks
     * decrement countdown and rewrite the label, e.g. "(60)" then "(59)". onFinish re-enables the
     * button, restores its color and formats the label with an empty string, whatever value
     * countdown reached.
     */
    private fun countDownResendButton() {
        countdown = 60
        findViewById<Button>(R.id.button_resendVerification).isEnabled = false
        findViewById<Button>(R.id.button_resendVerification).text = String.format(getString(R.string.resend_email_verification), "($countdown)")
        object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                countdown--
                findViewById<Button>(R.id.button_resendVerification).setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.hellGray,
                        null
                    )
                )
                findViewById<Button>(R.id.button_resendVerification).text = String.format(
                    getString(R.string.resend_email_verification),
                    "($countdown)"
                )
            }

            override fun onFinish() {
                findViewById<Button>(R.id.button_resendVerification).isEnabled = true
                findViewById<Button>(R.id.button_resendVerification).setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.dnTextWhiteBlack,
                        null
                    )
                )
                findViewById<Button>(R.id.button_resendVerification).text = String.format(getString(R.string.resend_email_verification), "")
            }
        }.start()
    }

    /**
     * Exactly one alert stays visible: true shows the success alert, false shows the error alert.
     */
    private fun updateView(sendVerification: Boolean) {
        if(sendVerification){
            findViewById<ConstraintLayout>(R.id.errorAlert).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.successAlert).visibility = View.VISIBLE

        }else{
            findViewById<ConstraintLayout>(R.id.errorAlert).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.successAlert).visibility = View.GONE

        }

    }

    /**
     * Reports through the listener because sending is asynchronous. It gives false if an email was
     * already sent by this instance or the user is known to be verified. Otherwise it sends and
     * gives true on success, false on failure.
     */
    private fun checkToSendVerificationEmail(simpleResultListener: SimpleResultListener<Boolean>){
        if(!verificationEmailSend) {
            // A missing user is treated like an unverified one, so the send is still attempted.
            if (UserManager.getInstance().loggedInUserAndStatus == null || UserManager.getInstance().loggedInUserAndStatus!!.isEmailNotVerified) {
                verificationEmailSend = true
                UserManager.getInstance().sendVerificationEmail(
                    this@VerifyEmailActivity,
                    object : SimpleSuccessFailureListener {
                        override fun onSuccess() {
                            simpleResultListener.onResult(true)
                        }
                        override fun onFail(error: String?) {
                            simpleResultListener.onResult(false)
                        }
                    }
                )
            } else {
                simpleResultListener.onResult(false)
            }
        }else{
            simpleResultListener.onResult(false)
        }
    }

    override fun onResume() {
        super.onResume()
        viewActive = true
        // Runs in pooling mode with no listener, so no overlay is shown and an unverified result
        // changes nothing on screen.
        refreshState(true)
        startPooling()
        checkToSendVerificationEmail(object: SimpleResultListener<Boolean> {
            override fun onResult(result: Boolean?) {
                // Both listener paths pass a non-null Boolean, so the non-null assertion holds. A
                // false result shows the error alert, including the case where the email was
                // already sent.
                this@VerifyEmailActivity.updateView(result!!)
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Stops the next poll from refreshing. Timers and in-flight requests still run.
        viewActive = false
    }

    // Re-checks the verification state every 5 seconds while the screen is active
    fun startPooling() {
        // Each poll posts the next one only after refreshState reports completion, so at most one
        // refresh is in flight per chain. Every onResume starts an extra chain.
        Handler().postDelayed(Runnable {
            logToConsole(this@VerifyEmailActivity,"POOLING")
            if (viewActive) {
                refreshState(true, object : SimpleOnCompleteListener {
                    override fun onComplete() {
                        startPooling()
                    }
                })
            }
        }, 5000)
    }

    /**
     * With pooling false, the overlay is shown and a still-unverified result shows the error
     * alert. With pooling true, the screen is left alone and control goes back through the
     * listener. A verified result opens SplashActivity without calling the listener, which ends
     * the polling chain.
     */
    fun refreshState(pooling: Boolean = false, listener: SimpleOnCompleteListener? = null) {
        if (!pooling) {
            findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.VISIBLE
        }
        UserManager.getInstance().loginOrRegisterDeviceViaFirebaseUser(
            applicationContext,
            object : SimpleSuccessFailureListener {
                override fun onSuccess() {
                    findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.GONE
                    // Passes only when a user is present and isEmailNotVerified is false. A null
                    // flag would throw at the non-null assertion.
                    if( UserManager.getInstance().loggedInUserAndStatus != null && UserManager.getInstance().loggedInUserAndStatus?.isEmailNotVerified!! == false) {
                        startActivity(
                            Intent(
                                this@VerifyEmailActivity,
                                SplashActivity::class.java
                            )
                        )
                        finish()
                    }else{
                        if (!pooling) {
                            updateView(false)
                        } else {
                            listener?.onComplete();
                        }
                    }
                }

                // On failure the loading overlay is hidden and a poll schedules its next run.
                override fun onFail(error: String?) {
                    logToConsole(this@VerifyEmailActivity.applicationContext,"failed: $error")
                    findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.GONE
                    listener?.onComplete()
                }
            },
            null
        )
    }
    /**
     * Clicks are dispatched by view id. Unknown ids and a null view fall through the when without
     * effect.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.button_refreshState -> {
                refreshState(false);
            }
            R.id.textView_linkToSignUpOther -> {
                // The overlay stays up until logout reports back. On success the screen is
                // replaced by TermsAnimatedActivity; on failure the overlay is hidden and the
                // error text is toasted.
                findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.VISIBLE
                UserManager.getInstance().logout(this, object: SimpleSuccessFailureListener {
                    override fun onSuccess() {
                        startActivity(Intent(this@VerifyEmailActivity, TermsAnimatedActivity::class.java))
                        finish()
                    }

                    override fun onFail(error: String?) {
                        findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.GONE
                        Toast.makeText(this@VerifyEmailActivity.applicationContext, error, Toast.LENGTH_LONG).show()
                    }
                })
            }
            R.id.button_resendVerification -> {
                findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.VISIBLE
                // The lockout restarts before the request, so the button is disabled at once
                // whether the send succeeds or fails.
                countDownResendButton()
                UserManager.getInstance().sendVerificationEmail(this@VerifyEmailActivity, object: SimpleSuccessFailureListener {
                    override fun onSuccess() {
                        findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.GONE
                        // Shows the success alert only after the send is confirmed. A failure
                        // leaves the alerts unchanged and shows a toast.
                        updateView(true)
                    }
                    override fun onFail(error: String?) {
                        findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.GONE
                        Toast.makeText(this@VerifyEmailActivity.applicationContext, error, Toast.LENGTH_LONG).show()

                    }
                })
            }
        }
    }

}
