/*
 * Shows a splash screen with a version label and a blinking loader, then waits before routing the
 * user. After the delay it checks the network and fetches the FCM token. It stores the token in
 * the "SHARED_PREFERENCES" file, records other installed apps, and asks UserManager which screen
 * to open next. That screen starts with a fade, and the splash finishes. If there is no network or
 * the token is null, an error dialog appears and closes the activity when dismissed. Each async
 * step checks isFinishing before acting.
 */
package com.briralix

import android.content.Context
import android.content.SharedPreferences
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.briralix.fcm.MyFirebaseMessagingService
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.listeners.SimpleResultListener
import com.briralix.managers.AppVersionChecker
import com.briralix.managers.UserManager
import com.briralix.ui.MLAppCompatActivity
import com.briralix.utils.isNetworkProviderOn
import com.briralix.utils.showMsgDialog

class SplashActivity : MLAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The window feature has to be requested before setContentView adds content, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Set the layout
        setContentView(R.layout.activity_splash)

        // Show the version number
        findViewById<TextView>(R.id.version_number).text = "6.5"

        // Continue to the next screen after the splash delay
        scheduleSplashScreen()

        // Show the blinking loading animation
        showLoading()
    }

    /** Continue to the next screen after the splash delay  */
    private fun scheduleSplashScreen() {

        val sp = getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // The delay is read once, when the callback is scheduled. On first launch this also clears
        // the first-launch flag.
        val splashScreenDuration = getSplashScreenDuration(sp)

        // The callback runs on the main thread after the delay; it does nothing once the activity
        // is finishing.
        Handler(Looper.getMainLooper()).postDelayed({
            if (isFinishing) {
                return@postDelayed
            }

            // isNetworkOk already shows its own dialog that finishes the activity, so this
            // callback only stops here.
            if (!isNetworkOk()) {
                return@postDelayed
            }

            MyFirebaseMessagingService.getFcmToken(this, object : SimpleResultListener<String?> {
                override fun onResult(result: String?) {
                    // The token arrives asynchronously and may come after the user has left, so
                    // finishing is checked again.
                    if (isFinishing) {
                        return
                    }

                    if (result == null) {
                        showMsgDialog(this@SplashActivity, R.string.error, R.string.no_firebase_subscription, object : SimpleOnCompleteListener {
                            override fun onComplete() {
                                this@SplashActivity.finish()
                            }
                        })
                        return
                    }

                    // Set the FCM token
                    sp.edit().putString("FCM_TOKEN", result).commit()

                    // Save other available app on device to share it with server
                    AppVersionChecker.getOtherInstalledApp(this@SplashActivity)

                    // The token was saved with commit(), which writes synchronously, so the
                    // screens opened from here can already read FCM_TOKEN.
                    mainRoute()
                }
            })

        }, splashScreenDuration)
    }

    /** Show the blinking loading animation  */
    private fun showLoading() {
        val animation = AnimationUtils.loadAnimation(applicationContext, R.anim.loading_blink)
        findViewById<ImageView>(R.id.loader_image).startAnimation(animation)
        findViewById<ImageView>(R.id.loader_image).visibility = View.VISIBLE
    }


    /**
     * Returns the delay in ms: 1 when started with a "no_delay" extra of true, 3000 on the first
     * launch, otherwise 200. For example, a fresh install waits 3000, and every later normal start
     * waits 200.
     */
    private fun getSplashScreenDuration(sp: SharedPreferences): Long {
        val afterUpdate = intent.getBooleanExtra("no_delay", false)
        if (afterUpdate) {
            return 1
        }

        val firstLaunch = sp.getBoolean("pref_first_launch", true)

        return when (firstLaunch) {
            true -> {
                // The flag is cleared as soon as the duration is chosen, so the 3000 ms delay is
                // used only once, even if the splash is left early.
                sp.edit().putBoolean("pref_first_launch", false).apply()
                3000L
            }
            false -> 200L
        }

    }


    /** Check if user can/should come to main or take action  */
    internal fun mainRoute() {
        // Whatever Intent UserManager returns is started as-is, then the splash finishes, so it
        // never stays in the back stack.
        UserManager.instance.getActivityToShow(this, object : SimpleResultListener<Intent> {
            override fun onResult(mainScreen: Intent?) {
                this@SplashActivity.startActivity(mainScreen)
                this@SplashActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                this@SplashActivity.finish()
            }
        })
    }

    /**
     * Returns false when no network provider is on. In that case it also shows a dialog whose
     * completion finishes the activity, so callers must not continue.
     */
    internal fun isNetworkOk(): Boolean {
        if (!isNetworkProviderOn(applicationContext)) {
            showMsgDialog(this, R.string.error, R.string.no_internet_connection, object : SimpleOnCompleteListener {
                override fun onComplete() {
                    this@SplashActivity.finish()
                }
            })

            return false
        }

        return true
    }
}
