/*
 * Checks the zone members screen, the zone settings for a member and for the creator, and the zone
 * on the map, each reached by tapping through from the main screen. phone registers other users
 * through the app's own Retrofit connectors and returns their device secret. asUser puts a secret
 * into the stored ACCESS_TOKEN for one block and restores the own token afterwards, so create,
 * join, shareCode, permissionId and checkIn act as the named user. A null secret means the user
 * signed in on this phone. Tests read and change the server's store directly, such as billing
 * plans, to set up each case.
 */
package com.briralix

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.CompoundButton
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.briralix.dialogs.InviteDialog
import com.briralix.dialogs.ShowImageDialog
import com.briralix.dialogs.ZoneDescriptionDialog
import com.briralix.models.MLatLng
import com.briralix.models.Zone
import com.briralix.models.ZoneCategory
import com.briralix.models.ZoneType
import com.briralix.objectbox.providers.ZoneDetailsRequest
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.models.RfPermission
import com.briralix.retrofit.models.RfPostDeviceObjectData
import com.briralix.retrofit.models.user.RfFinishRegistration
import com.briralix.retrofit.models.user.RfLoginOrRegisterDevice
import com.briralix.ui.chat.ChatActivity
import com.briralix.ui.common.ZoneBillingProblemsView
import com.briralix.ui.contact.ContactsInZoneActivity
import com.briralix.ui.history.HistoryActivity
import com.briralix.ui.joinZone.JoinZoneActivity
import com.briralix.ui.joinZone.components.JoinInfo
import com.briralix.ui.joinZone.components.JoinZoneDetailsFragment
import com.briralix.ui.main.MainScreenActivity
import com.briralix.ui.main.components.MyZonesFragment
import com.briralix.ui.user.ProfileActivity
import com.briralix.ui.zoneSettings.ShareLinkActivity
import com.briralix.ui.zoneSettings.ZoneOnMapActivity
import com.briralix.ui.zoneSettings.ZoneSettingsActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/** Zone members and details, my zone settings, the zone on the map. */
@RunWith(RobolectricTestRunner::class)
class ZoneMembersTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val zones get() = RetrofitConnectors.getMZonesConnector(app)
    /**
     * The server's store; tests read its users and permissions and change billing plans in it.
     */
    private val store get() = AppStart.server.store

    // ---- other users' phones: the app's own requests, sent with their device secret ----

    /** Runs block as the user of this device secret (null: the user signed in on this phone). */
    private fun <T> asUser(secret: String?, block: () -> T): T {
        // The own token is read first, so the finally block can put it back after the block ends
        // or throws.
        val prefs = SignInSteps.prefs()
        val own = prefs.getString("ACCESS_TOKEN", null)
        // A null secret leaves the token as it is, so the block runs as this phone's user.
        if (secret != null) prefs.edit().putString("ACCESS_TOKEN", secret).commit()
        try {
            return block()
        } finally {
            // If there was no own token, putting null removes the key again.
            prefs.edit().putString("ACCESS_TOKEN", own).commit()
        }
    }

    /** Another user, signed up on their own phone; their device secret. */
    private fun phone(key: String, name: String): String {
        // The login is sent with whatever token is current; only its answer's device secret is
        // kept.
        val login = RfLoginOrRegisterDevice(app, "stub-token:$key:$key@example.com:true")
        val secret = RetrofitConnectors.getMIdentitiesConnector(app).loginOrRegisterDeviceViaFirebaseUser(login).execute().body()!!.data!!.device.secret
        asUser(secret) {
            // Registration is finished as the new user, so the name and picture URL belong to
            // them.
            RetrofitConnectors.getMIdentitiesConnector(app).finishRegistration(RfFinishRegistration(app).apply {
                this.name = name
                pictureUrl = AppStart.server.baseUrl() + "/files/$key.png"
            }).execute()
        }
        return secret
    }

    /**
     * Every zone shares one centre and a 500.0 radius, which the map test reads back. The id -1L
     * is for a zone the server has not stored yet.
     */
    private fun zone(name: String, description: String = "", type: ZoneType = ZoneType.RADIUS, polygon: String = "[]") =
        Zone(-1L, name, description, AppStart.server.baseUrl() + "/files/zone.png", type, ZoneCategory.LEISURE, MLatLng(52.52, 13.40), 500.0, polygon, null)

    /** A zone created as the create screen does, by the user of this secret. */
    private fun create(zone: Zone, by: String? = null): Long =
        asUser(by) { zones.create(RfPostDeviceObjectData(app, zone)).execute().body()!!.data!!.id }

    /**
     * The calling user's own permission in the zone. When called inside asUser with the same
     * secret, the inner swap saves and restores the already swapped token, so the outer asUser
     * still restores the original.
     */
    private fun permissionId(zoneId: Long, of: String? = null): Long =
        asUser(of) { zones.getZoneDetails(RfPostDeviceObjectData(app, ZoneDetailsRequest(zoneId))).execute().body()!!.data!!.myPermission.id }

    /** The zone's share-link code, as its creator's share screen gets it. */
    private fun shareCode(zoneId: Long, creator: String?): String = asUser(creator) {
        // Asks the creator's side for share-link invites and takes the first invite's secret as
        // the code.
        zones.generateInvites(RfPostDeviceObjectData(app, ShareLinkActivity.GenerateInvites("share_link", permissionId(zoneId, creator), false)))
            .execute().body()!!.data!![0].secret
    }

    /** The user of secret joins by the code, with the join screen's first choices (notify, visible to all). */
    private fun join(code: String, secret: String?) {
        asUser(secret) { zones.join(RfPostDeviceObjectData(app, JoinInfo(code, true, false, RfPermission.VisibilityType.ALL))).execute() }
    }

    /**
     * Gets the creator's share code, then joins with it as the user of secret.
     */
    private fun join(zoneId: Long, creator: String?, secret: String?) = join(shareCode(zoneId, creator), secret)

    /** Waits for the app (main looper) and the server until cond holds; fails if it never does. */
    private fun until(cond: () -> Boolean) = assertTrue(AppStart.idleUntil(done = cond))

    /** The user of secret's phone reports entering (or leaving) the zone. */
    private fun checkIn(zoneId: Long, secret: String?, inZone: Boolean = true) {
        // One change for the user's own permission, stamped with the current time.
        val change = mapOf("permissionId" to permissionId(zoneId, secret), "inZone" to inZone, "timestamp" to System.currentTimeMillis())
        asUser(secret) { zones.checkInOut(RfPostDeviceObjectData(app, listOf(change))).execute() }
    }

    /**
     * Throws if no stored user has this email.
     */
    private fun user(email: String) = store.users.values.first { it.email == email }

    /**
     * Finds the user by email, then the first permission linking them to the zone; throws if
     * either is missing.
     */
    private fun serverPermission(zoneId: Long, email: String) =
        store.permissions.values.first { it.zoneId == zoneId && it.userId == user(email).id }

    // ---- the screens ----

    private fun <T : View> laidOut(view: T): T = view.apply {
        // Exact 1000x6000 specs give lists a fixed size, so they create child rows; a list laid
        // out this tall also shows its end.
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 6000)
    }

    /** The app started again, and the zone's picture tapped on the Zones tab: its members screen. */
    private fun members(zoneName: String): ContactsInZoneActivity {
        val main = AppStart.launch() as MainScreenActivity
        // The Zones tab, found by fragment type rather than by position.
        val tab = main.supportFragmentManager.fragments.first { it is MyZonesFragment }.requireView()
        val list = tab.findViewById<RecyclerView>(R.id.list)
        // Lays the list out again on each try, because rows appear only after the zones load. A
        // row without a name view gives the text "null", which matches no zone.
        fun row() = laidOut(list).let { l -> (0 until l.childCount).map { l.getChildAt(it) } }
            .firstOrNull { it.findViewById<TextView>(R.id.zoneName)?.text.toString() == zoneName }
        until { row() != null }
        // The picture area of the row is what opens the members screen.
        row()!!.findViewById<View>(R.id.zoneImageContainer).performClick()
        return open(main, ContactsInZoneActivity::class.java).also { screen ->
            until { screen.findViewById<View>(R.id.loadingOverlay).visibility == View.GONE }
        }
    }

    /** The screen `from` started, shown as Android would. */
    private fun <T : Activity> open(from: Activity, type: Class<T>): T {
        // peek waits without consuming the intent; nextStartedActivity then takes it, and setup
        // builds the screen with it.
        until { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Takes the next started intent without waiting, for screens that start synchronously on a
     * click.
     */
    private fun started(from: Activity): Intent = shadowOf(from).nextStartedActivity

    /**
     * Names in the adapter's order, which is the order shown on screen.
     */
    private fun names(screen: ContactsInZoneActivity): List<String> =
        (0 until screen.zoneContactAdapter.count).map { screen.zoneContactAdapter.getItem(it)!!.publicUser.name }

    private fun item(screen: ContactsInZoneActivity, name: String) = screen.zoneContactAdapter.getItem(names(screen).indexOf(name))!!

    private fun row(screen: ContactsInZoneActivity, name: String): View {
        val list = screen.findViewById<ListView>(R.id.contactsZone)
        // Builds a fresh row view from the adapter instead of finding one on screen, so the list
        // need not be laid out.
        return screen.zoneContactAdapter.getView(names(screen).indexOf(name), null, list)!!
    }

    private fun menu(screen: Activity, item: Int) {
        screen.findViewById<View>(R.id.menuBtn).performClick()
        // Runs the item as if it were chosen from the opened popup menu.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(item, 0)
    }

    /**
     * Dialogs of other types are skipped; the most recent AlertDialog is taken.
     */
    private fun lastDialog(): AlertDialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last()

    private fun dialogText(): String = lastDialog().findViewById<TextView>(android.R.id.message)!!.text.toString()

    private fun settings(screen: ContactsInZoneActivity): ZoneSettingsActivity {
        menu(screen, R.id.action_zone_settings)
        // Opens settings from the menu, then waits until its loading overlay is gone.
        return open(screen, ZoneSettingsActivity::class.java).also { s ->
            until { s.findViewById<View>(R.id.loadingOverlay).visibility == View.GONE }
        }
    }

    private fun googleMap(screen: ZoneOnMapActivity): GoogleMap {
        var map: GoogleMap? = null
        // The callback only sets map; until pumps the loopers until it has run.
        screen.findViewById<MapView>(R.id.map).getMapAsync { map = it }
        until { map != null }
        return map!!
    }

    // ---- one test per job ----

    @Test
    fun theMembersScreenListsTheLatestStateFirstWithTheInCountAndOpensChatMapAndInvites() {
        SignInSteps.registeredUser("h21-members@example.com", "Ann")
        val bob = phone("h21-members-bob", "Bob")
        val id = create(zone("Park"))
        // The other user joins; only this phone's user checks in next, so one of the two is in the
        // zone.
        join(id, null, bob)
        checkIn(id, null)
        val screen = members("Park")
        assertEquals("Park", screen.findViewById<TextView>(R.id.textViewTitleZoneDetails).text.toString())
        // The user who checked in is listed before the one who only joined.
        assertEquals(listOf("Ann", "Bob"), names(screen))
        assertEquals("1 of 2 contacts in the zone", screen.findViewById<TextView>(R.id.contactsNumber).text.toString())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.inviteButton).visibility)

        screen.findViewById<View>(R.id.chatBtn).performClick()
        // The chat screen gets the zone's id in the zone_id extra.
        assertEquals(listOf(ChatActivity::class.java.name, id), started(screen).let { listOf(it.component!!.className, it.getLongExtra("zone_id", -1)) })
        screen.findViewById<View>(R.id.showOnMapBtn).performClick()
        assertEquals(ZoneOnMapActivity::class.java.name, started(screen).component!!.className)
        screen.findViewById<View>(R.id.inviteButton).performClick()
        until { screen.supportFragmentManager.fragments.any { it is InviteDialog } }
        screen.findViewById<View>(R.id.imageViewZonePicture).performClick()
        until { screen.supportFragmentManager.fragments.any { it is ShowImageDialog } }
    }

    @Test
    fun aMembersZoneSettingsSwitchNotificationsAndVisibilityAndLeaveTheZone() {
        SignInSteps.registeredUser("h21-settings@example.com", "Bob")
        val ann = phone("h21-settings-ann", "Ann")
        // The other user creates the zone and this phone's user joins it, so this user is a plain
        // member.
        val id = create(zone("Gym", description = "Weights and a pool"), by = ann)
        join(id, ann, null)
        val settings = settings(members("Gym"))
        assertEquals("Weights and a pool", settings.findViewById<TextView>(R.id.description_value).text.toString())
        // A member gets no edit button and no option to be visible to nobody.
        assertEquals(View.GONE, settings.findViewById<View>(R.id.buttonEdit).visibility)
        assertEquals(View.GONE, settings.findViewById<View>(R.id.radio_button_nobody).visibility)

        val mine = serverPermission(id, "h21-settings@example.com")
        // Each control is clicked, then the server's permission is awaited before the next one, so
        // the three changes do not overlap.
        settings.findViewById<CompoundButton>(R.id.switchZoneNotifications).performClick()
        until { !mine.notify }
        settings.findViewById<CompoundButton>(R.id.switchZoneNotificationsMyself).performClick()
        until { mine.notifyMyself }
        settings.findViewById<CompoundButton>(R.id.radio_button_creator).performClick()
        until { mine.visibility == "CREATOR" }
        assertEquals(listOf(false, true, "CREATOR"), listOf(mine.notify, mine.notifyMyself, mine.visibility))

        val end = settings.findViewById<TextView>(R.id.buttonEnd)
        // For a member the end button reads as stopping sharing, not deleting.
        assertEquals("Stop sharing", end.text.toString())
        end.performClick()
        assertEquals("Leave this zone?", dialogText())
        lastDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until { settings.isFinishing }
        // Leaving goes back to the main screen.
        val main = started(settings)
        assertEquals(MainScreenActivity::class.java.name, main.component!!.className)
        // Only this user's permission ends; the creator's stays valid, so the zone still exists.
        assertFalse(mine.valid)
        assertTrue(store.permissions.values.any { it.zoneId == id && it.valid })
    }

    @Test
    fun theZoneOnTheMapShowsItsCircleTogglesTheMapTypeAndNavigatesWithGoogleMaps() {
        SignInSteps.registeredUser("h21-map@example.com", "Ann")
        create(zone("Lake"))
        val screen = members("Lake")
        screen.findViewById<View>(R.id.showOnMapBtn).performClick()
        val onMap = open(screen, ZoneOnMapActivity::class.java)
        val map = googleMap(onMap)
        // Waits for the circle and for the camera to centre on the zone's latitude.
        until { map.getCirclesForTest().isNotEmpty() && map.cameraPosition.target.latitude == 52.52 }
        assertEquals("Lake", onMap.findViewById<TextView>(R.id.textView_title_zone_details).text.toString())
        assertEquals(500.0, map.getCirclesForTest().single().radius, 0.0)
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.mapType)
        onMap.findViewById<View>(R.id.mapTypeBtn).performClick()
        // One tap switches the normal map to hybrid.
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.mapType)

        // the Google Maps app is installed
        val maps = ComponentName("com.google.android.apps.maps", "com.google.android.apps.maps.Navigation")
        // Registers an activity that handles google.navigation VIEW intents, so the app finds a
        // navigation app to start.
        shadowOf(app.packageManager).addActivityIfNotPresent(maps)
        shadowOf(app.packageManager).addIntentFilterForActivity(maps, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("google.navigation")
        })
        onMap.findViewById<View>(R.id.navigateBtn).performClick()
        val intent = started(onMap)
        // The coordinates are printed as doubles, so 13.40 becomes 13.4 in the URI.
        assertEquals(listOf("google.navigation:q=52.52,13.4", "com.google.android.apps.maps"), listOf(intent.data.toString(), intent.`package`))
    }

    // ---- rules and branches ----

    @Test
    fun onlyAdminsInviteManageMembersAndSeeTheHistory() {
        SignInSteps.registeredUser("h21-admin@example.com", "Bob")
        // A paid plan for this phone's user, so admin actions are not blocked by billing.
        user("h21-admin@example.com").billingPlan = "FAMILY"
        val ann = phone("h21-admin-ann", "Ann")
        // The other user creates Club and this user joins it as a member; Garden, created below,
        // makes this user its admin.
        join(create(zone("Club"), by = ann), ann, null)
        val id = create(zone("Garden"))
        val member = members("Club")
        // A member gets no invite button, and each admin action only shows a refusal.
        assertEquals(View.GONE, member.findViewById<View>(R.id.inviteButton).visibility)
        menu(member, R.id.action_change_admins)
        assertEquals("Only zone admins can assign admins.", dialogText())
        menu(member, R.id.action_remove_members)
        assertEquals("Only zone admins can remove members.", dialogText())
        member.findViewById<View>(R.id.zoneHistoryBtn).performClick()
        assertEquals("Only zone admins can see the zone history.", dialogText())
        assertEquals(View.GONE, member.findViewById<View>(R.id.selectAdminsPanel).visibility)

        // (on a paid plan: no ad gate, see HistoryTest for the free plan's)
        val admin = members("Garden")
        admin.findViewById<View>(R.id.zoneHistoryBtn).performClick()
        // As admin, history opens at once for the zone's id.
        assertEquals(listOf(HistoryActivity::class.java.name, id), started(admin).let { listOf(it.component!!.className, it.getLongExtra("zone_id", -1)) })
    }

    @Test
    fun changingAdminsStartsFromTheCurrentOnesAndNeedsAPaidPlanForASecondAdmin() {
        SignInSteps.registeredUser("h21-admins@example.com", "Ann")
        val bob = phone("h21-admins-bob", "Bob")
        val id = create(zone("Office"))
        join(id, null, bob)
        val screen = members("Office")
        menu(screen, R.id.action_change_admins)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.selectAdminsPanel).visibility)
        // Selection starts from the current admins: the creator is selected, the member is not.
        assertEquals(listOf(true, false), listOf("Ann", "Bob").map { item(screen, it).selected })
        row(screen, "Bob").performClick()
        screen.findViewById<View>(R.id.assignAdminsBtn).performClick()
        // Waits until the refusal dialog shows and the selection panel has closed.
        until { ShadowDialog.getLatestDialog()?.isShowing == true && screen.findViewById<View>(R.id.selectAdminsPanel).visibility == View.GONE }
        assertEquals("At least one admin must have a plan that allows multiple admins.", dialogText())
        // The refused change leaves the member's permission untouched on the server.
        assertEquals("MEMBER", serverPermission(id, "h21-admins-bob@example.com").type)

        // With this plan the same selection goes through.
        user("h21-admins@example.com").billingPlan = "FRIENDS"
        menu(screen, R.id.action_change_admins)
        row(screen, "Bob").performClick()
        screen.findViewById<View>(R.id.assignAdminsBtn).performClick()
        // The server records an admin's permission with type CREATOR.
        until { serverPermission(id, "h21-admins-bob@example.com").type == "CREATOR" }
        until { screen.findViewById<View>(R.id.selectAdminsPanel).visibility == View.GONE }
        assertEquals(View.VISIBLE, row(screen, "Bob").findViewById<View>(R.id.admin_indicator).visibility)
    }

    @Test
    fun aTappedMemberOpensTheContactOrOwnProfileAndInRemovalIsOnlySelectedNeverTheAdminHimself() {
        SignInSteps.registeredUser("h21-remove@example.com", "Ann")
        val bob = phone("h21-remove-bob", "Bob")
        val id = create(zone("Yard"))
        join(id, null, bob)
        val screen = members("Yard")
        row(screen, "Bob").performClick()
        // Tapping another member starts their contact screen with their user id as contact_id.
        assertEquals(user("h21-remove-bob@example.com").id, started(screen).getLongExtra("contact_id", -1))
        row(screen, "Ann").performClick()
        // Tapping the own row opens the own profile instead.
        assertEquals(ProfileActivity::class.java.name, started(screen).component!!.className)

        menu(screen, R.id.action_remove_members)
        // Selects the admin's own row, which removal has to refuse.
        row(screen, "Ann").performClick()
        screen.findViewById<View>(R.id.removeMembersBtn).performClick()
        until { screen.findViewById<View>(R.id.removeMembersPanel).visibility == View.GONE }
        assertEquals("You can't remove yourself from the zone.", dialogText())
        // Both memberships remain valid after the refusal.
        assertEquals(2, store.permissions.values.count { it.zoneId == id && it.valid })

        menu(screen, R.id.action_remove_members)
        row(screen, "Bob").performClick()
        screen.findViewById<View>(R.id.removeMembersBtn).performClick()
        // Waits until the removed member has left the list.
        until { names(screen) == listOf("Ann") }
        assertFalse(serverPermission(id, "h21-remove-bob@example.com").valid)
        // The count drops to one member, with nobody checked in.
        assertEquals("0 of 1 contacts in the zone", screen.findViewById<TextView>(R.id.contactsNumber).text.toString())
    }

    @Test
    fun theNotifyButtonTogglesTheMembersZoneNotifications() {
        SignInSteps.registeredUser("h21-notify@example.com", "Ann")
        val id = create(zone("Beach"))
        val screen = members("Beach")
        val mine = serverPermission(id, "h21-notify@example.com")
        val button = screen.findViewById<View>(2131296962)
        button.performClick()
        // Waits for both the server change and the end of loading, so the local model below has
        // been updated too.
        until { !mine.notify && screen.findViewById<View>(R.id.loadingOverlay).visibility == View.GONE }
        assertFalse(screen.zoneDetails.myPermission.isNotify)
        button.performClick()
        // A second tap turns notifications on again.
        until { mine.notify }
        assertTrue(mine.notify)
    }

    @Test
    fun theMembersListLoadsTheNextPageWhenItsEndIsShown() {
        SignInSteps.registeredUser("h21-paging@example.com", "Ann")
        // Set before the joins; 21 guests plus the creator make 22 members.
        user("h21-paging@example.com").billingPlan = "FRIENDS"
        val id = create(zone("Stadium"))
        val code = shareCode(id, null)
        repeat(21) { join(code, phone("h21-paging-$it", "Fan $it")) }
        val screen = members("Stadium")
        // The first page holds 20 members.
        assertEquals(20, screen.zoneContactAdapter.count)
        // Laying out the list shows its end, which should load the remaining two.
        laidOut(screen.findViewById<ListView>(R.id.contactsZone))
        until { screen.zoneContactAdapter.count == 22 }
        // 22 distinct names: the second page repeats nobody from the first.
        assertEquals(22, names(screen).toSet().size)
    }

    @Test
    fun aZoneOverItsAdminsPlanShowsItsBillingProblemInsteadOfTheCountAndOfTheNotificationSettings() {
        SignInSteps.registeredUser("h21-billing@example.com", "Ann")
        // Guests join while the paid plan is active; switching to the free plan afterwards puts
        // the zone over its admin's plan.
        user("h21-billing@example.com").billingPlan = "FRIENDS"
        val id = create(zone("Hall"))
        val code = shareCode(id, null)
        repeat(2) { join(code, phone("h21-billing-$it", "Guest $it")) }
        user("h21-billing@example.com").billingPlan = "FREE"
        val screen = members("Hall")
        // The member count is hidden while the billing problem is shown.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.contactsNumber).visibility)
        val problems = screen.findViewById<android.view.ViewGroup>(R.id.zoneBillingProblemsLayout)
        assertTrue(problems.getChildAt(0) is ZoneBillingProblemsView)

        val settings = settings(screen)
        // Both notification switches are hidden while the billing problem panel is shown.
        assertEquals(listOf(false, false, true), listOf(R.id.switchZoneNotifications, R.id.switchZoneNotificationsMyself, R.id.zoneBillingProblemsLayout).map { settings.findViewById<View>(it).isShown })
    }

    @Test
    fun theCreatorEditsOrDeletesTheZoneAndALongDescriptionOpensInFull() {
        SignInSteps.registeredUser("h21-creator@example.com", "Ann")
        // 29 characters repeated 10 times: 290 characters.
        val long = "A long walk around the lake. ".repeat(10)
        val id = create(zone("Trail", description = long))
        var settings = settings(members("Trail"))
        // The creator gets the edit button and the nobody option, but not the creator option.
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.buttonEdit).visibility)
        assertEquals(View.GONE, settings.findViewById<View>(R.id.radio_button_creator).visibility)
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.radio_button_nobody).visibility)

        settings.findViewById<View>(R.id.description_value).performClick()
        until { settings.supportFragmentManager.fragments.any { it is ZoneDescriptionDialog } }
        val dialog = settings.supportFragmentManager.fragments.first { it is ZoneDescriptionDialog }.requireView()
        // The dialog shows the whole description, not a shortened one.
        assertEquals(long, dialog.findViewById<TextView>(R.id.zoneDescription).text.toString())
        // A rotation with it open makes the settings again, without it.
        settings = AppStart.recreate(settings) as ZoneSettingsActivity
        until { settings.findViewById<View>(R.id.loadingOverlay).visibility == View.GONE }
        assertTrue(settings.supportFragmentManager.fragments.none { it is ZoneDescriptionDialog })

        settings.findViewById<View>(R.id.showOnMapBtn).performClick()
        assertEquals(listOf(ZoneOnMapActivity::class.java.name, id), started(settings).let { listOf(it.component!!.className, it.getLongExtra("zone_id", -1)) })

        settings.findViewById<TextView>(R.id.buttonEnd).apply { assertEquals("Delete zone", text.toString()) }.performClick()
        assertEquals("Delete this zone for all members?", dialogText())
        lastDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until { settings.isFinishing }
        // Deleting ends every permission in the zone.
        assertFalse(store.permissions.values.any { it.zoneId == id && it.valid })
    }

    @Test
    fun aZonePreviewedBeforeJoiningShowsOnTheMapFromItsDetails() {
        SignInSteps.registeredUser("h21-preview@example.com", "Ann")
        val bea = phone("h21-preview-bea", "Bea")
        // A polygon zone with three points, created by the other user.
        val id = create(zone("Dunes", type = ZoneType.POLYGON,
            polygon = """[{"latitude":52.51,"longitude":13.41},{"latitude":52.51,"longitude":13.42},{"latitude":52.52,"longitude":13.42}]"""), by = bea)
        // an invite card's code opens the join screen's preview
        val join = AppStart.launch(Intent(app, JoinZoneActivity::class.java).putExtra("code", shareCode(id, bea))) as JoinZoneActivity
        // Waits until the details fragment has its view, so its map button exists.
        until { join.supportFragmentManager.fragments.any { it is JoinZoneDetailsFragment && it.view != null } }
        join.findViewById<View>(R.id.onMapsBtn).performClick()
        val onMap = open(join, ZoneOnMapActivity::class.java)
        val map = googleMap(onMap)
        until { map.getPolygonsForTest().isNotEmpty() }
        assertEquals("Dunes", onMap.findViewById<TextView>(R.id.textView_title_zone_details).text.toString())
        // The polygon keeps its points in the order given.
        assertEquals(listOf(13.41, 13.42, 13.42), map.getPolygonsForTest().single().points.map { it.longitude })
    }
}
