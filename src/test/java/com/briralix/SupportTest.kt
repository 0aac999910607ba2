/*
 * Drives the support screens as a user would under Robolectric, then checks both what the screens
 * show and what the server holds afterwards. Each test first makes a User, whose init signs a
 * device in, finishes registration and stores the token and user id in shared preferences, so the
 * app started afterwards runs as that user. The User's call method seeds or reads tickets directly
 * on the server. supportHome, next and openFromList chain the navigation from the main screen to a
 * ticket. AppStart.idleUntil and settle let asynchronous loads land before each assertion.
 */
package com.briralix

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import backend.Supports
import com.briralix.objectbox.models.MLocation
import com.briralix.objectbox.models.MLog
import com.briralix.objectbox.providers.storeLocation
import com.briralix.objectbox.providers.storeLog
import com.briralix.ui.support.CreateTicketActivity
import com.briralix.ui.support.SupportActivity
import com.briralix.ui.support.SupportTicketActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.stfalcon.chatkit.messages.MessageInput
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SupportTest {

    /** A user who signed up on this phone before: the server knows the device, the app keeps its token. */
    class User(email: String) {
        /**
         * Device secret taken from the login answer; call sends it with every request, and init
         * also stores it as ACCESS_TOKEN.
         */
        val secret: String

        /**
         * Order matters: secret has to be assigned before the call on the next step runs, because
         * call reads it.
         */
        init {
            // Sent through AppStart.post with no secret. The one answer carries both the device
            // and the user objects that the steps below read.
            val login = AppStart.post("identities/loginOrRegisterDeviceViaFirebaseUser", JsonObject().apply {
                addProperty("idToken", "stub-token:$email:$email:true")
            }).asJsonObject
            secret = login["device"].asJsonObject["secret"].asString
            // The name is the email's text before its first '@'; an email without '@' gives the
            // whole string.
            call("identities/finishRegistration", null) { addProperty("name", email.substringBefore('@')) }
            // Mode 0 is the private mode. commit writes synchronously, so the token and user id
            // are stored before any activity is built.
            RuntimeEnvironment.getApplication().getSharedPreferences("SHARED_PREFERENCES", 0).edit()
                .putString("ACCESS_TOKEN", secret)
                .putLong("CURRENT_USER_ID", login["user"].asJsonObject["id"].asLong).commit()
        }

        /** What the user's phone would ask the server. */
        fun call(method: String, obj: Any?, more: JsonObject.() -> Unit = {}): JsonElement = AppStart.call(secret, method, obj, more)

        /**
         * Reads the ticket back from the server; tests inspect its topic, state and messages
         * array.
         */
        fun ticket(id: Long) = call("supports/getTicketMessages", mapOf("ticketId" to id)).asJsonObject
    }

    /**
     * A getter, so each use fetches the application Robolectric set up for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** From the app's start (the main screen of a signed-in user), the main menu's "Support". */
    private fun supportHome(): SupportActivity {
        val main = AppStart.launch()
        main.findViewById<View>(R.id.menu_btn).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The popup is never laid out, so the Support item is handed straight to the menu's click
        // listener through its shadow.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.action_support))
        return next(main, SupportActivity::class.java)
    }

    /**
     * Waits for the activity `from` started, checks its class and builds that activity with the
     * same intent, so the new screen gets its extras as on a device.
     */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // peek leaves the intent queued, so waiting does not consume it; nextStartedActivity on
        // the next line removes it.
        AppStart.idleUntil { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Index 0 is the open-tickets tab and 1 the archive, as the tests use them.
     */
    private fun tab(activity: FragmentActivity, tab: Int) = activity.supportFragmentManager.fragments[tab].requireView()

    /**
     * Both tabs use the same list id, so the lookup is scoped to the chosen tab's view.
     */
    private fun list(activity: FragmentActivity, tab: Int): ListView = tab(activity, tab).findViewById(R.id.list_open_tickets)

    /**
     * Checks only the view's own visibility, not its parents', unlike isShown.
     */
    private fun shown(activity: Activity, id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Throws if the latest dialog is not an AlertDialog or has no message view.
     */
    private fun dialogMessage() = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    /** Answers the gallery picker the activity started with a picture. */
    private fun pickFromGallery(activity: Activity) {
        // The started intent is a chooser whose EXTRA_INTENT holds the ACTION_PICK request.
        // Reading it here also removes it from the queue.
        val picker = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_PICK, picker.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.action)
        val image = Uri.parse("content://com.example.gallery/images/7")
        // A real 40x30 PNG, so the app can decode whatever it reads from the URI.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The supplier builds a new stream on each open, so the app may read the picture more than
        // once.
        shadowOf(app.contentResolver).registerInputStreamSupplier(image) { ByteArrayInputStream(png.toByteArray()) }
        // Delivers the result for the picker's intent, which reaches the activity's result
        // handling as if the user chose the image.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(image))
    }

    /**
     * Creates a ticket through the API with no images and returns its id; used to put server state
     * in place before any screen opens.
     */
    private fun newTicket(user: User, topic: String, message: String): Long =
        user.call("supports/create", mapOf("topic" to topic, "message" to message, "attachedImages" to emptyList<String>()))
            .asJsonObject["id"].asLong

    /** Opens the ticket from the Open tab of the support home, as a user taps it. */
    private fun openFromList(): SupportTicketActivity {
        val home = supportHome()
        // Rows appear only after the list loads. The first row is tapped, so each caller has just
        // one open ticket.
        AppStart.idleUntil { list(home, 0).childCount > 0 }
        list(home, 0).getChildAt(0).performClick()
        val ticket = next(home, SupportTicketActivity::class.java)
        // Waits until at least the opening message is in the conversation.
        AppStart.idleUntil { ticket.adapterWrapper.adapter.itemCount > 0 }
        // The first loads end before anything changes on the server: an answer to a load started
        // earlier must not arrive after that of a later one.
        AppStart.settle()
        return ticket
    }

    @Test
    fun supportHomeListsOpenTicketsAndTheArchiveAndCreatesATicket() {
        val user = User("h13-home@example.com")
        newTicket(user, "GENERAL", "How do I share a zone?")
        // The second ticket is closed right away, so the user has one open and one archived
        // ticket.
        user.call("supports/closeTicket", newTicket(user, "TECHNICAL", "The map does not load"))
        // While the server fails to list the tickets, neither tab keeps spinning.
        AppStart.failing("supports/getAll") {
            val failed = supportHome()
            // Selecting the archive tab makes both tabs try to load while getAll fails.
            failed.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
            AppStart.settle()
            // Both tabs are checked: a failed load has to stop the refresh spinner in each one.
            assertEquals(listOf(false, false), (0..1).map { tab(failed, it).findViewById<SwipeRefreshLayout>(R.id.swipe_container).isRefreshing })
        }
        // Opened after the failing block ends, so the server lists normally again.
        val home = supportHome()
        AppStart.idleUntil { list(home, 0).childCount > 0 }
        assertEquals(1, list(home, 0).childCount)
        // The stored topic code GENERAL is shown as its readable name.
        assertEquals("General question", list(home, 0).getChildAt(0).findViewById<TextView>(R.id.topic_name).text.toString())
        home.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        AppStart.idleUntil { list(home, 1).childCount > 0 }
        // Selecting the tab also moves the pager to page 1.
        assertEquals(1, home.findViewById<ViewPager>(R.id.view_pager).currentItem)
        assertEquals("Technical problem", list(home, 1).getChildAt(0).findViewById<TextView>(R.id.topic_name).text.toString())
        assertEquals("Closed", list(home, 1).getChildAt(0).findViewById<TextView>(R.id.state_message).text.toString())
        home.findViewById<View>(R.id.create_ticket).performClick()
        // Only the started intent is checked; the form itself is built in the next test.
        assertEquals(CreateTicketActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun createTicketSendsTheTopicTheMessageAndAGalleryImage() {
        val user = User("h13-create@example.com")
        val home = supportHome()
        home.findViewById<View>(R.id.create_ticket).performClick()
        val form = next(home, CreateTicketActivity::class.java)
        form.findViewById<View>(R.id.topic_selector).performClick()
        val topics = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(topics).onMenuItemClickListener.onMenuItemClick(topics.menu.findItem(R.id.topic_billing))
        // Spaces on both sides, so the later check proves the message is trimmed before it is
        // sent.
        form.findViewById<TextInputEditText>(R.id.field_message).setText("  I was charged twice this month  ")
        form.findViewById<View>(R.id.attach_image_btn).performClick()
        pickFromGallery(form)
        // Waits until the picked image is in the form's attachment list, before sending.
        AppStart.idleUntil { form.attachedImagesAdapter.count > 0 }
        form.findViewById<View>(R.id.create_btn).performClick()
        val ticket = next(form, SupportTicketActivity::class.java)
        // The form closes itself once it has started the ticket screen.
        assertTrue(form.isFinishing)
        val sent = user.ticket(ticket.ticketId)
        assertEquals("BILLING", sent["topic"].asString)
        val messages = sent["messages"].asJsonArray.map { it.asJsonObject }
        assertEquals("I was charged twice this month", messages[0]["message"].asString)
        // The attachment arrives as a second message of type IMAGE, after the text.
        assertEquals("IMAGE", messages[1]["type"].asString)
        // The image message carries the same value the form kept for its first attachment.
        assertEquals(form.attachedImagesList[0], messages[1]["message"].asString)
    }

    @Test
    fun ticketConversationShowsTheAnswerAndSendsTheUsersReply() {
        val user = User("h13-talk@example.com")
        val id = newTicket(user, "TECHNICAL", "Check-ins arrive late")
        val ticket = openFromList()
        assertEquals(id, ticket.ticketId)
        assertEquals("Technical problem", ticket.findViewById<TextView>(R.id.textViewTitle).text.toString())
        // A new ticket starts out waiting for support.
        assertTrue(shown(ticket, R.id.stateDescriptionContainerWaitingSupport))
        // The answer is written on the server only; the open screen has to pick it up without any
        // user action.
        Supports.answer(AppStart.server, id, "Please turn off battery saving")
        AppStart.idleUntil { ticket.adapterWrapper.adapter.itemCount == 2 }
        // After support answers, the state shown switches to waiting for the user.
        assertTrue(shown(ticket, R.id.stateDescriptionContainerWaitingUser))
        ticket.findViewById<View>(R.id.add_to_ticket_btn).performClick()
        val input = ticket.findViewById<MessageInput>(R.id.input)
        assertTrue(input.isShown)
        input.inputEditText.setText("Done, it works now")
        input.button.performClick()
        // The third item is the user's own reply, which appears once it is sent.
        AppStart.idleUntil { ticket.adapterWrapper.adapter.itemCount == 3 }
        val messages = user.ticket(id)["messages"].asJsonArray.map { it.asJsonObject["message"].asString }
        assertEquals(listOf("Check-ins arrive late", "Please turn off battery saving", "Done, it works now"), messages)
        // After the user replies, the ticket waits for support again.
        assertEquals("WAIT_SUPPORT", user.ticket(id)["state"].asString)
        // A later answer can be written too.
        Supports.answer(AppStart.server, id, "Glad to hear it")
        AppStart.idleUntil { ticket.adapterWrapper.adapter.itemCount == 4 }
        ticket.findViewById<View>(R.id.add_to_ticket_btn).performClick()
        // After another answer arrives, the input can be shown and used again.
        assertTrue(input.isShown && input.isEnabled)
    }

    // The rules and branches the jobs rest on

    @Test
    fun aPictureSentInTheConversationIsUploadedAndShownAsAnImageMessage() {
        val user = User("h13-picture@example.com")
        val id = newTicket(user, "BILLING", "The receipt shows the wrong plan")
        val ticket = openFromList()
        // Opens the input with its extra actions, whose first child is the attachment button
        // clicked below.
        ticket.findViewById<View>(R.id.add_to_ticket_more_btn).performClick()
        val input = ticket.findViewById<MessageInput>(R.id.input)
        (input.getChildAt(0) as ImageButton).performClick()
        // Runs the pending fragment transaction, so the source-choice dialog can be found by its
        // tag.
        ShadowLooper.idleMainLooper()
        val source = ticket.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment
        source.requireView().findViewById<View>(R.id.button_Gallery).performClick()
        pickFromGallery(ticket)
        AppStart.idleUntil { ticket.adapterWrapper.adapter.itemCount == 2 }
        val sent = user.ticket(id)["messages"].asJsonArray.last().asJsonObject
        assertEquals("IMAGE", sent["type"].asString)
        val url = sent["message"].asString
        // The message text carries the URL as assertion message, so a failure prints it.
        assertTrue(url, url.startsWith(AppStart.server.baseUrl() + "/files/chat/"))
        // Fetched with a plain client from the server. Decoding the bytes proves a real picture
        // was uploaded, not only a URL stored.
        val picture = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.bytes() }
        assertTrue(BitmapFactory.decodeByteArray(picture, 0, picture.size) != null)
    }

    @Test
    fun ticketFormNeedsATopicAndAMessageOfTenCharactersAndThreeWords() {
        val user = User("h13-form@example.com")
        val home = supportHome()
        home.findViewById<View>(R.id.create_ticket).performClick()
        val form = next(home, CreateTicketActivity::class.java)
        val message = form.findViewById<TextInputEditText>(R.id.field_message)
        // A valid message but no topic, so only the topic rule can fail.
        message.setText("The app crashes on start")
        form.findViewById<View>(R.id.create_btn).performClick()
        assertEquals(app.getString(R.string.select_a_topic_to_continue), dialogMessage())
        // The message step stays hidden until a topic is chosen.
        assertEquals(View.GONE, form.findViewById<View>(R.id.step_message).visibility)

        form.findViewById<View>(R.id.topic_selector).performClick()
        val topics = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(topics).onMenuItemClickListener.onMenuItemClick(topics.menu.findItem(R.id.topic_technical))
        assertTrue(shown(form, R.id.step_message))
        assertEquals("Technical problem", form.findViewById<TextView>(R.id.selected_topic).text.toString())
        assertEquals("Describe the problem", form.findViewById<TextView>(R.id.message_hint).text.toString())
        // Each one breaks a rule. "It crashes" has ten characters but two words. "  crash it  "
        // trims to eight characters. "Itcrashesalways" has fifteen characters in one word.
        for (tooShort in listOf("It crashes", "  crash it  ", "Itcrashesalways")) {
            // Clears the recorded dialogs, so dialogMessage reads the dialog from this round and
            // not from the one before.
            ShadowDialog.reset()
            message.setText(tooShort)
            form.findViewById<View>(R.id.create_btn).performClick()
            // The rejected text is the assertion message, so a failure names the case.
            assertEquals(tooShort, app.getString(R.string.please_describe_more_details), dialogMessage())
        }
        // Sixteen characters and three words, so it passes both rules.
        message.setText("It crashes daily")
        form.findViewById<View>(R.id.create_btn).performClick()
        val ticket = next(form, SupportTicketActivity::class.java)
        assertEquals("TECHNICAL", user.ticket(ticket.ticketId)["topic"].asString)
        // One ticket in all: the rejected attempts created none on the server.
        assertEquals(1, user.call("supports/getAll", null).asJsonArray.size())
    }

    @Test
    fun closingATicketMovesItToTheArchive() {
        val user = User("h13-close@example.com")
        val id = newTicket(user, "GENERAL", "Can I rename a zone?")
        val ticket = openFromList()
        // Closes the ticket from inside the conversation.
        ticket.findViewById<View>(R.id.close_ticket_btn).performClick()
        AppStart.idleUntil { shown(ticket, R.id.stateDescriptionContainerClosed) }
        assertEquals("CLOSED", user.ticket(id)["state"].asString)
        // Opened again so the lists reload with the ticket's new state.
        val home = supportHome()
        val noTickets = tab(home, 0).findViewById<View>(R.id.no_open_tickets_txt)
        // With no open ticket left, the empty-list message appears instead of rows.
        AppStart.idleUntil { noTickets.visibility == View.VISIBLE }
        assertTrue(noTickets.isShown)
        assertEquals(0, list(home, 0).childCount)
        home.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        AppStart.idleUntil { list(home, 1).childCount > 0 }
        assertEquals("Closed", list(home, 1).getChildAt(0).findViewById<TextView>(R.id.state_message).text.toString())
    }

    @Test
    fun sendLogsUploadsTheLocationsTheSettingsLogsAndTheLogFilesThenDeletesTheFiles() {
        val user = User("h13-logs@example.com")
        newTicket(user, "TECHNICAL", "Zones do not update")
        // A location and two log entries of different types, stored on the device before sending.
        storeLocation(app, MLocation(timestamp = 1000, lat = 48.125, lng = 11.5))
        storeLog(MLog(timestamp = 1000, type = MLog.TYPE.SETTINGS_WORKER.name, data = "h13 location settings off"))
        storeLog(MLog(timestamp = 1000, type = MLog.TYPE.ACTIVITY_EVENT.name, data = "h13 walking"))
        val ticket = openFromList()
        // Written after the ticket screen opens. Whether it still exists shows if the files were
        // kept or deleted.
        val oldLogFile = File(app.filesDir, "logs/logs_20200101_000000.file").apply { writeText("an older log") }
        // The menu is a popup window whose content is a ListView; its first item sends logs. The
        // confirmation dialog is checked, then accepted.
        val sendLogs = {
            ticket.findViewById<View>(R.id.menu_btn).performClick()
            val menu = shadowOf(app).latestPopupWindow.contentView as ListView
            menu.performItemClick(menu, 0, 0)
            assertEquals(app.getString(R.string.if_you_want_to_send_us_logs), dialogMessage())
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // While the server gives no upload URL, sending stops with an error and keeps the files.
        AppStart.failing("files/generateSignedUploadURLForPrivateStorage") {
            sendLogs()
            // idleUntil returns whether the condition held, so an error dialog that never appears
            // fails the test.
            assertTrue(AppStart.idleUntil { dialogMessage() == app.getString(R.string.some_error_try_again) })
        }
        // The failed attempt must not leave the loading overlay covering the screen.
        assertFalse(shown(ticket, R.id.loadingOverlay))
        assertTrue(oldLogFile.exists())
        // Nor does a failed upload of the locations and settings logs leave the screen covered.
        AppStart.failing("supports/uploadLogs") {
            sendLogs()
            assertTrue(AppStart.idleUntil { !shown(ticket, R.id.loadingOverlay) })
        }
        // Nor is the upload progress bar left showing after this failure.
        assertFalse(shown(ticket, R.id.progressBarHorizontal))
        assertTrue(oldLogFile.exists())
        sendLogs()
        // isShowing is checked as well as the text, so the wait ends only on the success dialog
        // now on screen.
        AppStart.idleUntil { ShadowDialog.getLatestDialog().isShowing && dialogMessage() == app.getString(R.string.we_have_received_your_logs) }
        assertEquals(app.getString(R.string.we_have_received_your_logs), dialogMessage())
        // Only a successful send deletes the log files.
        assertFalse(oldLogFile.exists())
        // The server's record of the latest upload.
        val sent = AppStart.server.store.supportLogs.last()
        assertTrue(sent.locations.asJsonArray.any { it.asJsonObject["lat"].asDouble == 48.125 })
        val logs = sent.logs.asJsonArray.map { it.asJsonObject }
        assertTrue(logs.any { it["data"].asString == "h13 location settings off" })
        // Every uploaded log entry has the settings type, so the activity-event entry stored above
        // is not sent.
        assertTrue(logs.all { it["type"].asString == MLog.TYPE.SETTINGS_WORKER.name })
    }
}
