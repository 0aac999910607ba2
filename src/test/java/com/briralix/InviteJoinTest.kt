/*
 * Robolectric tests of inviting people to zones and joining them. Ann uses this phone through its
 * screens, while other users are ContactWidgetTest.Phone objects calling the same server's API
 * directly. Most screens are not started by Robolectric. open takes the intent the previous screen
 * recorded, checks its class and builds that activity from it, so each screen sees only the extras
 * the app put on the intent. Helpers wait with AppStart.idleUntil for server-backed loads (members
 * list, chooser, join preview) before clicking, and alert reads the newest shown AlertDialog and
 * presses its OK. Invite codes come from the server's store or from API replies, and results are
 * checked there too.
 */
package com.briralix

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.DialogFragment
import com.briralix.constants.RuntimeConstants
import com.briralix.dialogs.InviteDialog
import com.briralix.dialogs.NewZoneDialog
import com.briralix.dialogs.PermissionDialog
import com.briralix.dialogs.ShowImageDialog
import com.briralix.dialogs.ShowPublicUserDialog
import com.briralix.models.MLatLng
import com.briralix.models.Zone
import com.briralix.models.ZoneCategory
import com.briralix.models.ZoneType
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.models.RfPermission
import com.briralix.retrofit.models.RfPostDeviceData
import com.briralix.retrofit.models.RfPostDeviceObjectData
import com.briralix.ui.contact.ContactInfoActivity
import com.briralix.ui.contact.ContactsInZoneActivity
import com.briralix.ui.joinZone.JoinZoneActivity
import com.briralix.ui.joinZone.QrScannerActivity
import com.briralix.ui.joinZone.components.JoinZoneDetailsFragment
import com.briralix.ui.main.MainScreenActivity
import com.briralix.ui.zoneSettings.InviteContactsActivity
import com.briralix.ui.zoneSettings.ShareLinkActivity
import com.github.islamkhsh.CardSliderViewPager
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import me.dm7.barcodescanner.zxing.ZXingScannerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/**
 * Invites and joining: Ann, on this phone, invites to her zones; Bea, another user whose phone
 * talks to the same stand-in server, joins them (or the other way round).
 */
@RunWith(RobolectricTestRunner::class)
class InviteJoinTest {

    /**
     * A getter, so each use reads the application RuntimeEnvironment holds at that moment.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Read through AppStart each time, so it is always the store of the server the current test
     * talks to.
     */
    private val store get() = AppStart.server.store

    /** Ann signs up on this phone; the app, started again, shows the main screen. */
    private fun annOnThisPhone(email: String): MainScreenActivity {
        // The user is registered before the app starts, so the launch goes straight to the main
        // screen.
        SignInSteps.registeredUser(email, "Ann")
        return AppStart.launch() as MainScreenActivity
    }

    /** A zone of Ann's, made as the create-zone screen makes it, through the app's own connector. */
    private fun annsZone(name: String): Long =
        RetrofitConnectors.getMZonesConnector(app).create(RfPostDeviceObjectData(app, Zone(-1L, name, "",
            AppStart.server.baseUrl() + "/files/zone.png", ZoneType.RADIUS, ZoneCategory.HOME, MLatLng(52.52, 13.40), 150.0, "[]", null)))
            .execute().body()!!.data!!.id

    /**
     * Ann's permission in this zone, found by the user's name "Ann".
     */
    private fun annsPermission(zoneId: Long): Long =
        store.permissions.values.first { it.zoneId == zoneId && store.users[it.userId]!!.name == "Ann" }.id

    /** Ann's members screen of the zone (as the zone image opens it), once it has loaded. */
    private fun members(zoneId: Long): ContactsInZoneActivity {
        // Built with only the zone_id extra, which is all the screen needs.
        val members = Robolectric.buildActivity(ContactsInZoneActivity::class.java,
            Intent(app, ContactsInZoneActivity::class.java).putExtra("zone_id", zoneId)).setup().get()
        // Waits until at least Ann's own row has loaded.
        assertTrue(AppStart.idleUntil { members.findViewById<ListView>(R.id.contactsZone).adapter.count > 0 })
        return members
    }

    /** The invite button, then the chooser once it knows whether Ann has contacts. */
    private fun chooser(members: ContactsInZoneActivity): View {
        members.findViewById<View>(R.id.inviteButton).performClick()
        // The chooser first checks with the server whether Ann has contacts; its rows are read
        // only once the overlay is gone.
        assertTrue(AppStart.idleUntil { dialog<InviteDialog>(members)?.view?.findViewById<View>(R.id.loadingOverlay)?.visibility == View.GONE })
        return dialog<InviteDialog>(members)!!.requireView()
    }

    /**
     * The most recently added dialog of the type, or null if none is attached.
     */
    private inline fun <reified T : DialogFragment> dialog(activity: FragmentActivity): T? =
        activity.supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull()

    private fun <T : Activity> open(from: Activity, type: Class<T>): T {
        // Peeking waits without consuming; nextStartedActivity then removes the intent, so each
        // start is opened once.
        assertTrue(AppStart.idleUntil { shadowOf(from).peekNextStartedActivity() != null })
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        // Built and taken through its whole start-up with the recorded intent, as the system would
        // start it.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The share-link screen, opened from the members screen's chooser, once the link is shown. */
    private fun shareLink(zoneId: Long): ShareLinkActivity {
        val members = members(zoneId)
        chooser(members).findViewById<View>(R.id.linearLayout_shareLink).performClick()
        val share = open(members, ShareLinkActivity::class.java)
        // The link text appears only after the server has made the invite.
        assertTrue(AppStart.idleUntil { text(share, R.id.link_to_share).isNotEmpty() })
        return share
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The message (or else the title) of the alert on screen, after which its OK is pressed. */
    private fun alert(): String {
        assertTrue(AppStart.idleUntil { ShadowDialog.getShownDialogs().any { it is AlertDialog && it.isShowing } })
        // The last AlertDialog still showing, so an older dismissed alert is never read.
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last { it.isShowing }
        // Some alerts have only a title, so an empty or missing message falls back to the title
        // view.
        val message = dialog.findViewById<TextView>(android.R.id.message)?.text?.toString().orEmpty()
            .ifEmpty { dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString() }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        return message
    }

    /** What a phone's camera reads from the QR code on the screen. */
    private fun scan(image: ImageView): String {
        // Reads the QR code the screen drew: the ARGB pixels go into ZXing's luminance source, are
        // binarized and decoded. decode throws if no code is found.
        val bitmap: Bitmap = (image.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }

    /** The join screen as the Zones tab's FAB and the "Join zone" tile of NewZoneDialog open it. */
    private fun joinTile(main: MainScreenActivity): JoinZoneActivity {
        main.findViewById<View>(R.id.fab).performClick()
        assertTrue(AppStart.idleUntil { dialog<NewZoneDialog>(main)?.view != null })
        // The join tile in the create-zone dialog starts JoinZoneActivity.
        dialog<NewZoneDialog>(main)!!.requireView().findViewById<View>(R.id.linearLayout_joinZone).performClick()
        return open(main, JoinZoneActivity::class.java)
    }

    /** The preview of the zone the join screen shows once the server found the invite. */
    private fun preview(join: JoinZoneActivity): JoinZoneDetailsFragment {
        // Waits until a preview fragment has a view and returns the newest one, since a recreated
        // screen may add a new one.
        assertTrue(AppStart.idleUntil { join.supportFragmentManager.fragments.any { it is JoinZoneDetailsFragment && it.view != null } })
        return join.supportFragmentManager.fragments.filterIsInstance<JoinZoneDetailsFragment>().last()
    }

    private fun View.click(id: Int) = findViewById<View>(id).performClick()

    /** The join button of the preview; the app goes back to the main screen once joined. */
    private fun joinFrom(join: JoinZoneActivity) {
        preview(join).requireView().click(R.id.join_button)
        assertTrue(AppStart.idleUntil { shadowOf(join).peekNextStartedActivity() != null })
        // A completed join sends the app back to the main screen.
        assertEquals(MainScreenActivity::class.java.name, shadowOf(join).nextStartedActivity.component!!.className)
    }

    // ---- jobs ----

    @Test
    fun theInviteButtonOpensTheChooserWhoseShareLinkRowOpensTheLinkScreen() {
        annOnThisPhone("h22-chooser@example.com")
        val zoneId = annsZone("Home")
        val members = members(zoneId)
        val chooser = chooser(members)
        // Ann has no contacts yet: only the share link is offered
        assertEquals(View.GONE, chooser.findViewById<View>(R.id.linearLayout_inviteContact).visibility)
        chooser.click(R.id.linearLayout_shareLink)
        val started = shadowOf(members).nextStartedActivity
        assertEquals(ShareLinkActivity::class.java.name, started.component!!.className)
        // The link screen is started with the zone and Ann's permission in that zone.
        assertEquals(listOf(zoneId, annsPermission(zoneId)), listOf(started.getLongExtra("zone_id", 0), started.getLongExtra("permission_id", 0)))
    }

    @Test
    fun aContactFoundBySearchIsSelectedAndInvited() {
        annOnThisPhone("h22-contacts@example.com")
        // Bea became Ann's contact in another zone of Ann's; Cy in yet another
        val bea = ContactWidgetTest.Phone("h22-contacts-bea@example.com", "Bea")
        val cy = ContactWidgetTest.Phone("h22-contacts-cy@example.com", "Cy")
        // Each phone joins a separate new "Home" zone by a share link, so both Bea and Cy become
        // Ann's contacts without being in Office.
        for (phone in listOf(bea, cy)) {
            val home = annsZone("Home")
            // Asks for one share-link invite on Ann's permission and takes the secret of the first
            // invite returned.
            val code = RetrofitConnectors.getMZonesConnector(app).generateInvites(RfPostDeviceObjectData(app,
                ShareLinkActivity.GenerateInvites("share_link", annsPermission(home), false))).execute().body()!!.data!![0].secret
            phone.call("zones/join", mapOf("inviteCode" to code))
        }
        // Office has only Ann, so both contacts are offered for it.
        val office = annsZone("Office")
        val members = members(office)
        val chooser = chooser(members)
        chooser.click(R.id.linearLayout_inviteContact)
        val invite = open(members, InviteContactsActivity::class.java)
        val list = invite.findViewById<ListView>(R.id.listContacts)
        assertTrue(AppStart.idleUntil { list.adapter.count == 2 })
        // Invite stays disabled until a contact is chosen.
        assertFalse(invite.findViewById<View>(R.id.inviteButton).isEnabled)

        invite.findViewById<EditText>(R.id.fieldSearch).setText("be")
        // The search narrows the list to one contact.
        assertEquals(1, list.adapter.count)
        // Clicking the row's view moves that contact into the chosen list.
        list.adapter.getView(0, null, list).performClick()
        val chosen = invite.findViewById<ListView>(R.id.listShared)
        assertEquals(listOf("Bea"), (0 until chosen.adapter.count).map { (chosen.adapter.getItem(it) as com.briralix.retrofit.models.user.RfContactInformation).user.name })
        // Choosing the contact leaves the search list unchanged.
        assertEquals(1, list.adapter.count)
        invite.findViewById<View>(R.id.inviteButton).performClick()
        // The screen confirms the notification and closes after OK.
        assertEquals(invite.getString(R.string.user_is_notified_about_invite), alert())
        assertTrue(invite.isFinishing)
        // Bea's app lists the invite to Ann's Office; Cy's none
        assertEquals(listOf("Office"), bea.call("zones/getAll", null).asJsonObject["invites"].asJsonArray.map { it.asJsonObject["zone"].asJsonObject["name"].asString })
        // Only the chosen contact gets an invite.
        assertEquals(0, cy.call("zones/getAll", null).asJsonObject["invites"].asJsonArray.size())
    }

    @Test
    fun theShareLinkAndItsQrCodeCarryTheCodeByWhichBeaJoinsAndShowsAmongTheMembers() {
        annOnThisPhone("h22-share@example.com")
        val zoneId = annsZone("Garden")
        val share = shareLink(zoneId)
        // The invite the screen made is found in the store by the id the screen holds.
        val code = store.invites[share.inviteId]!!.secret
        val link = RuntimeConstants.BASE_URL + "/join/" + code
        assertEquals(link, text(share, R.id.link_to_share))
        // The QR code carries exactly the same link as the text.
        assertEquals(link, scan(share.findViewById(R.id.qr_code)))

        share.findViewById<View>(R.id.copy_link_btn).performClick()
        assertEquals(link, (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
        share.findViewById<View>(R.id.copy_send_btn).performClick()
        // Send starts a chooser; the ACTION_SEND intent inside it carries the message.
        val sent = shadowOf(share).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        val message = sent.getStringExtra(Intent.EXTRA_TEXT)!!
        // The message names the sender, quotes the zone name and ends with the link.
        assertTrue(message, message.startsWith("Ann ") && message.contains("\"Garden\"") && message.endsWith(link))

        ContactWidgetTest.Phone("h22-share-bea@example.com", "Bea").call("zones/join", mapOf("inviteCode" to code))
        val list = members(zoneId).findViewById<ListView>(R.id.contactsZone)
        // The members list shows Bea once her join has reached the server.
        assertTrue(AppStart.idleUntil { list.adapter.count == 2 })
        assertEquals(setOf("Ann", "Bea"), (0 until 2).map { (list.adapter.getItem(it) as RfPermission).publicUser.name }.toSet())
    }

    @Test
    fun aPastedShareLinkShowsTheZoneWhichAnnJoinsWithHerChoices() {
        val main = annOnThisPhone("h22-join@example.com")
        val bea = ContactWidgetTest.Phone("h22-join-bea@example.com", "Bea")
        // The second value of zone() is the invite code, the first the owner's permission.
        val (_, code) = bea.zone("Lake")
        var join = joinTile(main)
        join.findViewById<EditText>(R.id.fieldLink).setText(RuntimeConstants.BASE_URL + "/join/" + code)
        // Waits for the pasted link to be found before recreating.
        preview(join)
        // A rotation makes the screen again at the link it holds, which finds the zone anew.
        join = AppStart.recreate(join) as JoinZoneActivity
        val preview = preview(join).requireView()
        // Exactly one preview after recreation, so the old fragment is not kept next to a new one.
        assertEquals(1, join.supportFragmentManager.fragments.count { it is JoinZoneDetailsFragment })
        assertEquals("Lake", text(join, R.id.text_view_title_zone_details))
        // the members and the admin who made it
        assertEquals(1, preview.findViewById<LinearLayout>(R.id.image_container).childCount)
        assertTrue(preview.findViewById<TextView>(R.id.textView_by).text.isNotEmpty())
        // A link join offers no reject, unlike a contact invite; the "nobody" visibility choice is
        // hidden as well.
        assertEquals(View.GONE, preview.findViewById<View>(R.id.reject_button).visibility)
        assertEquals(View.GONE, preview.findViewById<View>(R.id.radioButton_nobody).visibility)

        // Toggles notifications on and chooses visibility to the creator before joining.
        preview.click(R.id.switch_zoneNotifications)
        preview.click(R.id.radioButton_creator)
        joinFrom(join)
        val mine = store.permissions.values.single { it.valid && store.users[it.userId]!!.email == "h22-join@example.com" && store.zones[it.zoneId]!!.name == "Lake" }
        // The new permission stores those choices: member type, creator visibility, notify on and
        // notifyMyself off.
        assertEquals(listOf("MEMBER", "CREATOR", true, false), listOf(mine.type, mine.visibility, mine.notify, mine.notifyMyself))
    }

    @Test
    fun aShareLinkOpenedElsewhereOpensTheJoinScreenWithTheZone() {
        annOnThisPhone("h22-deeplink@example.com")
        val (_, code) = ContactWidgetTest.Phone("h22-deeplink-bea@example.com", "Bea").zone("Dune")
        // The link as another app opens it. The BROWSABLE category makes only filters that accept
        // links match.
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(RuntimeConstants.BASE_URL + "/join/" + code)).addCategory(Intent.CATEGORY_BROWSABLE)
        // The manifest must send the link to exactly one activity.
        val found = app.packageManager.queryIntentActivities(view, 0).single().activityInfo
        assertEquals(JoinZoneActivity::class.java.name, found.name)
        // Started with the explicit class found above, keeping the link as the intent's data.
        val join = AppStart.launch(view.setClassName(app, found.name)) as JoinZoneActivity
        preview(join)
        assertEquals("Dune", text(join, R.id.text_view_title_zone_details))
        // the manual entry is hidden while the link's code is looked up
        assertEquals(View.GONE, join.findViewById<View>(R.id.fieldLink).visibility)
        joinFrom(join)
        // The zone then has two valid permissions, Bea's and Ann's.
        assertTrue(store.zones.values.single { it.name == "Dune" }.let { z -> store.permissions.values.count { it.zoneId == z.id && it.valid } == 2 })
    }

    @Test
    fun theScannedQrCodeOfALinkOpensTheZoneOnceTheCameraIsAllowed() {
        val main = annOnThisPhone("h22-qr@example.com")
        val (_, code) = ContactWidgetTest.Phone("h22-qr-bea@example.com", "Bea").zone("Pier")
        val join = joinTile(main)
        join.findViewById<View>(R.id.scanQrBtn).performClick()
        // no camera yet: the app asks for it, and the user allows it
        assertTrue(AppStart.idleUntil { dialog<PermissionDialog>(join)?.view != null })
        dialog<PermissionDialog>(join)!!.requireView().click(R.id.button_accessCamera)
        val asked = shadowOf(join).lastRequestedPermission
        // The system request uses code 5 and asks only for CAMERA.
        assertEquals(listOf(5, listOf(Manifest.permission.CAMERA)), listOf(asked.requestCode, asked.requestedPermissions.toList()))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Robolectric does not deliver the answer itself, so the grant is passed in by hand; 0 is
        // PERMISSION_GRANTED.
        join.onRequestPermissionsResult(5, arrayOf(Manifest.permission.CAMERA), intArrayOf(0))

        val scanner = open(join, QrScannerActivity::class.java)
        // The scanner view is the first child of the activity's content view.
        val camera = scanner.window.decorView.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) as ZXingScannerView }
        // simulateScan hands the decoded link to the scanner as a QR result; true means it was
        // taken.
        assertTrue(camera.simulateScan(Result(RuntimeConstants.BASE_URL + "/join/" + code, null, null, BarcodeFormat.QR_CODE)))
        assertTrue(scanner.isFinishing)
        // The scanner's result is handed back to the join screen by hand, as Robolectric does not
        // return it.
        shadowOf(join).receiveResult(Intent(join, QrScannerActivity::class.java), shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        preview(join)
        assertEquals("Pier", text(join, R.id.text_view_title_zone_details))
    }

    @Test
    fun theAdminsAvatarShowsTheirCardAndTheZonePictureShowsFullSize() {
        val main = annOnThisPhone("h22-card@example.com")
        val bea = ContactWidgetTest.Phone("h22-card-bea@example.com", "Bea")
        val (_, code) = bea.zone("Hill")
        val join = joinTile(main)
        // A bare code, without the link around it, is accepted too.
        join.findViewById<EditText>(R.id.fieldLink).setText(code)
        val preview = preview(join).requireView()

        // The first picture in the "by" row is the admin, Bea.
        preview.findViewById<LinearLayout>(R.id.by_image_container).getChildAt(0).performClick()
        assertTrue(AppStart.idleUntil { dialog<ShowPublicUserDialog>(join)?.view?.findViewById<TextView>(R.id.text_username)?.text?.toString() == "Bea" })
        dialog<ShowPublicUserDialog>(join)!!.requireView().click(R.id.button_details)
        val details = shadowOf(join).nextStartedActivity
        assertEquals(ContactInfoActivity::class.java.name, details.component!!.className)
        // Details opens Bea's contact screen by her user id.
        assertEquals(bea.id, details.getLongExtra("contact_id", 0))
        dialog<ShowPublicUserDialog>(join)!!.requireView().click(R.id.button_Close)

        preview.click(R.id.shimmer_view_zonePicture)
        // Picasso hands the loaded picture over after a short delay on the main looper's clock
        assertTrue(AppStart.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); dialog<ShowImageDialog>(join)?.view?.findViewById<ImageView>(R.id.bigImage)?.drawable != null })
        // The dialog shows the zone's stored picture URL.
        assertEquals(store.zones.values.single { it.name == "Hill" }.pictureUrl, dialog<ShowImageDialog>(join)!!.imageUrl)
        dialog<ShowImageDialog>(join)!!.requireView().click(R.id.button_Close)
        // The dialog is gone from the fragment manager after Close.
        assertTrue(AppStart.idleUntil { dialog<ShowImageDialog>(join) == null })
    }

    // ---- rules and branches ----

    @Test
    fun theLinkSwitchesSetHowOthersJoinAndRevokingEndsTheLink() {
        annOnThisPhone("h22-switches@example.com")
        val zoneId = annsZone("Yard")
        val share = shareLink(zoneId)
        val first = store.invites[share.inviteId]!!
        // join as admin: Bea, who joins by it, becomes an admin
        share.findViewById<View>(R.id.switch_as_admin).performClick()
        // The switch saves the role on the invite; waiting on the store confirms the server got
        // it.
        assertTrue(AppStart.idleUntil { first.inviteeRole == "CREATOR" })
        val bea = ContactWidgetTest.Phone("h22-switches-bea@example.com", "Bea")
        bea.call("zones/join", mapOf("inviteCode" to first.secret))
        // Bea, who joined by that link, is an admin of the zone.
        assertEquals("CREATOR", store.permissions.values.single { it.zoneId == zoneId && it.userId == bea.id }.type)
        // manual approve makes the link private
        share.findViewById<View>(R.id.switch_manual_approve).performClick()
        // Manual approve turns the link into a private one on the server.
        assertTrue(AppStart.idleUntil { first.type == "SHARE_LINK_PRIVATE" })
        share.findViewById<View>(R.id.revoke_btn).performClick()
        // After a revoke the screen confirms and closes.
        assertEquals(share.getString(R.string.successful_revoked_invite), alert())
        assertTrue(share.isFinishing)
        // the screen, opened again, makes a new link
        assertTrue(shareLink(zoneId).inviteId != first.id)
    }

    @Test
    fun aJoinerIsToldWhenTheLinkIsWrongPrivateRevokedOrTheZoneIsFull() {
        val main = annOnThisPhone("h22-refused@example.com")
        val bea = ContactWidgetTest.Phone("h22-refused-bea@example.com", "Bea")
        val (_, code) = bea.zone("Barn")
        val link = RuntimeConstants.BASE_URL + "/join/" + code
        // a link ending in a 6-character code is looked up as it is pasted; else the button sends it
        fun tryLink(text: String, press: Boolean = false, join: JoinZoneActivity = joinTile(main)): JoinZoneActivity = join.apply {
            findViewById<EditText>(R.id.fieldLink).setText(text)
            if (press) findViewById<View>(R.id.button_process_link).performClick()
        }
        // Text that is not a link is refused as invalid.
        val first = tryLink("no link", press = true)
        assertEquals(main.getString(R.string.link_invalid), alert())
        // A well-formed code that no invite has.
        tryLink("zzzzzz", press = true, join = first)
        assertEquals(main.getString(R.string.invite_not_found_by_link), alert())

        // Bea's FREE plan allows two members, and Cy took the second place
        ContactWidgetTest.Phone("h22-refused-cy@example.com", "Cy").call("zones/join", mapOf("inviteCode" to code))
        tryLink(link, join = first)
        preview(first).requireView().click(R.id.join_button)
        // The refusal leaves the join screen open.
        assertEquals(main.getString(R.string.billing_plan_admins_not_fit_to_join), alert())
        assertFalse(first.isFinishing)

        // a private link: joining sends Bea a request instead
        val invite = store.invites.values.single { it.secret == code }
        // Bea sets the existing invite to manual approve, which makes the same code a request for
        // approval.
        bea.call("zones/updateInvite", null) { addProperty("id", invite.id); addProperty("key", "manual_approve"); addProperty("value", true) }
        val join = tryLink(link)
        preview(join).requireView().click(R.id.join_button)
        // The request is created and the screen closes after OK.
        assertEquals(main.getString(R.string.your_request_created), alert())
        assertTrue(join.isFinishing)
        // Bea's API reply lists Ann's request.
        assertEquals(listOf("Ann"), bea.call("zones/getAll", null).asJsonObject["inviteRequests"].asJsonArray.map { it.asJsonObject["requester"].asJsonObject["name"].asString })

        // a revoked link is found no more
        bea.call("zones/updateInvite", null) { addProperty("id", invite.id); addProperty("key", "revoke"); addProperty("value", true) }
        // Once revoked, the same link is not found.
        tryLink(link, press = true)
        assertEquals(main.getString(R.string.invite_not_found_by_link), alert())
    }

    @Test
    fun aContactInvitesCardOpensItsZoneForRejectingAndItsCodeIsForTheInviteeOnly() {
        // Ann is registered but the app is not started yet, so the invite is there at its first
        // load.
        SignInSteps.registeredUser("h22-card-invite@example.com", "Ann")
        val ann = store.users.values.single { it.email == "h22-card-invite@example.com" }
        val bea = ContactWidgetTest.Phone("h22-card-invite-bea@example.com", "Bea")
        val cy = ContactWidgetTest.Phone("h22-card-invite-cy@example.com", "Cy")
        val (beaPermission, _) = bea.zone("Cabin")
        for (invitee in listOf(ann.id, cy.id)) {
            // Each invitee gets a separate contact invite to Cabin.
            bea.call("zones/generateInvites", mapOf("permissionId" to beaPermission, "type" to "contacts", "userIds" to listOf(invitee)))
        }
        // Cy's code is read from his own invites; it is used against Ann at the end.
        val forCy = cy.call("zones/getAll", null).asJsonObject["invites"].asJsonArray.single().asJsonObject["secret"].asString
        val main = AppStart.launch() as MainScreenActivity
        val cards = main.findViewById<CardSliderViewPager>(R.id.viewPagerNewZones)
        // The invite cards appear once the main screen has loaded Ann's invites.
        assertTrue(AppStart.idleUntil { cards.visibility == View.VISIBLE })
        // The card pager needs a layout before its card views, and the details button, exist.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        cards.layout(0, 0, 1000, 1000)
        cards.findViewById<View>(R.id.buttonDetails).performClick()
        val join = open(main, JoinZoneActivity::class.java)
        val preview = preview(join).requireView()
        // A contact invite's preview offers reject.
        assertEquals(View.VISIBLE, preview.findViewById<View>(R.id.reject_button).visibility)
        preview.click(R.id.reject_button)
        assertTrue(AppStart.idleUntil { shadowOf(join).peekNextStartedActivity() != null })
        assertEquals(MainScreenActivity::class.java.name, shadowOf(join).nextStartedActivity.component!!.className)
        // After the reject, Cabin still has only Bea's permission.
        assertEquals(1, bea.call("zones/getZoneDetails", mapOf("id" to store.zones.values.single { it.name == "Cabin" }.id)).asJsonObject["totalPermissions"].asInt)
        // Ann's own list holds no invites after rejecting.
        assertEquals(0, RetrofitConnectors.getMZonesConnector(app).getAll(RfPostDeviceData(app)).execute().body()!!.data!!.invites.size)

        // Cy's code, typed on Ann's phone
        val other = joinTile(main)
        other.findViewById<EditText>(R.id.fieldLink).setText(forCy)
        other.findViewById<View>(R.id.button_process_link).performClick()
        // Cy's code typed on Ann's phone is refused as meant for someone else.
        assertEquals(main.getString(R.string.this_invite_is_for_other_person), alert())
    }
}
