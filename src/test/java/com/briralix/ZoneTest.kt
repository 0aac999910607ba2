/*
 * Robolectric tests drive the zone screens the way a user does, from signing up through the Zones
 * tab to the create, edit, settings and search screens, and then check the zone records on the
 * in-process test server. Helpers build each screen from the intent the previous one started,
 * because Robolectric queues intents and launches nothing on its own. The create screen is reached
 * through newZone and ended with finishStepTwo, and the zone it stored is then read back with
 * zone. Platform parts Robolectric leaves empty are filled per test: a shadow Geocoder that knows
 * street addresses, a bound location service, and a proxy for Play services' last location.
 */
package com.briralix

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.briralix.dialogs.NewZoneDialog
import com.briralix.ui.createEditZone.CreateEditZoneActivity
import com.briralix.services.MainActivityLocationUpdatesService
import com.briralix.ui.main.MainScreenActivity
import org.robolectric.RuntimeEnvironment
import com.briralix.ui.user.SignInEmail
import com.google.firebase.auth.FirebaseAuth
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import backend.Store
import com.briralix.dialogs.ChangeCategoryDialog
import com.briralix.dialogs.FueCreateCustomZoneDialog
import com.briralix.ui.contact.ContactsInZoneActivity
import com.briralix.ui.createEditZone.components.CreateEditZoneMapPolygonFragment
import com.briralix.ui.user.SubscriptionActivity
import com.briralix.ui.zoneSettings.ZoneSettingsActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.Manifest
import android.content.pm.PackageManager
import com.briralix.dialogs.LocationPermissionDialog
import com.briralix.managers.MyLocationManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy
import android.widget.ListView
import com.briralix.dialogs.SearchLocationDialog
import com.briralix.objectbox.models.MLocation
import com.briralix.objectbox.providers.storeLocation
import com.briralix.ui.createEditZone.components.CreateEditZoneMapRadiusFragment
import com.google.android.libraries.places.api.net.PlacesClient
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The phone's geocoding service, which knows the street of every place (Robolectric's knows none unless told per Geocoder). */
@Implements(Geocoder::class)
class StreetGeocoder {
    /**
     * Returns one address for any coordinates, carrying the requested latitude and longitude, so a
     * custom zone's description comes out as that street line (checked in the polygon test).
     */
    @Implementation
    protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        listOf(Address(Locale.ROOT).apply { setAddressLine(0, "Long Street 7"); this.latitude = latitude; this.longitude = longitude })
}

/**
 * Each test signs up its own user with a distinct email, so zones and permission records on the
 * shared server stay apart between tests.
 */
@RunWith(RobolectricTestRunner::class)
class ZoneTest {

    /**
     * Walks a chain of screen changes: it waits up to 8000 ms for the current activity to queue a
     * start, builds and sets up that activity from the intent, and repeats, returning the last
     * activity that started nothing more. Each intent must name an explicit component, since the
     * class is loaded from its class name.
     */
    private fun follow(from: Activity): Activity {
        var activity = from
        while (true) {
            // A val copy, so the wait condition checks this iteration's activity.
            val shown = activity
            AppStart.settle(8000) { shadowOf(shown).peekNextStartedActivity() != null }
            val next: Intent = shadowOf(activity).nextStartedActivity ?: return activity
            val type = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(type, next).setup().get()
        }
    }

    /** Android binds the main screen to its location service (Robolectric binds nothing by itself). */
    private fun bindLocationService() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, MainActivityLocationUpdatesService::class.java)
        val service = Robolectric.buildService(MainActivityLocationUpdatesService::class.java, intent).create().get()
        // Registers the service's binder for this exact intent, so a bindService call from the
        // main screen receives it; it must run before the main screen is launched.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, service.onBind(intent))
    }

    /** A new user signed up through the app's screens, on the main screen; before runs on its server record first. */
    private fun signedIn(email: String, name: String, before: (Store.User) -> Unit = {}): Activity {
        // The first launch shows the sign-in choice screen; the email button queues SignInEmail,
        // which is built from that queued intent.
        val terms = AppStart.launch()
        terms.findViewById<View>(R.id.buttonEmailSignIn).performClick()
        val signIn = Robolectric.buildActivity(SignInEmail::class.java, shadowOf(terms).nextStartedActivity).setup().get()
        signIn.findViewById<EditText>(R.id.fieldEmail).setText(email)
        signIn.findViewById<EditText>(R.id.fieldPassword).setText("secret1")
        signIn.findViewById<View>(R.id.emailSignInButton).performClick()
        // Sign-in may pass through several screens; follow builds each of them until none starts
        // another.
        follow(signIn)
        FirebaseAuth.getInstance().verifyEmailForTest(email)
        // The registration details (name, picture) go to the server directly: CompleteSignUpActivity is another job's.
        AppStart.server.store.users.values.first { it.email == email }.apply {
            this.name = name
            pictureUrl = AppStart.server.baseUrl() + "/files/avatar/" + id
            before(this)
        }
        bindLocationService()
        // Launched again after the service binding, so this second launch lands on the main screen
        // for the now verified user.
        return AppStart.launch()
    }

    /** The Zones tab's FAB, then a category tile of NewZoneDialog: the create screen the main screen starts. */
    private fun newZone(main: Activity, tile: Int): CreateEditZoneActivity {
        main.findViewById<View>(R.id.fab).performClick()
        val fragments = (main as FragmentActivity).supportFragmentManager
        // The dialog is added asynchronously after the FAB click, so the tile is looked up only
        // once it is attached.
        AppStart.idleUntil { fragments.fragments.any { it is NewZoneDialog } }
        fragments.fragments.first { it is NewZoneDialog }.requireView().findViewById<View>(tile).performClick()
        val started = shadowOf(main).nextStartedActivityForResult
        // The create screen is started for a result with request code 3, which the edit path (code
        // 4) keeps apart from it.
        assertEquals(3, started.requestCode)
        return Robolectric.buildActivity(CreateEditZoneActivity::class.java, started.intent).setup().get()
    }

    /**
     * Searches only the activity's fragments and their direct children, returning the first of the
     * type or null; deeper nested fragments are not found.
     */
    private fun <T : Fragment> fragment(activity: FragmentActivity, type: Class<T>): T? =
        activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance(type).firstOrNull()

    /** Step 2's Create/Save: the screen finishes once the server stored the zone; its result. */
    private fun finishStepTwo(create: CreateEditZoneActivity): Intent {
        // The ?. covers the button not being inflated yet, so the wait simply keeps polling.
        AppStart.idleUntil(3000) { create.findViewById<View>(R.id.button_continueCreateZone)?.isEnabled == true }
        create.findViewById<View>(R.id.button_continueCreateZone).performClick()
        // Finishing happens only after the server answers, hence the wait before reading the
        // result code and intent.
        assertTrue(AppStart.idleUntil { create.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(create).resultCode)
        return shadowOf(create).resultIntent
    }

    /**
     * Throws if no zone has that id, for example -1 when the result lacked a zone_id.
     */
    private fun zone(id: Long): Store.Zone = AppStart.server.store.zones[id]!!

    /** Play services' last known location, which they never give under Robolectric. */
    private fun lastFix(location: Location) {
        // A dynamic proxy for the client interface: getLastLocation yields a finished task with
        // the given fix, and every other call yields a finished task holding null.
        val client = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { _, method, _ ->
            if (method.name == "getLastLocation") Tasks.forResult(location) else Tasks.forResult(null)
        }
        // Replaces the private client inside the MyLocationManager singleton, so it must happen
        // before the screen asks for a location.
        MyLocationManager::class.java.getDeclaredField("fusedLocationClient").apply { isAccessible = true }
            .set(MyLocationManager.getInstance(RuntimeEnvironment.getApplication()), client)
    }

    @Test
    fun aCircleZoneMadeFromTheZonesTabOpensItsMembers() {
        val main = signedIn("h12-circle@example.com", "Cleo")
        val create = newZone(main, R.id.home_zone_new)
        AppStart.idleUntil(3000) { create.findViewById<View>(R.id.button_finishCreateZone).isEnabled }
        // Radius is 50 m plus 10 m per step, so progress 15 gives 50 + 15 × 10 = 200 m, the radius
        // asserted below.
        create.findViewById<SeekBar>(R.id.seekBar_radius).progress = 15
        create.findViewById<View>(R.id.button_finishCreateZone).performClick()
        val result = finishStepTwo(create)
        assertEquals("created", result.getStringExtra("msg"))
        val id = result.getLongExtra("zone_id", -1)
        zone(id).run {
            assertEquals(listOf("Home", "HOME", "RADIUS", 200.0), listOf(name, category, type, radius))
            assertTrue(pictureUrl!!.startsWith(AppStart.server.baseUrl() + "/files/zone/"))
        }
        // Feeds the create screen's result back to the main screen, which reacts by opening the
        // members of the zone that was just created.
        shadowOf(main).receiveResult(Intent(main, CreateEditZoneActivity::class.java), Activity.RESULT_OK, result)
        val members = shadowOf(main).nextStartedActivity
        assertEquals(ContactsInZoneActivity::class.java.name, members.component!!.className)
        assertEquals(id, members.getLongExtra("zone_id", -1))

        // A rotation on step 2 with the category dialog open: the screen kept neither its zone nor
        // its steps' listeners, so it closes.
        val again = newZone(main, R.id.home_zone_new)
        AppStart.idleUntil(3000) { again.findViewById<View>(R.id.button_finishCreateZone).isEnabled }
        again.findViewById<View>(R.id.button_finishCreateZone).performClick()
        AppStart.idleUntil(3000) { again.findViewById<View>(R.id.change_category) != null }
        again.findViewById<View>(R.id.change_category).performClick()
        AppStart.idleUntil { again.supportFragmentManager.fragments.any { it is ChangeCategoryDialog } }
        // recreate replaces the activity, as a rotation would; the assertion checks that the new
        // instance finishes at once.
        assertTrue(AppStart.recreate(again).isFinishing)
    }

    @Test
    @Config(shadows = [StreetGeocoder::class])
    fun aCustomZoneTakesTheCornersAsEditedAndAnotherCategory() {
        val main = signedIn("h12-polygon@example.com", "Paul")
        val create = newZone(main, R.id.work_zone_new)
        create.findViewById<View>(R.id.type_custom_btn).performClick()
        // The custom button swaps in the polygon editor; its finish button is enabled only once
        // the default outline is in place.
        AppStart.idleUntil(3000) { fragment(create, CreateEditZoneMapPolygonFragment::class.java)?.finishBtn?.isEnabled == true }
        val editor = fragment(create, CreateEditZoneMapPolygonFragment::class.java)!!
        val map = editor.googleMap
        assertEquals(4, map.markersForTest.size)
        // a corner added after the selected one, then removed again; one corner dragged outwards
        map.clickMarkerForTest(map.markersForTest[0])
        create.findViewById<View>(R.id.add_marker_btn).performClick()
        AppStart.idleUntil(3000) { map.markersForTest.size == 5 }
        map.clickMarkerForTest(map.markersForTest.last())
        create.findViewById<View>(R.id.remove_marker_btn).performClick()
        assertEquals(4, map.markersForTest.size)
        val corner = map.markersForTest[2]
        // Moves corner 2 by 0.001° in latitude and longitude; that latitude must come back
        // unchanged in the stored outline.
        val moved = LatLng(corner.position.latitude + 0.001, corner.position.longitude + 0.001)
        map.dragMarkerForTest(corner, moved)
        assertTrue(editor.finishBtn.isEnabled)
        // the first-use tip came up once the map had settled
        AppStart.idleUntil(3000) { create.supportFragmentManager.fragments.any { it is FueCreateCustomZoneDialog } }
        editor.finishBtn.performClick()
        AppStart.idleUntil(3000) { create.findViewById<View>(R.id.change_category) != null }
        create.findViewById<View>(R.id.change_category).performClick()
        AppStart.idleUntil { create.supportFragmentManager.fragments.any { it is ChangeCategoryDialog } }
        // Choosing the sport tile in the dialog replaces the category the work tile had set.
        create.supportFragmentManager.fragments.first { it is ChangeCategoryDialog }.requireView().findViewById<View>(R.id.sport_zone_new).performClick()
        val id = finishStepTwo(create).getLongExtra("zone_id", -1)
        zone(id).run {
            // The description is the street line from StreetGeocoder, so it is derived from the
            // outline's position.
            assertEquals(listOf("POLYGON", "SPORT", "Long Street 7"), listOf(type, category, description))
            // The stored polygon is a JSON array of LatLng, in the same corner order as the
            // markers.
            val corners = Gson().fromJson(polygon, Array<LatLng>::class.java)
            assertEquals(4, corners.size)
            assertEquals(moved.latitude, corners[2].latitude, 1e-9)
        }
    }

    @Test
    fun aZoneIsEditedFromItsSettings() {
        val main = signedIn("h12-edit@example.com", "Edda")
        val create = newZone(main, R.id.bar_zone_new)
        AppStart.idleUntil(3000) { create.findViewById<View>(R.id.button_finishCreateZone).isEnabled }
        create.findViewById<View>(R.id.button_finishCreateZone).performClick()
        val id = finishStepTwo(create).getLongExtra("zone_id", -1)
        val settings = Robolectric.buildActivity(ZoneSettingsActivity::class.java,
            Intent(main, ZoneSettingsActivity::class.java).putExtra("zone_id", id)).setup().get()
        AppStart.idleUntil { settings.findViewById<View>(R.id.buttonEdit).isShown }
        settings.findViewById<View>(R.id.buttonEdit).performClick()
        val started = shadowOf(settings).nextStartedActivityForResult
        // Edit opens the same create screen, but with request code 4 and the zone's id in its
        // intent.
        assertEquals(4, started.requestCode)
        val edit = Robolectric.buildActivity(CreateEditZoneActivity::class.java, started.intent).setup().get()
        // location is allowed from the screen's dialog, and Play services have a fix by then
        AppStart.idleUntil { fragment(edit, LocationPermissionDialog::class.java)?.view != null }
        fragment(edit, LocationPermissionDialog::class.java)!!.requireView().findViewById<View>(R.id.button_accessLocation).performClick()
        // Robolectric only records the permission request, so the test grants the permission and
        // delivers the result to the activity itself.
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), shadowOf(edit).lastRequestedPermission.requestedPermissions.toList())
        shadowOf(edit.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Set before the result arrives, because the granted permission makes the screen read the
        // last location at once.
        lastFix(Location("fused").apply { latitude = 48.2; longitude = 16.37; time = System.currentTimeMillis() })
        edit.onRequestPermissionsResult(4, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // editing goes straight to the details, saved under the same id
        AppStart.idleUntil(3000) { edit.findViewById<TextView>(R.id.button_continueCreateZone)?.text == edit.getString(R.string.save) }
        edit.findViewById<EditText>(R.id.fieldName).setText("Corner pub")
        val result = finishStepTwo(edit)
        // Same id as the created zone and message "modified", so the edit updated the record
        // rather than creating a new one.
        assertEquals(listOf(id, "modified"), listOf(result.getLongExtra("zone_id", -1), result.getStringExtra("msg")))
        assertEquals(listOf("Corner pub", "BAR"), listOf(zone(id).name, zone(id).category))
    }

    @Test
    fun aPlaceFoundBySearchCentresTheCircle() {
        val main = signedIn("h12-search@example.com", "Sam")
        // the phone's last fix, and what its geocoder knows by name
        storeLocation(main, MLocation(timestamp = System.currentTimeMillis(), lat = 48.20, lng = 16.37))
        val geocoder = Geocoder(main)
        // The shadow geocoder returns this one address for lookups on this Geocoder instance only,
        // which is why the instance is handed to PlacesClient.
        shadowOf(geocoder).setFromLocation(listOf(Address(Locale.ROOT).apply {
            featureName = "Town Hall"; latitude = 48.2108; longitude = 16.3574; setAddressLine(0, "Square 1, Vienna")
        }))
        PlacesClient.setGeocoderForTest(geocoder)
        val create = newZone(main, R.id.leisure_zone_new)
        AppStart.idleUntil(3000) { create.findViewById<View>(R.id.button_finishCreateZone).isEnabled }
        create.findViewById<View>(R.id.editText_searchLocation).performClick()
        AppStart.idleUntil { fragment(create, SearchLocationDialog::class.java)?.view != null }
        val search = fragment(create, SearchLocationDialog::class.java)!!.requireView()
        search.findViewById<EditText>(R.id.editText_searchLocation).setText("town hall")
        val predictions = search.findViewById<ListView>(R.id.predictionList)
        // Predictions arrive asynchronously; exactly one means the single address set above was
        // found.
        AppStart.idleUntil { predictions.adapter?.count == 1 }
        // Clicks row 0 with no view; only the position matters to the list's click handler.
        predictions.performItemClick(null, 0, 0)
        AppStart.idleUntil(3000) { fragment(create, SearchLocationDialog::class.java) == null }
        val map = fragment(create, CreateEditZoneMapRadiusFragment::class.java)!!.googleMap
        assertEquals(listOf("Town Hall"), map.markersForTest.map { it.title })
        // Exact equality works because the camera target is the address's own coordinates, not a
        // computed value.
        AppStart.idleUntil(3000) { map.cameraPosition.target.latitude == 48.2108 }
        create.findViewById<View>(R.id.button_finishCreateZone).performClick()
        val id = finishStepTwo(create).getLongExtra("zone_id", -1)
        assertEquals(listOf(48.2108, 16.3574), listOf(zone(id).centerLat, zone(id).centerLng))
    }

    // ---- rules and branches ----

    @Test
    fun atTheZoneLimitTheCreateScreenSendsToSubscriptions() {
        val main = signedIn("h12-limit@example.com", "Lim") { user ->
            val store = AppStart.server.store
            // Seeds 50 zones, each with a CREATOR permission for the user; ids are 100000 + user
            // id × 100 + n, so a user with id 3 gets 100300 to 100349 and no other user overlaps
            // while n stays below 100.
            repeat(50) { n ->
                val zone = Store.Zone().apply { this.id = 100000L + user.id * 100 + n; name = "Z$n"; description = ""; pictureUrl = user.pictureUrl; type = "RADIUS"; category = "OTHER"; timestamp = 1L }
                store.zones[zone.id] = zone
                val p = Store.Permission().apply { this.id = zone.id; type = "CREATOR"; timestamp = 1L; stateTimestamp = 1L; zoneId = zone.id; userId = user.id }
                store.permissions[p.id] = p
            }
        }
        val create = newZone(main, R.id.home_zone_new)
        // At the limit the screen never shows the radius step, and an alert naming the count of 50
        // appears instead.
        assertNull(create.findViewById<View>(R.id.button_finishCreateZone))
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last()
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("50"))
        // The positive button sends to the subscription screen and closes the create screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppStart.idleUntil(2000) { create.isFinishing }
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(create).nextStartedActivity.component!!.className)
        assertTrue(create.isFinishing)
    }

    @Test
    fun theRadiusRunsFrom50mTo2kmInStepsOf10m() {
        val main = signedIn("h27-radius@example.com", "Rad")
        val create = newZone(main, R.id.store_zone_new)
        AppStart.idleUntil(3000) { create.findViewById<View>(R.id.button_finishCreateZone).isEnabled }
        val seekBar = create.findViewById<SeekBar>(R.id.seekBar_radius)
        val label = create.findViewById<TextView>(R.id.textView_radiusValue)
        val circle = fragment(create, CreateEditZoneMapRadiusFragment::class.java)!!.googleMap.circlesForTest.last()
        seekBar.progress = 0
        // Progress 0 is the 50 m minimum; both the label and the map circle follow the seek bar.
        assertEquals(listOf("50 m", 50.0), listOf(label.text.toString(), circle.radius))
        seekBar.progress = seekBar.max
        assertEquals(listOf("2.00 km", 2000.0), listOf(label.text.toString(), circle.radius))
        // 50 m + 195 steps × 10 m = 2000 m, shown as "2.00 km".
        assertEquals(195, seekBar.max)
        create.findViewById<View>(R.id.button_finishCreateZone).performClick()
        assertEquals(2000.0, zone(finishStepTwo(create).getLongExtra("zone_id", -1)).radius, 0.0)
    }

    @Test
    fun aSelfCrossingOutlineDisablesFinishAndCloseZoomShowsTheHybridMap() {
        val main = signedIn("h12-cross@example.com", "Cross")
        val create = newZone(main, R.id.other_zone_new)
        create.findViewById<View>(R.id.type_custom_btn).performClick()
        AppStart.idleUntil(3000) { fragment(create, CreateEditZoneMapPolygonFragment::class.java)?.finishBtn?.isEnabled == true }
        val editor = fragment(create, CreateEditZoneMapPolygonFragment::class.java)!!
        val map = editor.googleMap
        // The polygon editor opens on the hybrid map type.
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.mapType)
        // a corner pulled in towards its opposite one: a dent (concave) is allowed, a sliver under 2000 m² is not
        val (a, b, c) = map.markersForTest.take(3)
        val corner = c.position
        // Gives the point that lies part of the way from corner a to c's original position, so 0.4
        // puts c 40 % of the way there.
        fun pull(part: Double) = LatLng(a.position.latitude + part * (corner.latitude - a.position.latitude),
            a.position.longitude + part * (corner.longitude - a.position.longitude))
        map.dragMarkerForTest(c, pull(0.4))
        assertTrue(editor.finishBtn.isEnabled)
        // At 0.01 corner c almost meets a and the area shrinks below the allowed minimum, so
        // finish is disabled; putting c back enables it again.
        map.dragMarkerForTest(c, pull(0.01))
        assertFalse(editor.finishBtn.isEnabled)
        map.dragMarkerForTest(c, corner)
        assertTrue(editor.finishBtn.isEnabled)
        val first = a.position
        // Swapping the positions of a and b makes two edges cross, which disables finish.
        map.dragMarkerForTest(a, b.position)
        map.dragMarkerForTest(b, first)
        assertFalse(editor.finishBtn.isEnabled)
        // Reset restores a default outline that does not cross itself, so finish is enabled again.
        create.findViewById<View>(R.id.reset_polygon_btn).performClick()
        assertTrue(editor.finishBtn.isEnabled)
    }
}
