/*
 * Robolectric tests of the Contacts tab, the contact details screen, the invite-request cards and
 * contact paging, run against the in-process server that AppStart.server exposes. Other users are
 * set up through the app's own Retrofit connectors. on() swaps the stored ACCESS_TOKEN for a
 * device secret while a block runs, so zones, share links, joins and check-ins are made as those
 * users before any screen opens. Each test first calls SignInSteps.registeredUser, because ann()
 * reads the stored token with !! and would throw without it. Screens are then laid out on a fixed
 * 1000 by 4000 canvas so their rows exist. The tests tap those rows and compare the screen text
 * with the state of the server's store.
 */
package com.briralix

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.briralix.models.MLatLng
import com.briralix.models.Zone
import com.briralix.models.ZoneCategory
import com.briralix.models.ZoneType
import com.briralix.objectbox.models.MLocation
import com.briralix.objectbox.providers.ZoneDetailsRequest
import com.briralix.objectbox.providers.storeLocation
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.models.RfPostDeviceData
import com.briralix.retrofit.models.RfPostDeviceObjectData
import com.briralix.retrofit.models.user.RfFinishRegistration
import com.briralix.retrofit.models.user.RfLoginOrRegisterDevice
import com.briralix.ui.contact.ContactInfoActivity
import com.briralix.ui.main.MainScreenActivity
import com.briralix.ui.main.components.MyContactsFragment
import com.briralix.ui.user.ProfileActivity
import com.briralix.ui.zoneSettings.InviteContactsActivity
import com.briralix.ui.zoneSettings.ShareLinkActivity
import com.github.islamkhsh.CardSliderViewPager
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

@RunWith(RobolectricTestRunner::class)
class ContactsTest {

    /**
     * Both are getters, so each use reads the application of the current test run instead of one
     * captured when the class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val zones get() = RetrofitConnectors.getMZonesConnector(app)

    /** Runs the app's requests in block as the phone signed in with this device secret. */
    private fun <T> on(secret: String, block: () -> T): T {
        val prefs = SignInSteps.prefs()
        val own = prefs.getString("ACCESS_TOKEN", null)
        // commit writes the secret synchronously, so it is already stored when block starts.
        prefs.edit().putString("ACCESS_TOKEN", secret).commit()
        try {
            return block()
        } finally {
            // This runs in finally, so the previous token comes back even when block throws. A
            // null previous token is written back as null, which putString treats as removing the
            // key.
            prefs.edit().putString("ACCESS_TOKEN", own).commit()
        }
    }

    /** Ann's secret: the app's own. */
    private fun ann() = SignInSteps.prefs().getString("ACCESS_TOKEN", null)!!

    /** Another user, signed up on their own phone (the app's requests, sent with its secret); that secret. */
    private fun phone(tag: String, name: String): String {
        val login = RfLoginOrRegisterDevice(app, "stub-token:$tag:$tag@example.com:true")
        // Any failed or empty response throws a NullPointerException at one of the !! operators,
        // which fails the test right here.
        val secret = RetrofitConnectors.getMIdentitiesConnector(app).loginOrRegisterDeviceViaFirebaseUser(login).execute().body()!!.data!!.device.secret
        // Registration is finished under the new secret, so the name and picture go to the new
        // user and not to Ann.
        on(secret) {
            RetrofitConnectors.getMIdentitiesConnector(app).finishRegistration(RfFinishRegistration(app).apply {
                this.name = name
                pictureUrl = AppStart.server.baseUrl() + "/files/$tag.png"
            }).execute()
        }
        return secret
    }

    /** A zone made on that phone as the create-zone screen makes it; its id and the creator's permission id. */
    private fun zone(secret: String, name: String): Pair<Long, Long> = on(secret) {
        // The id passed in is replaced by the one the server returns from create below.
        val zone = Zone(-1L, name, "", AppStart.server.baseUrl() + "/files/zone.png", ZoneType.RADIUS, ZoneCategory.HOME,
            MLatLng(52.52, 13.40), 150.0, "[]", null)
        val id = zones.create(RfPostDeviceObjectData(app, zone)).execute().body()!!.data!!.id
        // This still runs inside on(secret), so myPermission returns the creator's own permission
        // in the new zone.
        id to myPermission(id)
    }

    /**
     * This reads the zone details as whichever device is signed in at the time, so callers wrap it
     * in on().
     */
    private fun myPermission(zoneId: Long): Long =
        zones.getZoneDetails(RfPostDeviceObjectData(app, ZoneDetailsRequest(zoneId))).execute().body()!!.data!!.myPermission.id

    /** The zone's share link, made by its creator; with manualApprove an admin resolves each join. */
    private fun link(secret: String, permissionId: Long, manualApprove: Boolean): String = on(secret) {
        // Only the first generated invite is used. Its secret is the code that join() sends.
        zones.generateInvites(RfPostDeviceObjectData(app, ShareLinkActivity.GenerateInvites("share_link", permissionId, manualApprove)))
            .execute().body()!!.data!![0].secret
    }

    private fun join(secret: String, code: String) = on(secret) {
        // The whole response body is returned so callers can check its code, for example
        // INVITE_REQUESTED when the link needs approval.
        zones.join(RfPostDeviceObjectData(app, mapOf("inviteCode" to code))).execute().body()!!
    }

    private fun checkIn(secret: String, permissionId: Long, inZone: Boolean) = on(secret) {
        // A one-element list reports a single permission as inside or outside its zone. The
        // response is not checked.
        zones.checkInOut(RfPostDeviceObjectData(app, listOf(mapOf("permissionId" to permissionId, "inZone" to inZone)))).execute()
    }

    /**
     * This reads the server's store directly, bypassing the app. first throws
     * NoSuchElementException when no user has that email.
     */
    private fun user(email: String) = AppStart.server.store.users.values.first { it.email == email }

    /** The main screen with the Contacts tab tapped. */
    private fun contactsTab(): Pair<MainScreenActivity, MyContactsFragment> {
        val main = AppStart.launch() as MainScreenActivity
        main.tabContacts.select()
        // Selecting the tab only schedules the fragment, so the test idles until a
        // MyContactsFragment is resumed before looking it up.
        AppStart.idleUntil { main.supportFragmentManager.fragments.any { it is MyContactsFragment && it.isResumed } }
        return main to main.supportFragmentManager.fragments.filterIsInstance<MyContactsFragment>().first()
    }

    /** The view laid out on a tall screen, so that its list rows or pages exist as views. */
    private fun <T : View> laidOut(view: T): T = view.apply {
        // Exact specs force the full 1000 by 4000 size, and the layout call at those bounds makes
        // the list bind every row that fits.
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 4000)
    }

    private fun rows(tab: MyContactsFragment): List<View> {
        val list = laidOut(tab.requireView().findViewById<RecyclerView>(R.id.list))
        // Only the attached children are returned, meaning the rows laid out within the 4000-pixel
        // height, not every adapter item.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun theContactsTabListsWhoSharesAZoneAndATappedContactOpensTheirDetails() {
        SignInSteps.registeredUser("h23-tab@example.com", "Ann")
        val bob = phone("h23-tab-bob", "Bob")
        val (_, bobInPark) = zone(bob, "Park")
        // The link is made without manual approval, so Ann becomes a member right away and Bob's
        // check-in is visible to her.
        join(ann(), link(bob, bobInPark, false))
        checkIn(bob, bobInPark, true)

        val (main, tab) = contactsTab()
        // Contacts arrive asynchronously, so the test idles until exactly one row is laid out.
        AppStart.idleUntil { rows(tab).size == 1 }
        val row = rows(tab).single()
        assertEquals(listOf("Bob", "Park"), listOf(text(row, R.id.contact_name), text(row, R.id.zone_name)))
        row.performClick()
        // Robolectric records the started intent instead of launching the activity, so the test
        // reads it back here.
        val details = shadowOf(main).nextStartedActivity
        assertEquals(ContactInfoActivity::class.java.name, details.component!!.className)
        // The default of -1 makes a missing extra fail the comparison.
        assertEquals(user("h23-tab-bob@example.com").id, details.getLongExtra("contact_id", -1))
    }

    /** The details screen the tab's row of this contact opens, shown once its answer arrived. */
    private fun details(main: MainScreenActivity, tab: MyContactsFragment, name: String): ContactInfoActivity {
        AppStart.idleUntil { rows(tab).any { text(it, R.id.contact_name) == name } }
        rows(tab).first { text(it, R.id.contact_name) == name }.performClick()
        // The details activity is built from the recorded intent, because nothing actually started
        // it. setup drives it through create, start and resume.
        val info = Robolectric.buildActivity(ContactInfoActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The result of idleUntil is asserted, so a screen that never finishes loading fails here
        // and not at a later text check.
        assertTrue(AppStart.idleUntil { info.findViewById<View>(R.id.loading_overlay).visibility == View.GONE })
        return info
    }

    private fun shown(view: View) = view.visibility == View.VISIBLE
    private fun shown(activity: Activity, id: Int) = shown(activity.findViewById<View>(id))
    private fun text(activity: Activity, id: Int) = text(activity.window.decorView, id)

    /** Whether Ann muted this contact, as the server tells her app. */
    private fun muted(userId: Long) = RetrofitConnectors.getMContactsConnector(app)
        .getContactInformation(RfPostDeviceObjectData(app, userId)).execute().body()!!.data!!.contact.isMuted

    /** Taps the item with this title in the popup menu that shows (androidx's, which Robolectric does not shadow). */
    private fun tapPopupItem(title: String) {
        val global = Class.forName("android.view.WindowManagerGlobal")
        // WindowManagerGlobal is reached by reflection to enumerate every attached root view, the
        // popup's window among them.
        val manager = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val roots = (global.getMethod("getViewRootNames").invoke(manager) as Array<String>)
            .map { global.getMethod("getRootView", String::class.java).invoke(manager, it) as View }
        // This recursive walk collects every ListView in a view tree, checking the view itself
        // before its children.
        fun lists(v: View): List<ListView> = when (v) {
            is ListView -> listOf(v)
            is android.view.ViewGroup -> (0 until v.childCount).flatMap { lists(v.getChildAt(it)) }
            else -> emptyList()
        }
        // The last ListView found is used, which comes from the last root in the returned name
        // list.
        val list = roots.flatMap { lists(it) }.last()
        // Items are matched by the toString of the adapter item. first throws when no item carries
        // the title.
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == title }
        // performItemClick calls the list's item click listener with a freshly built row view for
        // that position.
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
    }

    @Test
    fun contactDetailsShowTheSharedZonesInTheirStateAndMuteTheContact() {
        SignInSteps.registeredUser("h23-info@example.com", "Ann")
        // Bob's phone knows where it was a moment ago
        storeLocation(app, MLocation(timestamp = System.currentTimeMillis(), lat = 52.5, lng = 13.4))
        val bob = phone("h23-info-bob", "Bob")
        val (_, bobInPark) = zone(bob, "Park")
        join(ann(), link(bob, bobInPark, false))
        checkIn(bob, bobInPark, true)
        val (main, tab) = contactsTab()
        val info = details(main, tab, "Bob")
        assertEquals("Bob", text(info, R.id.textViewTitleContactDetails))
        // The one zone Bob created and Ann joined is counted here.
        assertEquals("Shared zones: 1", text(info, R.id.text_sharedZones))
        assertTrue(text(info, R.id.lastKnownLocation).startsWith("Last location check: "))
        val zones = laidOut(info.findViewById<ListView>(R.id.contact_zones_list))
        // Row 0 is built straight from the adapter, so the check does not depend on which children
        // happen to be attached.
        val park = zones.adapter.getView(0, null, zones)
        assertEquals("Park", text(park, R.id.zone_name))
        assertTrue(shown(park.findViewById<View>(R.id.in_zone_indicator)))
        assertTrue(text(park, R.id.in_zone_info_text).startsWith("From "))

        // mute, then unmute: the server keeps it, the bell shows it
        val bell = info.findViewById<ImageButton>(R.id.notifications_btn)
        val bobId = user("h23-info-bob@example.com").id
        // Each tap toggles the mute. The test waits for the overlay to hide before asking the
        // server.
        bell.performClick()
        assertTrue(AppStart.idleUntil { !shown(info, R.id.loading_overlay) })
        assertTrue(muted(bobId))
        // createdFromResId shows which drawable resource the bell was last given.
        assertEquals(R.drawable.ic_notifications_off_24px, shadowOf(bell.drawable).createdFromResId)
        bell.performClick()
        assertTrue(AppStart.idleUntil { !shown(info, R.id.loading_overlay) })
        assertFalse(muted(bobId))
        assertEquals(R.drawable.ic_notifications_active_24px, shadowOf(bell.drawable).createdFromResId)
    }

    /** The user's pull-to-refresh on this swipe container. */
    private fun swipe(swipe: SwipeRefreshLayout) {
        // Setting isRefreshing on its own does not call the listener, so the private mListener is
        // fetched by reflection and called the way a user pull would.
        swipe.isRefreshing = true
        (swipe.javaClass.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    @Test
    fun aRemovedContactLeavesTheTabUntilAddedBackFromTheDetails() {
        SignInSteps.registeredUser("h23-remove@example.com", "Ann")
        val bob = phone("h23-remove-bob", "Bob")
        // The second element of zone() is the creator's permission id, which link() needs.
        join(ann(), link(bob, zone(bob, "Park").second, false))
        val (main, tab) = contactsTab()
        val info = details(main, tab, "Bob")
        val pull = tab.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer)
        // Each call of names refreshes the list again and waits for the spinner to stop before it
        // reads the row names.
        val names = { swipe(pull); AppStart.idleUntil { !pull.isRefreshing }; rows(tab).map { text(it, R.id.contact_name) } }

        // The menu button opens the androidx popup that tapPopupItem searches for.
        info.findViewById<View>(R.id.menu_btn).performClick()
        tapPopupItem("Remove from contacts")
        assertTrue(AppStart.idleUntil { shown(info, R.id.buttonAddContact) })
        // A removed contact shows neither the contact indicator nor the mute bell.
        assertFalse(shown(info, R.id.your_contact_indicator) || shown(info, R.id.notifications_btn))
        assertEquals(emptyList<String>(), names())

        info.findViewById<View>(R.id.buttonAddContact).performClick()
        assertTrue(AppStart.idleUntil { shown(info, R.id.your_contact_indicator) })
        assertFalse(shown(info, R.id.buttonAddContact))
        // Adding Bob back brings his row into the tab again after the next refresh.
        assertEquals(listOf("Bob"), names())
    }

    @Test
    fun theDetailsNoteALocationSwitchedOffAndAnExpiredPlanAndFromTheWidgetBackGoesHome() {
        SignInSteps.registeredUser("h23-notes@example.com", "Ann")
        val bob = phone("h23-notes-bob", "Bob")
        val carl = phone("h23-notes-carl", "Carl")
        // FAMILY is set in the store before the joins, so both Carl and Ann can join the zone.
        user("h23-notes-bob@example.com").billingPlan = "FAMILY"
        val code = link(bob, zone(bob, "Park").second, false)
        join(carl, code)
        join(ann(), code)
        // Bob's plan ran out: three members are more than FREE allows; his phone has no location permission
        user("h23-notes-bob@example.com").billingPlan = "FREE"
        val bobId = user("h23-notes-bob@example.com").id
        // The main screen launches first. The details screen is then built directly with a widget
        // source extra, as if it had been opened from a widget.
        AppStart.launch()
        val info = Robolectric.buildActivity(ContactInfoActivity::class.java, Intent(app, ContactInfoActivity::class.java)
            .putExtra("contact_id", bobId).putExtra("source", "widget")).setup().get()
        AppStart.idleUntil { !shown(info, R.id.loading_overlay) }
        // While the plan is expired, the shared-zone count reads unknown instead of a number.
        assertEquals("Shared zones: unknown", text(info, R.id.text_sharedZones))
        assertTrue(shown(info, R.id.subscriptionExpiredLayout) && shown(info, R.id.locationSwitchedOffLayout))

        // renewed, and location allowed on his phone
        user("h23-notes-bob@example.com").billingPlan = "FAMILY"
        // The permissions are granted before Bob's device update is sent, so that update is built
        // while both location permissions are held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        on(bob) { RetrofitConnectors.getMUsersConnector(app).updateDeviceInformation(RfPostDeviceData(app)).execute() }
        // The pull-to-refresh reloads the details, which are expected to show the renewed plan and
        // the allowed location.
        swipe(info.findViewById(R.id.swipeContainer))
        AppStart.idleUntil { !info.findViewById<SwipeRefreshLayout>(R.id.swipeContainer).isRefreshing }
        assertEquals("Shared zones: 1", text(info, R.id.text_sharedZones))
        assertFalse(shown(info, R.id.subscriptionExpiredLayout) || shown(info, R.id.locationSwitchedOffLayout))

        // Back from a screen opened by the widget goes to the main screen.
        info.findViewById<View>(R.id.imageButton_back).performClick()
        val home = shadowOf(info).nextStartedActivity
        assertEquals(MainScreenActivity::class.java.name, home.component!!.className)
        // Masking with the flag checks only that CLEAR_TOP is set, whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP)
        assertTrue(info.isFinishing)
    }

    /** The invite-request card of this requester, laid out as shown. */
    private fun card(tab: MyContactsFragment, name: String): View {
        // The pager is laid out first so its pages exist as views.
        val cards = laidOut(tab.requireView().findViewById<CardSliderViewPager>(R.id.viewPagerNewContacts))
        fun find(v: View): View? = when {
            // Only a view whose parent is a RecyclerView is accepted, so the whole page is
            // returned rather than an inner view that also contains the name.
            v.findViewById<TextView>(R.id.textViewNameInvite)?.text?.toString() == name && v.parent is RecyclerView -> v
            v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        // The !! operator fails the test when no laid-out card shows that name.
        return find(cards)!!
    }

    @Test
    fun anInviteRequestIsDeniedOrAcceptedFromItsCardWithinTheCreatorsPlan() {
        SignInSteps.registeredUser("h23-requests@example.com", "Ann")
        val (garden, annInGarden) = zone(ann(), "Garden")
        // Manual approval means each join becomes a request that Ann resolves from a card.
        val code = link(ann(), annInGarden, true)
        // Phones are made in the order Dan, Bob, Carl, which makes Carl's request the newest.
        val (dan, bob, carl) = listOf("Dan", "Bob", "Carl").map { phone("h23-requests-${it.lowercase()}", it) }
        listOf(dan, bob, carl).forEach { assertEquals("INVITE_REQUESTED", join(it, code).code) }
        val (main, tab) = contactsTab()
        val cards = tab.requireView().findViewById<CardSliderViewPager>(R.id.viewPagerNewContacts)
        AppStart.idleUntil { cards.visibility == View.VISIBLE }
        // One card appears for each of the three requests.
        assertEquals(3, cards.adapter!!.itemCount)
        val store = AppStart.server.store
        // This lambda recomputes the names of all users holding a valid permission in Garden, in
        // the store's order.
        val members = { store.permissions.values.filter { it.valid && it.zoneId == garden }.map { store.users[it.userId]!!.name } }

        // the newest first: Carl's is denied, then Bob's accepted, who becomes a contact
        card(tab, "Carl").findViewById<View>(R.id.buttonDeny).performClick()
        // Denying removes Carl's card, leaving two.
        AppStart.idleUntil { cards.adapter!!.itemCount == 2 }
        // A denied request adds no member, so only Ann remains.
        assertEquals(listOf("Ann"), members())
        card(tab, "Bob").findViewById<View>(R.id.buttonAccept).performClick()
        AppStart.idleUntil { rows(tab).any { text(it, R.id.contact_name) == "Bob" } }
        // The accepted requester becomes Ann's only contact.
        assertEquals(listOf("Bob"), rows(tab).map { text(it, R.id.contact_name) })
        assertEquals(1, cards.adapter!!.itemCount)
        assertEquals(listOf("Ann", "Bob"), members())

        // Dan's would make three in the zone: Ann's FREE plan allows two, so the profile opens
        card(tab, "Dan").findViewById<View>(R.id.buttonAccept).performClick()
        // This lambda finds the last AlertDialog that is still showing. It is recomputed on each
        // call while the test idles.
        val dialog = { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing } }
        AppStart.idleUntil { dialog() != null }
        val warning = dialog()!!
        assertEquals("Your FREE plan does not allow more members in this zone.", warning.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The positive button leads to the profile screen.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(ProfileActivity::class.java, SignInSteps.started(main))
        // The refused accept leaves the members unchanged.
        assertEquals(listOf("Ann", "Bob"), members())
        // Its card goes with it, as the request is gone from the list the cards' taps read.
        assertEquals(0, cards.adapter!!.itemCount)
    }

    @Test
    fun theContactsTabLoadsTheNextPageAtItsLastRow() {
        SignInSteps.registeredUser("h23-pages@example.com", "Ann")
        // The plan is raised before the joins, and the test then expects all 51 joiners to be
        // listed.
        user("h23-pages@example.com").billingPlan = "BUSINESS"
        val code = link(ann(), zone(ann(), "Club").second, false)
        // There are 51 joiners, one more than the first page of 50 that the next assertions
        // expect.
        repeat(51) { join(phone("h23-pages-$it", "Member $it"), code) }
        val tab = contactsTab().second
        val list = tab.requireView().findViewById<RecyclerView>(R.id.list)
        AppStart.idleUntil { list.adapter!!.itemCount == 50 }
        assertEquals(50, list.adapter!!.itemCount)
        // While the server fails, the next page ends with its loader gone; the last row, shown
        // again, loads it.
        AppStart.failing("contacts/getContacts") {
            list.scrollToPosition(49)
            laidOut(list)
            AppStart.settle()
        }
        // After the failure the loader view is hidden instead of being left visible.
        assertFalse(shown(tab.requireView().findViewById<View>(R.id.loadingView)))
        // Rebinding row 49 shows the last row again, which requests the next page, and the request
        // now succeeds.
        list.adapter!!.notifyItemChanged(49)
        laidOut(list)
        AppStart.idleUntil { list.adapter!!.itemCount == 51 }
        assertEquals(51, list.adapter!!.itemCount)
        // Once the 51st contact has loaded, the loader is hidden again.
        assertFalse(shown(tab.requireView().findViewById<View>(R.id.loadingView)))

        // Inviting them to another zone lists them by pages too, likewise.
        val hall = zone(ann(), "Hall")
        // The invite screen for the second zone gets the zone id and Ann's permission id as
        // extras.
        val invite = Robolectric.buildActivity(InviteContactsActivity::class.java,
            Intent().putExtra("zone_id", hall.first).putExtra("permission_id", hall.second)).setup().get()
        val contacts = invite.findViewById<ListView>(R.id.listContacts)
        AppStart.idleUntil { contacts.adapter?.count == 50 }
        // Laying out the list while getContacts fails triggers its next page load, which then
        // fails.
        AppStart.failing("contacts/getContacts") {
            laidOut(contacts)
            AppStart.settle()
        }
        // After the failed load, no footer loader is left on the list.
        assertEquals(0, contacts.footerViewsCount)
        laidOut(contacts)
        // The test waits for both conditions together, so a footer that is still loading does not
        // pass.
        AppStart.idleUntil { contacts.footerViewsCount == 0 && contacts.adapter.count == 51 }
        assertEquals(listOf(51, 0), listOf(contacts.adapter.count, contacts.footerViewsCount))
    }
}
