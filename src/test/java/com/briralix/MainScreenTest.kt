/*
 * Robolectric tests that drive the main screen from the user's side. Each test signs a user up
 * through SignInSteps and creates zones through the app's own Retrofit connectors against
 * AppStart.server. It then launches MainScreenActivity with AppStart and clicks views, sends
 * broadcasts or hands FCM messages to the messaging service, and checks what the screen shows or
 * which activity it starts. Helpers find the zones fragment, its RecyclerView and the map fragment
 * in the fragment manager, and lay views out at a fixed size so that rows and pages exist.
 * Preferences read through SignInSteps.prefs() and the server's store are shared state that tests
 * edit between launches, so the order of steps inside a test matters.
 */
package com.briralix

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Color
import android.location.LocationManager
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.briralix.constants.RuntimeConstants
import com.briralix.objectbox.providers.ZoneDetailsRequest
import com.briralix.retrofit.models.user.RfFinishRegistration
import com.briralix.retrofit.models.user.RfLoginOrRegisterDevice
import com.briralix.ui.zoneSettings.GenerateInvites
import com.briralix.ui.zoneSettings.ShareLinkActivity
import com.github.islamkhsh.CardSliderViewPager
import org.robolectric.shadows.ShadowLooper
import com.briralix.dialogs.BatteryOptimizationDialog
import com.briralix.dialogs.LocationPermissionDialog
import com.briralix.dialogs.NewZoneDialog
import com.briralix.dialogs.PermissionDialog
import com.briralix.dialogs.RateUsDialog
import com.briralix.dialogs.SetupPermissionsDialog
import com.briralix.fcm.MyFirebaseMessagingService
import com.briralix.managers.ReviewManager
import com.briralix.managers.SEEN_ONCE_REPORT
import com.briralix.managers.ZoneCheckInState
import com.briralix.models.MLatLng
import com.briralix.models.Zone
import com.briralix.models.ZoneCategory
import com.briralix.models.ZoneType
import com.briralix.objectbox.providers.getAllZonesFromBox
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.models.RfPostDeviceObjectData
import com.briralix.ui.contact.ContactsInZoneActivity
import com.briralix.ui.createEditZone.CreateEditZoneActivity
import com.briralix.ui.info.InfoActivity
import com.briralix.ui.joinZone.JoinZoneActivity
import com.briralix.ui.main.MainScreenActivity
import com.briralix.ui.main.components.FragmentMainMapView
import com.briralix.ui.main.components.MyZonesFragment
import com.briralix.ui.settings.SettingsActivity
import com.briralix.ui.support.SupportActivity
import com.briralix.ui.user.ProfileActivity
import com.briralix.ui.user.SubscriptionActivity
import com.google.android.gms.ads.AdView
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    /**
     * A getter rather than a stored value, so each access asks RuntimeEnvironment for the
     * application of the test that is running now.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** A user who signed up and has these zones, starting the app again: the main screen. */
    private fun mainScreen(email: String, vararg zones: Zone): MainScreenActivity {
        // The user is registered before any zone is made, so createZone sends its requests with
        // this user's access token from the preferences and the zones belong to them.
        SignInSteps.registeredUser(email, "Ann")
        zones.forEach { createZone(it) }
        val main = AppStart.launch() as MainScreenActivity
        // Waits until the list holds exactly one row per zone passed in; with no zones it returns
        // once the adapter reports 0, and the !! needs the adapter to be set by then.
        AppStart.idleUntil { zonesList(main).adapter!!.itemCount == zones.size }
        return main
    }

    /** A zone made as the create-zone screen makes it, through the app's own connector. */
    private fun createZone(zone: Zone): Long =
        RetrofitConnectors.getMZonesConnector(app).create(RfPostDeviceObjectData(app, zone)).execute().body()!!.data!!.id

    /**
     * The defaults make a RADIUS zone in the HOME category with radius 150.0 at latitude 52.52,
     * and its image URL points at the test server. Map tests tell circles apart by these numbers:
     * latitude 52.52 against 52.50, and radius 150.0.
     */
    private fun zone(name: String, lat: Double = 52.52, type: ZoneType = ZoneType.RADIUS, polygon: String = "[]") =
        Zone(-1L, name, "", AppStart.server.baseUrl() + "/files/zone.png", type, ZoneCategory.HOME, MLatLng(lat, 13.40), 150.0, polygon, null)

    /**
     * first throws NoSuchElementException if no MyZonesFragment is attached, which fails the test
     * at once.
     */
    private fun zonesFragment(main: MainScreenActivity) =
        main.supportFragmentManager.fragments.first { it is MyZonesFragment } as MyZonesFragment

    /** The view laid out on a tall screen, so that its list rows or pages exist as views. */
    private fun <T : View> laidOut(view: T): T = view.apply {
        // EXACTLY specs force a 1000 by 4000 pixel size whatever the content wants, so a
        // RecyclerView or pager creates views for as many rows or pages as fit in that height.
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 4000)
    }

    /**
     * Each call lays the list out again, so the children it returns reflect the adapter's latest
     * data.
     */
    private fun zonesList(main: MainScreenActivity): RecyclerView = laidOut(zonesFragment(main).requireView().findViewById(R.id.list))

    /**
     * Only rows that are laid-out children of the list are searched. first throws if no row
     * carries that name, and a row without a zoneName view gives the text "null", so it never
     * matches.
     */
    private fun rowOf(main: MainScreenActivity, name: String): View {
        val list = zonesList(main)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.zoneName)?.text.toString() == name }
    }

    private fun map(main: MainScreenActivity) =
        main.supportFragmentManager.fragments.first { it is FragmentMainMapView } as FragmentMainMapView

    /** The user's pull-to-refresh on the zones list. */
    private fun swipe(main: MainScreenActivity) {
        // Setting isRefreshing by itself does not notify the listener, so the listener is then
        // read from SwipeRefreshLayout's private mListener field by reflection and called
        // directly. The order matches a real pull: the spinner is on before the listener runs.
        val swipe = zonesFragment(main).requireView().findViewById<SwipeRefreshLayout>(R.id.zones_swipe_container)
        swipe.isRefreshing = true
        (swipe.javaClass.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /**
     * Bob, another user, makes a zone from his own phone (the app's requests, sent with his device
     * secret); Ann either joins it by its share link or is invited to it.
     */
    private fun bobsZone(name: String, annJoins: Boolean) {
        // The current user's token and id are saved first, because the token is swapped to the
        // second user's and must be put back afterwards.
        val prefs = SignInSteps.prefs()
        val ann = prefs.getString("ACCESS_TOKEN", null)
        // Falls back to 0 if no id is stored; that id is what the contacts invite targets.
        val annId = prefs.getLong("CURRENT_USER_ID", 0)
        val zones = RetrofitConnectors.getMZonesConnector(app)
        val login = RfLoginOrRegisterDevice(app, "stub-token:bob-$name:bob-$name@example.com:true")
        // Logs in a new device and keeps only its secret, which then serves as the access token
        // for that user.
        val bob = RetrofitConnectors.getMIdentitiesConnector(app).loginOrRegisterDeviceViaFirebaseUser(login).execute().body()!!.data!!.device.secret
        // commit writes synchronously, so the next connector call already runs as the second user.
        prefs.edit().putString("ACCESS_TOKEN", bob).commit()
        RetrofitConnectors.getMIdentitiesConnector(app).finishRegistration(RfFinishRegistration(app).apply {
            this.name = "Bob"
            pictureUrl = AppStart.server.baseUrl() + "/files/bob.png"
        }).execute()
        val zoneId = createZone(zone(name))
        // The zone details carry the creator's own permission id, which is what generateInvites
        // needs.
        val permissionId = zones.getZoneDetails(RfPostDeviceObjectData(app, ZoneDetailsRequest(zoneId))).execute().body()!!.data!!.myPermission.id
        // A share-link invite names no recipients, while the contacts invite lists the first
        // user's id and leaves that user with a pending invite rather than a joined zone.
        val invite = if (annJoins) ShareLinkActivity.GenerateInvites("share_link", permissionId, false)
        else GenerateInvites("contacts", permissionId, mutableListOf(annId))
        // Only the first returned invite's secret is used; for a share link it is the code the
        // first user then joins with.
        val secret = zones.generateInvites(RfPostDeviceObjectData(app, invite)).execute().body()!!.data!![0].secret
        // The first user's token has to be restored before join, otherwise the zone's own creator
        // would be the one joining.
        prefs.edit().putString("ACCESS_TOKEN", ann).commit()
        if (annJoins) zones.join(RfPostDeviceObjectData(app, mapOf("inviteCode" to secret))).execute()
    }

    /**
     * nextStartedActivity removes the next started intent from the shadow's queue, so each call
     * reads a later start; the !! fails for an intent that has no component.
     */
    private fun started(main: MainScreenActivity): Class<*> = Class.forName(shadowOf(main).nextStartedActivity.component!!.className)

    /**
     * Idling the main looper first lets pending fragment transactions commit. lastOrNull then
     * returns the most recently added fragment of that type, or null if there is none.
     */
    private inline fun <reified T> dialog(main: MainScreenActivity): T? {
        ShadowLooper.idleMainLooper()
        return main.supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull()
    }

    /**
     * A null theme is passed, so the colour resolves without theme attributes.
     */
    private fun color(id: Int) = ResourcesCompat.getColor(app.resources, id, null)

    /**
     * Checks the two tab titles, that the map fragment is attached and that the pager takes half
     * the display height. Then it opens each menu entry's screen.
     */
    @Test
    fun theMainScreenShowsZonesAndContactsTabsOverTheMapAndItsMenuOpensEachScreen() {
        val main = mainScreen("h15-hub@example.com")
        val pager = main.findViewById<ViewPager>(R.id.view_pager)
        assertEquals(listOf("Zones", "Contacts"), (0..1).map { pager.adapter!!.getPageTitle(it).toString() })
        assertTrue(map(main).isAdded)
        // The pager's height is half the display height in pixels, truncated by integer division:
        // an 801 px display gives 400.
        assertEquals(app.resources.displayMetrics.heightPixels / 2, pager.layoutParams.height)

        // mapOf keeps insertion order, so the menu items are tried in the order written.
        val screens = mapOf(
            R.id.action_profile to ProfileActivity::class.java,
            R.id.action_subscription to SubscriptionActivity::class.java,
            R.id.action_settings to SettingsActivity::class.java,
            R.id.action_info to InfoActivity::class.java,
            R.id.action_support to SupportActivity::class.java
        )
        // The menu button is clicked again on each pass, so getLatestPopupMenu returns a freshly
        // opened popup, and started() consumes exactly the start caused by this item.
        for ((item, screen) in screens) {
            main.findViewById<View>(R.id.menu_btn).performClick()
            ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(item, 0)
            assertEquals(screen, started(main))
        }
    }

    @Test
    fun theZonesTabListsTheUsersZonesAndATappedRowIsSelectedOnTheMap() {
        // The second zone sits at latitude 52.50 so that its circle can be told apart from Home's
        // at 52.52.
        val main = mainScreen("h15-zones@example.com", zone("Home"), zone("Office", 52.50))
        // Reads the first two laid-out rows and compares them as a set, so the order of the rows
        // does not matter.
        assertEquals(setOf("Home", "Office"), (0 until 2).map { zonesList(main).getChildAt(it).findViewById<TextView>(R.id.zoneName).text.toString() }.toSet())
        // A zone the user made is labelled as made by the user.
        assertEquals("By me", rowOf(main, "Home").findViewById<TextView>(R.id.textView_by).text.toString())

        rowOf(main, "Office").performClick()
        // Waits for the map to record a selection before the circles' colours are read.
        AppStart.idleUntil { map(main).selectedZoneId != null }
        val circles = map(main).googleMap.getCirclesForTest()
        // Only the tapped zone's circle gets the selected stroke colour; the other keeps the
        // normal stroke.
        assertEquals(color(R.color.zoneOnMapOutStrokeSelected), circles.first { it.center.latitude == 52.50 }.strokeColor)
        assertEquals(color(R.color.zoneOnMapOutStroke), circles.first { it.center.latitude == 52.52 }.strokeColor)

        // A tap on the row's image container, rather than on the row, opens the zone's contacts
        // screen.
        rowOf(main, "Office").findViewById<View>(R.id.zoneImageContainer).performClick()
        assertEquals(ContactsInZoneActivity::class.java, started(main))
    }

    @Test
    fun theMapDrawsZonesByShapeAndStateAndTheUsersPositionFromTheLocationBroadcasts() {
        // A three-vertex polygon; the assertion below expects exactly 3 points, so the drawn
        // polygon does not repeat its first point at the end.
        val park = """[{"latitude":52.51,"longitude":13.41},{"latitude":52.51,"longitude":13.42},{"latitude":52.52,"longitude":13.42}]"""
        val main = mainScreen("h15-map@example.com", zone("Home"), zone("Park", type = ZoneType.POLYGON, polygon = park))
        val map = map(main)
        // Only Park is a POLYGON zone, so one drawn polygon means the zones have reached the map.
        AppStart.idleUntil { map.googleMap.getPolygonsForTest().size == 1 }
        // With Android's location off and no position yet, my location asks for it over the main screen.
        val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
        // Location is switched off before the click so that the button asks for it instead of
        // moving the camera. It is switched back on below so that later steps see it enabled.
        locationManager.setLocationEnabled(false)
        main.findViewById<View>(R.id.myLocation).performClick()
        AppStart.idleUntil { dialog<LocationPermissionDialog>(main) != null }
        assertTrue(dialog<LocationPermissionDialog>(main)!!.isAdded)
        locationManager.setLocationEnabled(true)
        assertEquals(3, map.googleMap.getPolygonsForTest()[0].points.size)
        // The 150.0 radius picks out Home, the only radius zone; while nobody is checked in, it
        // uses the out fill colour.
        assertEquals(color(R.color.zoneOnMapOutFill), map.googleMap.getCirclesForTest().first { it.radius == 150.0 }.fillColor)

        // Ann checks in at Home (as the location services report it); a swipe on the list refreshes.
        val home = getAllZonesFromBox().first { it.zone.name == "Home" }
        // The check-in goes straight to the server, so the screen learns of it only through the
        // refresh that the swipe below triggers.
        RetrofitConnectors.getMZonesConnector(app).checkInOut(RfPostDeviceObjectData(app, listOf(ZoneCheckInState(home.zone.id, home.myPermission.id, true, System.currentTimeMillis())))).execute()
        swipe(main)
        // Waits until the Home circle's fill changes to the checked-in colour.
        AppStart.idleUntil { map.googleMap.getCirclesForTest().any { it.radius == 150.0 && it.fillColor == Color.parseColor("#335bffb1") } }
        assertEquals(Color.parseColor("#335bffb1"), map.googleMap.getCirclesForTest().first { it.radius == 150.0 }.fillColor)

        // The position dot follows the location broadcasts.
        app.sendBroadcast(Intent("LOCATION_UPDATE_MAIN_INTENT").setPackage(app.packageName)
            .putExtra("latitude", 52.53).putExtra("longitude", 13.45).putExtra("accuracy", 5f))
        // The !! needs the marker to exist already; the wait only covers it becoming visible.
        AppStart.idleUntil { map.myLocationMarker!!.isVisible }
        assertEquals(52.53, map.myLocationMarker!!.center.latitude, 0.0)
        // Once a position has arrived, the loading overlay over the map is gone.
        assertEquals(View.GONE, main.findViewById<View>(R.id.loadingOverlayMap).visibility)

        // My location moves the camera there; the full-screen toggle shrinks the list to 90 dp.
        main.findViewById<View>(R.id.myLocation).performClick()
        AppStart.idleUntil { map.googleMap.cameraPosition.target.latitude == 52.53 }
        assertEquals(13.45, map.googleMap.cameraPosition.target.longitude, 0.0)
        main.findViewById<View>(R.id.toggle_fullscreen).performClick()
        val pager = main.findViewById<ViewPager>(R.id.view_pager)
        // Evaluating the animation at 0 and then at 1000 ms drives it through to its end, so the
        // pager's layout params hold their final height.
        pager.animation.apply { getTransformation(0, android.view.animation.Transformation()); getTransformation(1000, android.view.animation.Transformation()) }
        // 90 dp converted to pixels and truncated: a density of 1.5 gives 135.
        assertEquals((90 * app.resources.displayMetrics.density).toInt(), pager.layoutParams.height)
    }

    @Test
    fun theNewZoneChooserStartsCreatingAZoneOfTheTappedCategoryOrJoiningOne() {
        val main = mainScreen("h15-new@example.com")
        // The add button opens the chooser dialog for new zones.
        zonesFragment(main).requireView().findViewById<View>(R.id.fab).performClick()
        AppStart.idleUntil { dialog<NewZoneDialog>(main) != null }
        val chooser = dialog<NewZoneDialog>(main)!!
        chooser.requireView().findViewById<View>(R.id.work_zone_new).performClick()
        // nextStartedActivityForResult gives both the intent and the request code; a new zone is
        // created under request code 3.
        val create = shadowOf(main).nextStartedActivityForResult
        assertEquals(CreateEditZoneActivity::class.java.name, create.intent.component!!.className)
        // The work tile passes its category to the create screen as the string "WORK".
        assertEquals("WORK", create.intent.getStringExtra("zoneCategory"))
        assertEquals(3, create.requestCode)
        // The same chooser is still shown after the first tap, and its join row starts
        // JoinZoneActivity without a result.
        chooser.requireView().findViewById<View>(R.id.linearLayout_joinZone).performClick()
        assertEquals(JoinZoneActivity::class.java, started(main))
    }

    @Test
    fun withoutZonesAFirstUseTipPointsAtTheAddButton() {
        val main = mainScreen("h15-fue@example.com")
        // With no zones, a first-use prompt is expected; the wait lasts until it has been added to
        // the window.
        AppStart.idleUntil { tapTarget(main) != null }
        assertEquals(app.getString(R.string.create_your_first_zone) to R.id.fab, tapTarget(main))
    }

    /** The first-use prompt shown over the screen: its text and the view it points at. */
    private fun tapTarget(main: MainScreenActivity): Pair<String, Int>? {
        // A depth-first search through the view tree that returns the first PromptView found. It
        // gives the prompt's primary text and the id of its target view; the !! fails if the
        // prompt has no target view.
        fun find(v: View): Pair<String, Int>? = when {
            v is MaterialTapTargetPrompt.PromptView -> v.promptOptions.primaryText.toString() to v.promptOptions.targetView!!.id
            v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        return find(main.window.decorView)
    }

    @Test
    fun theSetupPermissionsDialogShowsOnceAndItsCardsAskForThePermissions() {
        val main = mainScreen("h15-perm@example.com", zone("Home"))
        // The setup dialog appears on its own after launch, once the user has a zone.
        AppStart.idleUntil { dialog<SetupPermissionsDialog>(main) != null }
        val setup = dialog<SetupPermissionsDialog>(main)!!
        val cards = setup.requireView().findViewById<CardSliderViewPager>(R.id.viewPagerPermissions)
        assertEquals(4, cards.adapter!!.itemCount) // location, background location, activity, battery

        // A data-update broadcast makes the screen refresh. The count below checks that the
        // refresh does not add a second setup dialog.
        app.sendBroadcast(Intent("city.russ.MAIN_DATA_UPDATED"))
        AppStart.settle()
        assertEquals(1, main.supportFragmentManager.fragments.count { it is SetupPermissionsDialog })
        // Laying out the card pager creates the first card, whose action button asks only for fine
        // location.
        laidOut(cards).findViewById<View>(R.id.do_action_btn).performClick()
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun theRateUsPromptComesAfterAReportWasSeenAndEachAnswerIsKept() {
        SignInSteps.registeredUser("h15-rate@example.com", "Ann")
        // Before any report has been seen, a launch shows no rating prompt.
        assertNull(dialog<RateUsDialog>(AppStart.launch() as MainScreenActivity))

        // Once the seen-report condition is marked done, the next launch shows the prompt.
        ReviewManager.setConditionDone(app, SEEN_ONCE_REPORT)
        val main = AppStart.launch() as MainScreenActivity
        val rate = dialog<RateUsDialog>(main)!!
        // Answering with support opens SupportActivity and stores the time of asking.
        rate.requireView().findViewById<View>(R.id.button_support).performClick()
        assertEquals(SupportActivity::class.java, started(main))
        assertTrue(SignInSteps.prefs().getLong("LAST_ASK_RATE_US", 0) > 0)

        // Asked again only a day later; "never" ends it.
        assertNull(dialog<RateUsDialog>(AppStart.launch() as MainScreenActivity))
        // Back-dates the last ask by 25 hours: 25 × 3,600,000 = 90,000,000 ms, more than a day of
        // 86,400,000 ms, so the next launch asks again. The L suffix keeps the product a Long.
        SignInSteps.prefs().edit().putLong("LAST_ASK_RATE_US", System.currentTimeMillis() - 25 * 3600_000L).commit()
        val again = AppStart.launch() as MainScreenActivity
        // The never button stores DONT_SHOW_RATE_US as true.
        dialog<RateUsDialog>(again)!!.requireView().findViewById<View>(R.id.button_never).performClick()
        assertTrue(SignInSteps.prefs().getBoolean("DONT_SHOW_RATE_US", false))
    }

    @Test
    fun adsAreAskedForOnlyOnTheFreePlanWithZones() {
        // No zones yet: no ad.
        val main = mainScreen("h15-ads@example.com")
        // A failed native ad request shows up as a toast, so after settling, no toast means no ad
        // was asked for.
        AppStart.settle()
        assertNull(ShadowToast.getLatestToast())

        // FREE with a zone: an ad is asked for (the stand-in has none to give).
        createZone(zone("Home"))
        swipe(main)
        AppStart.idleUntil { ShadowToast.getLatestToast() != null }
        // The toast text shows an ad was requested and the server returned none.
        assertEquals("Failed to load native ad: No fill.", ShadowToast.getTextOfLatestToast())
        // and the zone's screen asks for a banner.
        assertEquals(RuntimeConstants.BANNER_ADS_CONTACTS_IN_ZONE_ID, (zoneScreenAds(main).getChildAt(0) as AdView).adUnitId)

        // A paid plan: none.
        ShadowToast.reset()
        // The plan is changed in the server's store. The swipe refreshes the user, and the wait
        // below lasts until the app has stored the new plan in the preferences.
        AppStart.server.store.users.values.first { it.email == "h15-ads@example.com" }.billingPlan = "FAMILY"
        swipe(main)
        AppStart.idleUntil { SignInSteps.prefs().getString("CURRENT_USER_BILLING_PLAN", null) == "FAMILY" }
        AppStart.settle()
        assertNull(ShadowToast.getLatestToast())
        // On a paid plan, the zone screen's banner container is hidden.
        assertEquals(View.GONE, zoneScreenAds(main).visibility)
    }

    /** The banner place of the zone's screen, opened from the zone's picture on the list. */
    private fun zoneScreenAds(main: MainScreenActivity): android.view.ViewGroup {
        // Opens the Home zone's screen by tapping its picture; the ads test calls this twice, once
        // per plan.
        rowOf(main, "Home").findViewById<View>(R.id.zoneImageContainer).performClick()
        return SignInSteps.next(main).findViewById(R.id.adViewContainer)
    }

    @Test
    fun aPushedNotificationIsListedInTheDrawerOpensItsZoneAndIsMarkedRead() {
        val main = mainScreen("h15-push@example.com", zone("Home"))
        // If several stored zones are named Home, the last one in the store's order is taken.
        val home = AppStart.server.store.zones.values.last { it.name == "Home" }
        // A check-in push whose zone id matches the user's Home zone and whose permission is IN.
        push("CHECK_IN_OUT", """{"zone":{"id":${home.id},"name":"Home","type":"RADIUS","category":"HOME"},"permissions":[{"state":"IN","publicUser":{"name":"Bob"}}]}""")
        val badge = main.findViewById<TextView>(R.id.new_notifications_badge)
        AppStart.idleUntil { badge.visibility == View.VISIBLE }
        // One pushed notification makes the badge count 1.
        assertEquals("1", badge.text.toString())

        main.findViewById<View>(R.id.notifications_btn).performClick()
        val list = main.findViewById<ListView>(R.id.notifications_list)
        // Builds the first row straight from the adapter, without laying the list out.
        val row = list.adapter.getView(0, null, list)
        assertEquals("Bob entered Home", row.findViewById<TextView>(R.id.descriptionNotification).text.toString())
        row.performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(ContactsInZoneActivity::class.java.name, opened.component!!.className)
        // The zone is passed to the contacts screen in the zone_id extra.
        assertEquals(home.id, opened.getLongExtra("zone_id", 0))

        // Marking all as read hides both the badge and the button itself.
        main.findViewById<View>(R.id.allRead_btn).performClick()
        assertEquals(View.GONE, badge.visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.allRead_btn).visibility)
    }

    /** A message from the server through FCM, as the messaging service gets it. */
    private fun push(type: String, data: String) {
        // The message carries its payload as a JSON string under data, the notification kind under
        // type, and a millisecond timestamp.
        val push = RemoteMessage("fcm", RuntimeConstants.FCM_SENDER_ID, mapOf("data" to data, "type" to type, "timestamp" to System.currentTimeMillis().toString()), null)
        // A new service is built and created for each push, and the message is handed to it
        // directly.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(push)
    }

    @Test
    fun aTappedNotificationOfAnInviteRequestOpensTheContactsTabAndIsMarkedRead() {
        val main = mainScreen("h15-tap@example.com", zone("Home"))
        val home = AppStart.server.store.zones.values.last { it.name == "Home" }
        // An invite-request push that names the requester and the user's Home zone.
        push("INVITE_REQUEST_CREATED", """{"id":1,"requester":{"name":"Bob"},"zone":{"id":${home.id},"name":"Home","type":"RADIUS","category":"HOME"}}""")
        AppStart.idleUntil { main.findViewById<View>(R.id.new_notifications_badge).visibility == View.VISIBLE }
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // single requires exactly one posted notification with a tap intent; notifications without
        // one are ignored.
        val posted = notifications.allNotifications.single { it.contentIntent != null }
        assertEquals("Bob asks to join Home", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // Relaunches the main screen with the intent saved in the notification's PendingIntent, as
        // a tap would.
        val tapped = AppStart.launch(shadowOf(posted.contentIntent).savedIntents.last()) as MainScreenActivity
        // Page 1 is the Contacts tab, since titles run Zones then Contacts.
        assertEquals(1, tapped.findViewById<ViewPager>(R.id.view_pager).currentItem)
        assertEquals(View.GONE, tapped.findViewById<View>(R.id.new_notifications_badge).visibility)
        // After the tap, no notification with a tap intent remains.
        assertTrue(notifications.allNotifications.none { it.contentIntent != null })
    }

    @Test
    fun theWarningBannerNamesTheFirstProblemAndItsButtonOpensItsFix() {
        // The banner shows only the first problem it finds, so each step fixes the current problem
        // to uncover the next. The order is location off, no background location, sharing paused,
        // activity recognition missing, battery optimisation, then none.
        val main = mainScreen("h15-banner@example.com", zone("Home"))
        val banner = main.findViewById<View>(R.id.warning_message_container)
        val text = main.findViewById<TextView>(R.id.warning_message_text)
        val fix = main.findViewById<View>(R.id.fix_problem_btn)
        // Broadcasts a data update, settles, and returns the banner text, or an empty string when
        // the banner is hidden.
        fun check(): String {
            app.sendBroadcast(Intent("city.russ.MAIN_DATA_UPDATED"))
            AppStart.settle()
            return if (banner.visibility == View.VISIBLE) text.text.toString() else ""
        }
        val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))

        locationManager.setLocationEnabled(false)
        assertEquals(app.getString(R.string.location_sharing_switched_off_android), check())
        fix.performClick()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).nextStartedActivity.action)

        locationManager.setLocationEnabled(true)
        assertEquals(app.getString(R.string.app_has_no_permission_to_background_location), check())
        fix.performClick()
        dialog<LocationPermissionDialog>(main)!!.requireView().findViewById<View>(R.id.button_accessLocation).performClick()
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())

        // Both location permissions are granted and sharing is paused in the same step, so the
        // sharing warning is the next one shown.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        SignInSteps.prefs().edit().putBoolean("SHARING_IS_ON", false).commit()
        assertEquals(app.getString(R.string.location_sharing_paused_warning), check())
        fix.performClick()
        assertEquals(SettingsActivity::class.java, started(main))

        SignInSteps.prefs().edit().putBoolean("SHARING_IS_ON", true).commit()
        // With sharing back on, the missing activity-recognition permission becomes the first
        // problem.
        assertEquals(app.getString(R.string.activity_tracking_is_off), check())
        fix.performClick()
        dialog<PermissionDialog>(main)!!.requireView().findViewById<View>(R.id.button_accessCamera).performClick()
        assertEquals(listOf(Manifest.permission.ACTIVITY_RECOGNITION), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())

        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        assertEquals(app.getString(R.string.background_process_optimization), check())
        fix.performClick()
        dialog<BatteryOptimizationDialog>(main)!!.requireView().findViewById<View>(R.id.button_accessCamera).performClick()
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(main).nextStartedActivity.action)

        // Once the app ignores battery optimisation, no problem is left and the banner hides.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        assertEquals("", check())
    }

    @Test
    fun theVersionCheckForcesAnUpdateBelowTheMinimumAndOffersOneBelowTheLatest() {
        // The user is registered once; the three launches below differ only in the version limits
        // the server reports.
        SignInSteps.registeredUser("h15-version@example.com", "Ann")
        // Sets the store's minimum and latest app versions for one launch, and resets both to
        // "6.5" in finally. That way later launches see the usual values even if this one fails.
        fun start(min: String, latest: String): MainScreenActivity {
            backend.Store.minAppVersion = min
            backend.Store.latestAppVersion = latest
            try {
                return AppStart.launch() as MainScreenActivity
            } finally {
                backend.Store.minAppVersion = "6.5"
                backend.Store.latestAppVersion = "6.5"
            }
        }
        // Opens the menu and reports whether it holds the update entry.
        fun updateItemShown(main: MainScreenActivity): Boolean {
            main.findViewById<View>(R.id.menu_btn).performClick()
            return ShadowPopupMenu.getLatestPopupMenu().menu.findItem(R.id.action_update) != null
        }

        // When the minimum and the latest are both 6.5, no indicator dot is shown and the menu has
        // no update entry.
        val current = start("6.5", "6.5")
        assertEquals(View.GONE, current.findViewById<View>(R.id.menu_btn_indicator).visibility)
        assertFalse(updateItemShown(current))

        // A newer latest version with the same minimum shows the dot and the update entry.
        val newer = start("6.5", "6.6")
        assertEquals(View.VISIBLE, newer.findViewById<View>(R.id.menu_btn_indicator).visibility)
        assertTrue(updateItemShown(newer))
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.action_update, 0)
        // The update entry starts an intent whose data contains the app's package name.
        assertTrue(shadowOf(newer).nextStartedActivity.dataString!!.contains("com.briralix"))

        // A minimum of 7.0 brings up a dialog asking for an update, and the menu dot stays hidden.
        val unsupported = start("7.0", "7.0")
        val message = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
        assertEquals(app.getString(R.string.please_update_app), message.text.toString())
        assertEquals(View.GONE, unsupported.findViewById<View>(R.id.menu_btn_indicator).visibility)
    }

    @Test
    fun theZonesTabLoadsTheNextPageWhenItsLastRowIsShown() {
        SignInSteps.registeredUser("h15-pages@example.com", "Ann")
        // Fifty zones of the user's own, plus one joined zone from the second user, make 51 zones
        // in all.
        repeat(50) { createZone(zone("Z$it")) }
        bobsZone("Z50", annJoins = true)
        // While the server fails, the next page ends with its loader gone; the last row, shown
        // again, loads it.
        val main = AppStart.failing("zones/getNext") {
            (AppStart.launch() as MainScreenActivity).also { main ->
                AppStart.idleUntil { zonesList(main).adapter!!.itemCount == 50 }
                AppStart.settle()
            }
        }
        // After the failed next-page load, the loader is hidden rather than left spinning.
        assertEquals(View.GONE, zonesFragment(main).requireView().findViewById<View>(R.id.loading_view).visibility)
        // Rebinding row 49, the last one, shows it again, which triggers the next-page load, this
        // time against a working server.
        zonesList(main).adapter!!.notifyItemChanged(49)
        AppStart.idleUntil { zonesList(main).adapter!!.itemCount == 51 }
        assertEquals(51, zonesList(main).adapter!!.itemCount)
        assertEquals(View.GONE, zonesFragment(main).requireView().findViewById<View>(R.id.loading_view).visibility)
    }

    @Test
    fun aPendingInviteShowsAsACardThatOpensJoiningTheZone() {
        SignInSteps.registeredUser("h15-invited@example.com", "Ann")
        // The contacts invite leaves the user with a pending invite, not a joined zone.
        bobsZone("Bob's garden", annJoins = false)
        val main = AppStart.launch() as MainScreenActivity
        val cards = zonesFragment(main).requireView().findViewById<CardSliderViewPager>(R.id.viewPagerNewZones)
        // The invite card pager becomes visible once the pending invite has loaded.
        AppStart.idleUntil { cards.visibility == View.VISIBLE }
        assertEquals(1, cards.adapter!!.itemCount)
        // Laying out the pager creates the card, whose details button opens joining.
        laidOut(cards).findViewById<View>(R.id.buttonDetails).performClick()
        val join = shadowOf(main).nextStartedActivity
        assertEquals(JoinZoneActivity::class.java.name, join.component!!.className)
        // The join screen gets the invite's secret in its code extra; the last stored invite is
        // the one just made.
        assertEquals(AppStart.server.store.invites.values.last().secret, join.getStringExtra("code"))
    }
}
