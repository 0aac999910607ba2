/*
 * Robolectric tests of app start-up. A fresh launch must land on the terms screen with a non-empty
 * FCM token saved. A splash started with no active network must show the no-connection dialog and
 * start no other activity.
 */
package com.briralix

import android.content.Context
import android.net.ConnectivityManager
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun newInstallStartsOnTheTermsScreen() {
        val screen = AppStart.launch()
        println(AppStart.describe(screen))
        assertEquals(TermsAnimatedActivity::class.java, screen.javaClass)
        val sp = screen.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // The !! throws, failing the test, when no token was stored, before isNotEmpty is reached.
        assertTrue(sp.getString("FCM_TOKEN", null)!!.isNotEmpty())
    }

    @Test
    fun withoutNetworkTheSplashShowsItsErrorAndGoesNoFurther() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Runs main-looper work queued up to five seconds ahead, so delayed splash steps have
        // happened before the dialog is read.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
        assertEquals(app.getString(R.string.no_internet_connection), message.text.toString())
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}
