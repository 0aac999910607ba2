/*
 * Tests the contact home-screen widget under Robolectric. Bea is a Phone that makes server calls
 * directly, while Ann signs up and joins Bea's zone through the app's own screens and then places
 * a widget showing Bea. annJoinsBeasPark sets up both users and the shared zone; placeWidget
 * creates, sizes and configures a widget and waits for the WIDGET_UPDATED broadcast; tap and
 * refreshed drive ContactsWidgetService until it stops itself. Widget settings are read back from
 * SharedPreferences keys built from the widget id, and text() returns only what is actually
 * visible.
 */
package com.briralix

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.briralix.services.ContactsWidgetService
import com.briralix.ui.contact.ContactInfoActivity
import com.briralix.ui.joinZone.JoinZoneActivity
import com.briralix.ui.main.MainScreenActivity
import com.briralix.ui.user.CompleteSignUpActivity
import com.briralix.ui.user.SignInEmail
import com.briralix.ui.widgets.ContactWidgetConfigurationActivity
import com.briralix.widgets.ContactWidgetProvider
import com.briralix.widgets.WIDGET_UPDATED
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Each test uses its own tag in e-mails and names, so users and zones made by one test never match
 * another test's lookups.
 */
@RunWith(RobolectricTestRunner::class)
class ContactWidgetTest {

    /** Bea's phone: its requests go straight to the stand-in server. */
    class Phone(email: String, name: String) {
        /**
         * Both fields are set once in init from the login reply.
         */
        val secret: String
        /**
         * Kept because the widget configuration stores this user id for the chosen contact.
         */
        val id: Long

        init {
            val login = AppStart.post("identities/loginOrRegisterDeviceViaFirebaseUser", JsonObject().apply {
                // The token is built from the e-mail and used for login only; later calls
                // authenticate with the device secret.
                addProperty("idToken", "stub-token:$email:$email:true")
            }).asJsonObject
            secret = login["device"].asJsonObject["secret"].asString
            id = login["user"].asJsonObject["id"].asLong
            // The avatar is uploaded before finishRegistration, so pictureUrl points at a stored
            // image the widget can load.
            val avatar = upload()
            call("identities/finishRegistration", null) { addProperty("name", name); addProperty("pictureUrl", avatar) }
        }

        fun call(method: String, obj: Any?, more: JsonObject.() -> Unit = {}): JsonElement = AppStart.call(secret, method, obj, more)

        /** A picture put where a signed URL points; its read URL. */
        fun upload(): String {
            // The reply gives an upload URL and a read URL; the bytes go to the first and the
            // second is returned.
            val urls = call("files/generateSignedUploadURLForPublicStorage", null) { addProperty("subPath", "pictures") }.asJsonObject
            val png = java.io.ByteArrayOutputStream().also {
                javax.imageio.ImageIO.write(java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", it)
            }.toByteArray()
            // The response is closed, as only the upload itself matters.
            OkHttpClient().newCall(Request.Builder().url(urls["uploadUrl"].asString).put(png.toRequestBody("image/png".toMediaType())).build()).execute().close()
            return urls["readUrl"].asString
        }

        /** A new zone with a picture and its share link's code; the permission id is Bea's in it. */
        fun zone(name: String): Pair<Long, String> {
            val zone = call("zones/create", mapOf("name" to name, "description" to "Green", "pictureUrl" to upload(),
                "type" to "RADIUS", "category" to "HOME", "centerLat" to 48.2, "centerLng" to 16.4, "radius" to 100.0)).asJsonObject
            // getAll is searched for the new zone by id; Gson compares the two id elements by
            // value.
            val permissionId = call("zones/getAll", null).asJsonObject["zones"].asJsonArray
                .map { it.asJsonObject }.first { it["zone"].asJsonObject["id"] == zone["id"] }["myPermission"].asJsonObject["id"].asLong
            // The first generated invite's secret is the code Ann joins with.
            val code = call("zones/generateInvites", mapOf("permissionId" to permissionId, "type" to "share_link"))
                .asJsonArray[0].asJsonObject["secret"].asString
            // Returns the permission id, not the zone id; tests call it park and pass it to
            // checkInOut, which takes permission ids.
            return permissionId to code
        }

        /**
         * Sends a list of one check-in or check-out entry.
         */
        fun checkInOut(permissionId: Long, inZone: Boolean) =
            call("zones/checkInOut", listOf(mapOf("permissionId" to permissionId, "inZone" to inZone)))
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val widgets get() = AppWidgetManager.getInstance(app)
    /**
     * The preferences the widget code stores its settings in; mode 0 is private.
     */
    private val prefs get() = app.getSharedPreferences("SHARED_PREFERENCES", 0)

    /**
     * Runs the main looper until done, letting its clock follow the time that passes: Picasso hands
     * its images over after a short delay on that clock.
     */
    private fun idle(done: () -> Boolean) =
        assertTrue(AppStart.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() })

    /** Builds the screens each one starts, up to the main screen. */
    private fun followToMain(from: Activity): Activity {
        var activity = from
        while (activity !is MainScreenActivity) {
            val shown = activity
            // Waits for the shown screen to start its next one before building that screen.
            assertTrue(AppStart.idleUntil { shadowOf(shown).peekNextStartedActivity() != null })
            val next: Intent = shadowOf(activity).nextStartedActivity
            // The next screen's class comes from the started intent, so the chain follows whatever
            // order the app uses.
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup().get()
        }
        return activity
    }

    /** Signs a new user up through the app's screens, up to the main screen. */
    private fun signedIn(email: String, name: String) {
        val terms = AppStart.launch()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1")
        FirebaseAuth.getInstance().verifyEmailForTest(email)
        // Signing out leaves a verified account that the app's e-mail sign-in can use.
        FirebaseAuth.getInstance().signOut()
        terms.findViewById<View>(R.id.buttonEmailSignIn).performClick()
        val signIn = Robolectric.buildActivity(SignInEmail::class.java, shadowOf(terms).nextStartedActivity).setup().get()
        signIn.findViewById<EditText>(R.id.fieldEmail).setText(email)
        signIn.findViewById<EditText>(R.id.fieldPassword).setText("secret1")
        signIn.findViewById<View>(R.id.emailSignInButton).performClick()
        assertTrue(AppStart.idleUntil { shadowOf(signIn).peekNextStartedActivity() != null })
        val complete = Robolectric.buildActivity(CompleteSignUpActivity::class.java, shadowOf(signIn).nextStartedActivity).setup().get()
        complete.findViewById<EditText>(R.id.fieldName).setText(name)
        // A fixed birthday, 1 January 1990, with the month given as 0.
        SignInSteps.birthday(complete, 1990, 0, 1)
        // The button only becomes enabled once the form is complete.
        idle { complete.findViewById<View>(R.id.buttonCompleteRegistration).isEnabled }
        complete.findViewById<View>(R.id.buttonCompleteRegistration).performClick()
        followToMain(complete)
    }

    /** Ann opens a share link in the app and joins the zone. */
    private fun join(code: String) {
        // The share code is passed as the code extra, as when a link opens the app.
        val join = Robolectric.buildActivity(JoinZoneActivity::class.java, Intent().putExtra("code", code)).setup().get()
        // The button appears only after the invite has been looked up.
        AppStart.idleUntil { join.findViewById<View>(R.id.join_button)?.isShown == true }
        join.findViewById<View>(R.id.join_button).performClick()
        followToMain(join)
    }

    /** Bea (a phone) makes the zone Park; Ann signs up in the app and joins it by its link. */
    private fun annJoinsBeasPark(tag: String): Pair<Phone, Long> {
        val bea = Phone("h18-bea-$tag@example.com", "Bea $tag")
        val (park, code) = bea.zone("Park $tag")
        // Ann signs up only after Bea's zone exists; the zone is named after the tag, which the
        // tests' text checks rely on.
        signedIn("h18-ann-$tag@example.com", "Ann $tag")
        join(code)
        return bea to park
    }

    /**
     * The launcher places a widget of this size (dp) and opens its configuration, where Ann picks
     * the contact and, if given, a colour, and taps OK; the widget is then drawn.
     */
    private fun placeWidget(contact: String, color: Int? = null, width: Int = 250, height: Int = 200): Int {
        // The widget starts with the medium layout; resize sets its real size before
        // configuration.
        val id = shadowOf(widgets).createWidget(ContactWidgetProvider::class.java, R.layout.widget_contact_m_m)
        resize(id, width, height)
        val config = configure(id)
        pick(config, contact)
        // The colour button is found by name, e.g. color = 5 picks the view with id color5.
        color?.let { config.findViewById<View>(app.resources.getIdentifier("color$it", "id", app.packageName)).performClick() }
        // Cleared so the wait below sees only the broadcast that follows the OK tap.
        shadowOf(app).clearBroadcastIntents()
        config.findViewById<View>(R.id.image_button_ok).performClick()
        idle { shadowOf(app).broadcastIntents.any { it.action == WIDGET_UPDATED } }
        return id
    }

    /**
     * The configuration screen is opened as a launcher would, with the widget id extra.
     */
    private fun configure(id: Int): Activity = Robolectric.buildActivity(ContactWidgetConfigurationActivity::class.java,
        Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get()

    private fun pick(config: Activity, contact: String) {
        val list = config.findViewById<ListView>(R.id.list_contacts)
        // The list is shown only once contacts have loaded.
        idle { list.visibility == View.VISIBLE }
        // Creates the list's rows so they can be searched and clicked.
        shadowOf(list).populateItems()
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.contact_name).text == contact }.performClick()
    }

    /** The launcher gives the widget a new size: min width and max height in dp. */
    private fun resize(id: Int, width: Int, height: Int) = widgets.updateAppWidgetOptions(id, Bundle().apply {
        // Only min width and max height are set; the layout tests depend on these two values.
        putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, width)
        putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, height)
    })

    private fun view(id: Int): View = shadowOf(widgets).getViewFor(id)

    /** The text the widget shows in this view ("" when the view or a parent is hidden or absent). */
    private fun text(id: Int, viewId: Int): String {
        // Returns "" when the layout has no such view, which happens after a size change replaces
        // the layout.
        val textView = view(id).findViewById<TextView>(viewId) ?: return ""
        var v: View? = textView
        while (v != null) {
            // Any hidden ancestor hides the text, so its value is not reported.
            if (v.visibility != View.VISIBLE) return ""
            v = v.parent as? View
        }
        return textView.text.toString()
    }

    /** Ann taps the widget: the service it starts runs until it stops itself. */
    private fun tap(id: Int): ContactsWidgetService {
        // Cleared so the next started service is the one this tap starts.
        shadowOf(app).clearStartedServices()
        view(id).findViewById<View>(R.id.whole_screen).performClick()
        val started = shadowOf(app).nextStartedService
        assertEquals(ContactsWidgetService::class.java.name, started.component!!.className)
        // The service is built from the started intent and given one start command with id 1.
        return Robolectric.buildService(ContactsWidgetService::class.java, started).create().startCommand(0, 1).get()
    }

    /**
     * A refresh counts as done when the service has stopped itself.
     */
    private fun refreshed(service: ContactsWidgetService) = idle { shadowOf(service).isStoppedBySelf }

    /** Lets the time the refresh rule waits for pass: the last refresh is then 8 s old. */
    private fun eightSecondsLater() =
        prefs.edit().putLong("WIDGET_USER_LAST_UPDATE", prefs.getLong("WIDGET_USER_LAST_UPDATE", 0) - 8000).commit()

    @Test
    fun theConfigurationNeedsAContactAndSavesItWithTheColour() {
        val (bea, _) = annJoinsBeasPark("config")
        val id = shadowOf(widgets).createWidget(ContactWidgetProvider::class.java, R.layout.widget_contact_m_m)
        resize(id, 250, 200)
        val config = configure(id)
        // No contact is picked yet.
        config.findViewById<View>(R.id.image_button_ok).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.select_a_contact_first), dialog.findViewById<TextView>(android.R.id.message).text.toString())
        // The screen stays open with a canceled result until a contact is chosen.
        assertFalse(config.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(config).resultCode)
        dialog.dismiss()

        pick(config, "Bea config")
        config.findViewById<View>(R.id.color7).performClick()
        config.findViewById<View>(R.id.image_button_ok).performClick()
        assertTrue(config.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(config).resultCode)
        assertEquals(id, shadowOf(config).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
        // The contact is stored as Bea's user id under a key ending with the widget id.
        assertEquals(bea.id, prefs.getLong("WIDGET_USER_$id", -1))
        assertEquals(7, prefs.getInt("WIDGET_COLOR_$id", -1))
        idle { text(id, R.id.user_name) == "Bea config" }
    }

    @Test
    fun theMainScreenRedrawsTheWidgetWhoseTapsRefreshOrOpenTheContact() {
        // Launching the app redraws the placed widget; its two tap areas refresh it or open the
        // contact.
        val (bea, park) = annJoinsBeasPark("widget")
        // Bea is checked into Park before the widget is drawn.
        bea.checkInOut(park, true)
        val id = placeWidget("Bea widget")
        shadowOf(app).clearBroadcastIntents()
        // A fresh app launch broadcasts an update naming only this widget's id to the provider.
        AppStart.launch()
        idle { shadowOf(app).broadcastIntents.any { it.action == WIDGET_UPDATED } }
        val update = shadowOf(app).broadcastIntents.first { it.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE }
        assertEquals(ComponentName(app, ContactWidgetProvider::class.java), update.component)
        assertEquals(listOf(id), update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)!!.toList())

        assertEquals("Park widget", text(id, R.id.zone_name))
        assertEquals(app.getString(R.string.in_zone), text(id, R.id.state_type))
        // Only the part of the since string before its placeholder is compared, as the elapsed
        // time varies.
        assertTrue(text(id, R.id.time_elapsed).startsWith(app.getString(R.string.since).substringBefore("%")))
        // The avatar has been loaded into the widget as a bitmap.
        assertNotNull((view(id).findViewById<ImageView>(R.id.image_preview_user).drawable as? BitmapDrawable)?.bitmap)

        shadowOf(app).clearStartedServices()
        // A tap on the whole widget starts the refresh service.
        view(id).findViewById<View>(R.id.whole_screen).performClick()
        assertEquals(ContactsWidgetService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // A tap on the contact area opens the contact's info, with widget as its source.
        view(id).findViewById<View>(R.id.contact_container).performClick()
        val info = shadowOf(app).nextStartedActivity
        assertEquals(ContactInfoActivity::class.java.name, info.component!!.className)
        assertEquals(bea.id, info.getLongExtra("contact_id", -1))
        assertEquals("widget", info.getStringExtra("source"))
    }

    @Test
    fun aTapShowsUpdatingRefreshesFromTheServerAndStopsTheServiceOnceRedrawn() {
        // A tap shows "updating" while the service asks the server, then the new state, and stops
        // the service.
        val (bea, park) = annJoinsBeasPark("tap")
        bea.checkInOut(park, true)
        val id = placeWidget("Bea tap")
        // Bea leaves after the widget was drawn, so the widget still shows her in the zone.
        bea.checkInOut(park, false)
        val service = tap(id)
        assertEquals(app.getString(R.string.updating), text(id, R.id.state_type))
        assertEquals(View.VISIBLE, view(id).findViewById<View>(R.id.loading_progressbar).visibility)
        // The service keeps running while the refresh is in progress.
        assertFalse(shadowOf(service).isStoppedBySelf)
        refreshed(service)
        assertEquals(app.getString(R.string.left_zone), text(id, R.id.state_type))
        assertEquals(View.GONE, view(id).findViewById<View>(R.id.loading_progressbar).visibility)
        // The service also leaves the foreground when it stops.
        assertTrue(shadowOf(service).isForegroundStopped)

        // The server is asked again only once the last refresh is over 7 s old.
        bea.checkInOut(park, true)
        // Less than 7 s after the last refresh, a tap redraws without asking the server, so the
        // old state stays.
        refreshed(tap(id))
        assertEquals(app.getString(R.string.left_zone), text(id, R.id.state_type))
        eightSecondsLater()
        // 8 s later the server is asked again and Bea shows in the zone.
        refreshed(tap(id))
        assertEquals(app.getString(R.string.in_zone), text(id, R.id.state_type))
    }

    @Test
    fun theLayoutFollowsTheWidgetsSize() {
        annJoinsBeasPark("size")
        val id = placeWidget("Bea size", width = 200, height = 111)
        // M x M: name and logo; M x S: name without logo; S wide: the short form.
        assertEquals("Bea size", text(id, R.id.user_name))
        assertNotNull(view(id).findViewById(R.id.widget_sample_logo))
        resize(id, 200, 110)
        idle { view(id).findViewById<View>(R.id.widget_sample_logo) == null }
        assertEquals("Bea size", text(id, R.id.user_name))
        resize(id, 199, 400)
        idle { view(id).findViewById<View>(R.id.since_short) != null }
        // The short form has no name view, so the lookup returns null.
        assertNull(view(id).findViewById(R.id.user_name))
    }

    @Test
    fun theColourSchemeSetsTheBackgroundAndTheTextColour() {
        annJoinsBeasPark("colour")
        val dark = placeWidget("Bea colour", color = 5)
        val plain = placeWidget("Bea colour")
        assertEquals(Color.BLACK, view(dark).findViewById<TextView>(R.id.user_name).currentTextColor)
        assertEquals(R.drawable.bg_widget_5, shadowOf(view(dark).findViewById<View>(R.id.whole_screen).background).createdFromResId)
        // No colour chosen is saved as 1.
        assertEquals(1, prefs.getInt("WIDGET_COLOR_$plain", -1))
        assertEquals(Color.WHITE, view(plain).findViewById<TextView>(R.id.user_name).currentTextColor)
        assertEquals(R.drawable.bg_widget_1, shadowOf(view(plain).findViewById<View>(R.id.whole_screen).background).createdFromResId)
    }

    /**
     * With Bea in one zone and out of another, the widget shows the zone she is in; it then
     * reports location sharing turned off and the app logged out.
     */
    @Test
    fun theWidgetPrefersAZoneTheContactIsInAndSaysWhenTheirLocationIsUnknown() {
        val (bea, park) = annJoinsBeasPark("state")
        val (pool, code) = bea.zone("Pool state")
        // Ann joins Bea's second zone, so both zones concern her.
        join(code)
        bea.checkInOut(park, true)
        // Out of Pool, in Park: Park is shown.
        bea.checkInOut(pool, false)
        val id = placeWidget("Bea state")
        assertEquals("Park state", text(id, R.id.zone_name))
        assertEquals(app.getString(R.string.in_zone), text(id, R.id.state_type))

        // Bea's device now reports background location turned off.
        bea.call("users/updateDeviceInformation", null) { addProperty("locationSettings", "BACKGROUND_PERMISSION_OFF") }
        // The refresh must be older than 7 s, or the tap would not ask the server.
        eightSecondsLater()
        refreshed(tap(id))
        assertEquals(app.getString(R.string.not_share_location), text(id, R.id.state_type))
        // No zone name is shown while Bea's location is unknown.
        assertEquals("", text(id, R.id.zone_name))

        // After Bea logs out, the widget reports the app as uninstalled.
        bea.call("identities/logout", null)
        eightSecondsLater()
        refreshed(tap(id))
        assertEquals(app.getString(R.string.app_uninstalled), text(id, R.id.state_type))
    }
}
