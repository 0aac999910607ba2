/*
 * Robolectric tests that drive the settings, info, permission-prompt and movement-notification
 * screens for a user who has already signed up. mainScreen runs the whole sign-up through
 * SignInSteps, binds the main screen's location service by hand, then starts the app again.
 * openFromMainMenu builds on mainScreen: it taps an item in the overflow popup and builds the
 * screen from the intent that was started. The tests then check views, keys in SignInSteps.prefs
 * and the intents each screen starts. The default night mode is static, so it is reset after every
 * test, and onlyOpenScreen must run before any theme change.
 */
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
import androidx.viewpager.widget.ViewPager
import com.briralix.broadcastReceivers.TransitionRecognitionActivityReceiver
import com.briralix.constants.RuntimeConstants
import com.briralix.models.MLatLng
import com.briralix.models.Zone
import com.briralix.models.ZoneCategory
import com.briralix.models.ZoneType
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.models.RfPostDeviceObjectData
import com.briralix.services.ForegroundLocationUpdatesService
import com.briralix.services.MainActivityLocationUpdatesService
import com.briralix.ui.info.InfoActivity
import com.briralix.ui.info.PhysicalInfoActivity
import com.briralix.ui.main.MainScreenActivity
import com.briralix.ui.settings.SettingsActivity
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import com.google.android.material.switchmaterial.SwitchMaterial
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import org.junit.After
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu

/** A signed-up user (who then did what `before` does) starting the app again: the main screen. */
fun mainScreen(email: String, before: () -> Unit = {}): MainScreenActivity {
    // registeredUser finishes email sign-up, verification and the details step, and asserts that
    // the main screen was started. So the account exists on the server before `before` runs.
    SignInSteps.registeredUser(email, "Sam")
    // Anything `before` puts on the server, such as the zone the permissions test posts, is
    // already there when the main screen loads for the first time.
    before()
    // Android binds the main screen to its location service; Robolectric binds nothing by itself.
    val app = RuntimeEnvironment.getApplication()
    // The intent names the service class, so bind.component is set. A bindService call from the
    // screen with an equal intent is answered with the binder registered below.
    val bind = Intent(app, MainActivityLocationUpdatesService::class.java)
    // create() runs the service's onCreate, so onBind is asked of a service that has been set up.
    val service = Robolectric.buildService(MainActivityLocationUpdatesService::class.java, bind).create().get()
    // Robolectric hands the binder returned by onBind to the screen's bindService for this intent.
    // Without this, the screen's service connection would never be called.
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.component, service.onBind(bind))
    // AppStart.launch returns whatever screen the start route ends on. The cast throws if the
    // registered user is not routed to the main screen.
    return AppStart.launch() as MainScreenActivity
}

/**
 * A signed-up user on the main screen, then the screen its overflow menu's item opens
 * (action_subscription, action_settings or action_info).
 */
fun <T : Activity> openFromMainMenu(item: Int, type: Class<T>, email: String): ActivityController<T> {
    val main = mainScreen(email)
    // The menu button shows the popup, and ShadowPopupMenu keeps the one shown last.
    main.findViewById<View>(R.id.menu_btn).performClick()
    val menu = ShadowPopupMenu.getLatestPopupMenu()
    // The item is handed to the listener the screen set, just as a tap on that item would be.
    shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
    // Reading nextStartedActivity takes the intent off the queue, so a later read will not see it
    // again.
    val intent = shadowOf(main).nextStartedActivity
    // This fails fast if the item opens a different screen than the caller expects, before
    // buildActivity builds the wrong type.
    assertEquals(type.name, intent.component!!.className)
    // setup() runs create, start, post-create, resume and visible, giving a screen in its shown
    // state.
    val screen = Robolectric.buildActivity(type, intent).setup()
    // The condition is never true, so this idles for the full 500 limit and lets the screen's
    // loads finish. The result is ignored.
    AppStart.idleUntil(500) { false }
    return screen
}

/**
 * Each test signs up with its own address, so the accounts and plans of one test do not meet those
 * of another on the server.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * setDefaultNightMode is process-wide. Without this reset, the dark mode chosen in the theme
     * test would apply to the tests that follow.
     */
    @After
    fun systemTheme() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    /**
     * A theme change recreates every open screen. On a device the screens that finished (the
     * sign-up's) and those of earlier runs are gone; Robolectric keeps them all, so they are let go.
     */
    private fun onlyOpenScreen(screen: Activity) {
        // sActivityDelegates is a private static field of AppCompatDelegate, reached by
        // reflection. It holds WeakReferences to the delegates that a night-mode change recreates.
        // All entries except this screen's are removed, so only this screen is recreated. If the
        // library renames the field, getDeclaredField throws NoSuchFieldException.
        val delegates = AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
        (delegates.get(null) as MutableIterable<*>).iterator().let { all ->
            while (all.hasNext()) if ((all.next() as WeakReference<*>).get() !== (screen as AppCompatActivity).delegate) all.remove()
        }
    }

    @Test
    fun turningSharingOffIsSavedAndSentWithTheDeviceInformation() {
        // A new account starts with sharing on, which the next assert relies on.
        val settings = openFromMainMenu(R.id.action_settings, SettingsActivity::class.java, "h14-set-sharing@example.com").get()
        val switch = settings.findViewById<SwitchMaterial>(R.id.switch_global_sharing)
        assertTrue(switch.isChecked)
        // A single click turns the switch off and also updates the label beside it.
        switch.performClick()
        assertFalse(switch.isChecked)
        assertEquals(settings.getString(R.string.sharing_off), settings.findViewById<TextView>(R.id.textView_global_sharing).text.toString())
        val prefs = SignInSteps.prefs()
        // The default is true, so this passes only if the screen actually wrote false.
        assertFalse(prefs.getBoolean("SHARING_IS_ON", true))
        // Kept only once the server took it.
        assertTrue(AppStart.idleUntil { prefs.getString("DEVICE_INFORMATION", null)?.contains("\"locationSettings\":\"APP_SETTINGS_OFF\"") == true })
    }

    @Test
    fun infoShowsTheVersionAndOpensTheReleaseNotesPrivacyTermsAndThePlayStore() {
        val info = openFromMainMenu(R.id.action_info, InfoActivity::class.java, "h14-info@example.com").get()
        // The version name is the one the app is built with. This must change along with the
        // build.
        assertEquals("6.5", info.findViewById<TextView>(R.id.versionName).text.toString())
        // Each click's started intent is read right after the click. This keeps the collected
        // strings in the same order as the four views.
        val opened = listOf(R.id.releaseNotes, R.id.linkPrivacy, R.id.linkTerms, R.id.openInPlayStoreBtn).map {
            info.findViewById<View>(it).performClick()
            // Action and data are joined into one string, so each link is checked as a single
            // value.
            shadowOf(info).nextStartedActivity.let { intent -> intent.action + " " + intent.dataString }
        }
        // The release notes, privacy and terms pages all sit under BASE_URL. The fourth link is
        // the store page for the app's package.
        val site = RuntimeConstants.BASE_URL
        assertEquals(listOf("$site/blog/#releases", "$site/privacy/", "$site/terms/",
            "https://play.google.com/store/apps/details?id=com.briralix").map { "${Intent.ACTION_VIEW} $it" }, opened)
    }

    @Test
    fun theMovementNotificationsDetailsOpenThePhysicalActivityInfo() {
        val app = RuntimeEnvironment.getApplication()
        // Location is on and the app may use it all the time.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        // The movement notification is only expected once location is on and both location
        // permissions are granted.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        // The activity recognition reports that the user started walking.
        val transition = Intent()
        // The transition result is packed under the extra key that ActivityTransitionResult reads,
        // with System.nanoTime as its elapsed time.
        SafeParcelableSerializer.serializeToIntentExtra(ActivityTransitionResult(listOf(ActivityTransitionEvent(
            DetectedActivity.WALKING, ActivityTransition.ACTIVITY_TRANSITION_ENTER, System.nanoTime()))),
            transition, "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT")
        // The receiver is called directly. Nothing is broadcast, so there is no filter or
        // permission check on the way.
        TransitionRecognitionActivityReceiver().onReceive(app, transition)
        // The receiver is expected to start the foreground location service. This is the intent it
        // started.
        val started = shadowOf(app).nextStartedService
        // startCommand(0, 1) runs onStartCommand with no flags and start id 1. That is where the
        // foreground notification gets posted.
        val service = Robolectric.buildService(ForegroundLocationUpdatesService::class.java, started).create().startCommand(0, 1).get()
        // The notification action is matched by its title. first() throws if no action has the
        // Details label.
        val details = shadowOf(service).lastForegroundNotification.actions.first { it.title == app.getString(R.string.details) }
        // savedIntent is the intent that the action's PendingIntent wraps. Building the info
        // screen from it is the same as tapping the action.
        val info = Robolectric.buildActivity(PhysicalInfoActivity::class.java, shadowOf(details.actionIntent).savedIntent).setup().get()
        assertEquals(app.getString(R.string.physical_activity_title), info.findViewById<TextView>(R.id.text_title).text.toString())
        info.findViewById<View>(R.id.open_notification_settings).performClick()
        val settings = shadowOf(info).nextStartedActivity
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, settings.action)
        // The settings intent must name the channel the service's notification uses, so the user
        // lands on that channel's page.
        assertEquals(app.getString(R.string.service_notification_channel_id), settings.getStringExtra(Settings.EXTRA_CHANNEL_ID))
    }

    @Test
    fun aNewLanguageIsKeptAndTheAppRestartsInIt() {
        // This is the address the language test signs up with.
        val settings = openFromMainMenu(R.id.action_settings, SettingsActivity::class.java, "h14-set-language@example.com").get()
        // Showing the saved choice is not a choice: no restart is offered.
        assertFalse(ShadowDialog.getLatestDialog() is AlertDialog)
        // Position 2 of the language spinner is the entry this test expects to be German, as the
        // "de" check below shows.
        settings.findViewById<Spinner>(R.id.spinner_language).setSelection(2)
        // The spinner's listener runs on the looper, so the test waits up to 2000 for the restart
        // dialog.
        AppStart.idleUntil(2000) { ShadowDialog.getLatestDialog() is AlertDialog }
        // The language is saved before the user answers the dialog.
        assertEquals("de", SignInSteps.prefs().getString("CURRENT_LANGUAGE", null))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // This runs the work the positive button posted, including starting the splash screen.
        shadowOf(Looper.getMainLooper()).idle()
        val restart = shadowOf(settings).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        // The flags are compared exactly. Any extra flag on the restart intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)
        assertTrue(settings.isFinishing)
        // The app comes back in German.
        val main = AppStart.launch(restart) as MainScreenActivity
        assertEquals("de", main.resources.configuration.locales[0].language)
        val pager = main.findViewById<ViewPager>(R.id.view_pager)
        // The first two tab titles come from the German resources once the saved locale is
        // applied.
        assertEquals(listOf("Zonen", "Kontakte"), (0..1).map { pager.adapter!!.getPageTitle(it).toString() })
    }

    @Test
    fun aThemeChoiceIsAppliedAtOnceAndShownWhenTheSettingsOpenAgain() {
        val settings = openFromMainMenu(R.id.action_settings, SettingsActivity::class.java, "h14-set-theme@example.com").get()
        // This must run before the click. Otherwise the theme change would try to recreate every
        // screen left over from the sign-up.
        onlyOpenScreen(settings)
        settings.findViewById<View>(R.id.theme_dark_img).performClick()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The choice is stored as "dark". This is what the settings screen reads when it opens
        // again.
        assertEquals("dark", SignInSteps.prefs().getString("THEME_MODE", null))
        // A fresh settings screen, built without an intent, shows only what it reads from the
        // saved theme.
        val again = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertTrue(again.findViewById<com.google.android.material.radiobutton.MaterialRadioButton>(R.id.radioButton_dark).isChecked)
        assertFalse(again.findViewById<com.google.android.material.radiobutton.MaterialRadioButton>(R.id.radioButton_default).isChecked)
    }

    @Test
    fun theBatteryOptimisationSwitchAsksTheSystemAndIsLockedOnceTheAppIsExempt() {
        // The controller is kept so the test can drive the screen's pause and resume later.
        val screen = openFromMainMenu(R.id.action_settings, SettingsActivity::class.java, "h14-set-battery@example.com")
        val settings = screen.get()
        val switch = settings.findViewById<SwitchMaterial>(R.id.switch_battery_optimization)
        // The switch can be used while the app is not exempt from battery optimisation.
        assertTrue(switch.isEnabled)
        switch.performClick()
        val ask = shadowOf(settings).nextStartedActivity
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, ask.action)
        // The request names the app's own package. The system screen asks about that package only.
        assertEquals("package:com.briralix", ask.dataString)
        // The user allows it in the system screen and comes back.
        val power = settings.getSystemService(Context.POWER_SERVICE) as PowerManager
        // The shadow PowerManager now reports the app as exempt. This is the answer the system
        // screen would give.
        shadowOf(power).setIgnoringBatteryOptimizations("com.briralix", true)
        // Pausing and resuming makes the screen check the exemption again. The switch is the same
        // view, because the screen is not recreated.
        screen.pause().resume()
        assertTrue(switch.isChecked)
        // Once the app is exempt, the switch is locked on. The user changes it back only in the
        // system settings.
        assertFalse(switch.isEnabled)
        assertEquals(settings.getString(R.string.battery_optimization_on), settings.findViewById<TextView>(R.id.textView_battery_optimization).text.toString())
    }

    @Test
    fun theMainScreensPermissionPromptsAskTheSystemForWhatTheyExplain() {
        val app = RuntimeEnvironment.getApplication()
        // Location is on, so the prompts the test walks through are about permissions only.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        // A zone the user shares the location with, and no permission given yet.
        val main = mainScreen("h14-permissions@example.com") {
            // The zone is posted through the app's own zones connector, so the server holds it
            // before the main screen first loads.
            val zone = Zone(-1L, "Home", "", AppStart.server.baseUrl() + "/files/zone.png", ZoneType.RADIUS, ZoneCategory.HOME, MLatLng(52.52, 13.40), 150.0, "[]", null)
            RetrofitConnectors.getMZonesConnector(app).create(RfPostDeviceObjectData(app, zone)).execute()
        }
        // fix taps the fix-problem button and idles the looper so the fragment transaction
        // commits. It returns the view of the fragment added last, which is the prompt just shown.
        fun fix(screen: MainScreenActivity): View {
            screen.findViewById<View>(R.id.fix_problem_btn).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return screen.supportFragmentManager.fragments.last().requireView()
        }
        // Location: first while the app is used, ...
        fix(main).findViewById<View>(R.id.button_accessLocation).performClick()
        // The request code must be the one the main screen uses for this prompt, or its permission
        // result would be handled as another request.
        assertEquals(4, shadowOf(main).lastRequestedPermission.requestCode)
        // Only fine location is asked for at first. Background location comes later, through the
        // system settings.
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
        // The system's prompt answers: given.
        shadowOf(main).clearNextStartedActivities()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // ... then all the time, in the app's system settings; once given there, the main screen starts again.
        fix(main).findViewById<View>(R.id.button_accessLocation).performClick()
        val details = shadowOf(main).nextStartedActivity
        // Action and data are compared as one pair. The details screen opened must be the app's
        // own.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS to "package:com.briralix", details.action to details.dataString)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        // One second of looper time lets the main screen notice the new grant and start itself
        // again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val restart = shadowOf(main).nextStartedActivity
        assertEquals(MainScreenActivity::class.java.name, restart.component!!.className)
        // The restarted main screen is built from the restart intent, as Android would build it.
        val again = Robolectric.buildActivity(MainScreenActivity::class.java, restart).setup().get()
        AppStart.settle(500)
        // Movement tracking.
        fix(again).findViewById<View>(R.id.button_accessCamera).performClick()
        assertEquals(7, shadowOf(again).lastRequestedPermission.requestCode)
        // Activity recognition is asked for on its own, only after both location permissions are
        // in.
        assertEquals(listOf(Manifest.permission.ACTIVITY_RECOGNITION), shadowOf(again).lastRequestedPermission.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        // The battery optimisation, once the rest is given.
        val last = Robolectric.buildActivity(MainScreenActivity::class.java).setup().get()
        AppStart.settle(500)
        fix(last).findViewById<View>(R.id.button_accessCamera).performClick()
        val battery = shadowOf(last).nextStartedActivity
        // The battery prompt opens the same system request as the switch on the settings screen.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS to "package:com.briralix", battery.action to battery.dataString)
    }
}
