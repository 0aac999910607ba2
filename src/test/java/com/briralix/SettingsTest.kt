package com.briralix

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.briralix.broadcastReceivers.TransitionRecognitionActivityReceiver
import com.briralix.constants.RuntimeConstants
import com.briralix.services.ForegroundLocationUpdatesService
import com.briralix.ui.info.InfoActivity
import com.briralix.ui.info.PhysicalInfoActivity
import com.briralix.ui.settings.SettingsActivity
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import com.google.android.material.switchmaterial.SwitchMaterial
import org.junit.After
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** A signed-up user, then the screen a main-menu item opens (the intent MainScreenActivity.showMenu sends). */
fun <T : Activity> openFromMainMenu(type: Class<T>, email: String): ActivityController<T> {
    SignInSteps.registeredUser(email, "Sam")
    val screen = Robolectric.buildActivity(type, Intent(RuntimeEnvironment.getApplication(), type)).setup()
    AppStart.idleUntil(500) { false }
    return screen
}

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @After
    fun systemTheme() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    /**
     * A theme change recreates every open screen. On a device the screens that finished (the
     * sign-up's) and those of earlier runs are gone; Robolectric keeps them all, so they are let go.
     */
    private fun onlyOpenScreen(screen: Activity) {
        val delegates = AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
        (delegates.get(null) as MutableIterable<*>).iterator().let { all ->
            while (all.hasNext()) if ((all.next() as WeakReference<*>).get() !== (screen as AppCompatActivity).delegate) all.remove()
        }
    }

    @Test
    fun turningSharingOffIsSavedAndSentWithTheDeviceInformation() {
        val settings = openFromMainMenu(SettingsActivity::class.java, "h14-set-sharing@example.com").get()
        val switch = settings.findViewById<SwitchMaterial>(R.id.switch_global_sharing)
        assertTrue(switch.isChecked)
        switch.performClick()
        assertFalse(switch.isChecked)
        assertEquals(settings.getString(R.string.sharing_off), settings.findViewById<TextView>(R.id.textView_global_sharing).text.toString())
        val prefs = SignInSteps.prefs()
        assertFalse(prefs.getBoolean("SHARING_IS_ON", true))
        // Kept only once the server took it.
        assertTrue(AppStart.idleUntil { prefs.getString("DEVICE_INFORMATION", null)?.contains("\"locationSettings\":\"APP_SETTINGS_OFF\"") == true })
    }

    @Test
    fun infoShowsTheVersionAndOpensTheReleaseNotesPrivacyTermsAndThePlayStore() {
        val info = openFromMainMenu(InfoActivity::class.java, "h14-info@example.com").get()
        assertEquals("6.5", info.findViewById<TextView>(R.id.versionName).text.toString())
        val opened = listOf(R.id.releaseNotes, R.id.linkPrivacy, R.id.linkTerms, R.id.openInPlayStoreBtn).map {
            info.findViewById<View>(it).performClick()
            shadowOf(info).nextStartedActivity.let { intent -> intent.action + " " + intent.dataString }
        }
        val site = RuntimeConstants.BASE_URL
        assertEquals(listOf("$site/blog/#releases", "$site/privacy/", "$site/terms/",
            "https://play.google.com/store/apps/details?id=com.briralix").map { "${Intent.ACTION_VIEW} $it" }, opened)
    }

    @Test
    fun theMovementNotificationsDetailsOpenThePhysicalActivityInfo() {
        val app = RuntimeEnvironment.getApplication()
        // Location is on and the app may use it all the time.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        // The activity recognition reports that the user started walking.
        val transition = Intent()
        SafeParcelableSerializer.serializeToIntentExtra(ActivityTransitionResult(listOf(ActivityTransitionEvent(
            DetectedActivity.WALKING, ActivityTransition.ACTIVITY_TRANSITION_ENTER, System.nanoTime()))),
            transition, "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT")
        TransitionRecognitionActivityReceiver().onReceive(app, transition)
        val started = shadowOf(app).nextStartedService
        val service = Robolectric.buildService(ForegroundLocationUpdatesService::class.java, started).create().startCommand(0, 1).get()
        val details = shadowOf(service).lastForegroundNotification.actions.first { it.title == app.getString(R.string.details) }
        val info = Robolectric.buildActivity(PhysicalInfoActivity::class.java, shadowOf(details.actionIntent).savedIntent).setup().get()
        assertEquals(app.getString(R.string.physical_activity_title), info.findViewById<TextView>(R.id.text_title).text.toString())
        info.findViewById<View>(R.id.open_notification_settings).performClick()
        val settings = shadowOf(info).nextStartedActivity
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, settings.action)
        assertEquals(app.getString(R.string.service_notification_channel_id), settings.getStringExtra(Settings.EXTRA_CHANNEL_ID))
    }

    @Test
    fun aNewLanguageIsKeptAndTheAppRestartsInIt() {
        val settings = openFromMainMenu(SettingsActivity::class.java, "h14-set-language@example.com").get()
        // Showing the saved choice is not a choice: no restart is offered.
        assertFalse(ShadowDialog.getLatestDialog() is AlertDialog)
        settings.findViewById<Spinner>(R.id.spinner_language).setSelection(2)
        AppStart.idleUntil(2000) { ShadowDialog.getLatestDialog() is AlertDialog }
        assertEquals("de", SignInSteps.prefs().getString("CURRENT_LANGUAGE", null))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val restart = shadowOf(settings).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)
        assertTrue(settings.isFinishing)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, restart).create().get()
        assertEquals("de", splash.resources.configuration.locales[0].language)
    }

    @Test
    fun aThemeChoiceIsAppliedAtOnceAndShownWhenTheSettingsOpenAgain() {
        val settings = openFromMainMenu(SettingsActivity::class.java, "h14-set-theme@example.com").get()
        onlyOpenScreen(settings)
        settings.findViewById<View>(R.id.theme_dark_img).performClick()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals("dark", SignInSteps.prefs().getString("THEME_MODE", null))
        val again = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertTrue(again.findViewById<com.google.android.material.radiobutton.MaterialRadioButton>(R.id.radioButton_dark).isChecked)
        assertFalse(again.findViewById<com.google.android.material.radiobutton.MaterialRadioButton>(R.id.radioButton_default).isChecked)
    }

    @Test
    fun theBatteryOptimisationSwitchAsksTheSystemAndIsLockedOnceTheAppIsExempt() {
        val screen = openFromMainMenu(SettingsActivity::class.java, "h14-set-battery@example.com")
        val settings = screen.get()
        val switch = settings.findViewById<SwitchMaterial>(R.id.switch_battery_optimization)
        assertTrue(switch.isEnabled)
        switch.performClick()
        val ask = shadowOf(settings).nextStartedActivity
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, ask.action)
        assertEquals("package:com.briralix", ask.dataString)
        // The user allows it in the system screen and comes back.
        val power = settings.getSystemService(Context.POWER_SERVICE) as PowerManager
        shadowOf(power).setIgnoringBatteryOptimizations("com.briralix", true)
        screen.pause().resume()
        assertTrue(switch.isChecked)
        assertFalse(switch.isEnabled)
        assertEquals(settings.getString(R.string.battery_optimization_on), settings.findViewById<TextView>(R.id.textView_battery_optimization).text.toString())
    }
}
