package com.briralix

import android.animation.ValueAnimator
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.briralix.dialogs.MessageInfoDialog
import com.briralix.dialogs.ShowPublicUserDialog
import com.briralix.managers.sendNotification
import com.briralix.objectbox.models.MNotification
import com.briralix.ui.chat.ChatActivity
import com.briralix.ui.main.MainScreenActivity
import com.briralix.ui.user.ProfileActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.awt.image.BufferedImage
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

/** A chat room's socket in the Realtime Database, which every member's app shares. */
private fun socket(room: Long): DatabaseReference = FirebaseDatabase.getInstance().getReference("chat-socket").child(room.toString())

/**
 * The zone chat between Ann, on this phone, and Bob, another member whose phone talks to the same
 * stand-in server and the same Realtime Database.
 */
@RunWith(RobolectricTestRunner::class)
class ChatTest {

    /** A member's phone: its requests go straight to the stand-in server. */
    class Phone(val secret: String) {
        /** A new user's phone, signed in with this Firebase id token. */
        constructor(idToken: String, name: String) : this(
            AppStart.post("identities/loginOrRegisterDeviceViaFirebaseUser", JsonObject().apply {
                addProperty("idToken", idToken)
            }).asJsonObject["device"].asJsonObject["secret"].asString
        ) {
            call("identities/finishRegistration", null) {
                addProperty("name", name)
                addProperty("pictureUrl", AppStart.server.baseUrl() + "/files/$name.png")
            }
        }

        val id: Long get() = call("users/getProfileInformation", null).asJsonObject["id"].asLong

        fun call(method: String, obj: Any?, more: JsonObject.() -> Unit = {}): JsonElement = AppStart.call(secret, method, obj, more)

        /** The newest page of the zone's chat, as the member's app reads it. */
        fun chat(zoneId: Long): JsonObject = call("chats/getChatMessages", mapOf("zoneId" to zoneId)).asJsonObject

        fun messages(zoneId: Long): List<JsonObject> = chat(zoneId)["messages"].asJsonArray.map { it.asJsonObject }

        /** Sends a message and pings the room, as the app does. */
        fun send(zoneId: Long, text: String) {
            call("chats/addChatMessage", mapOf("zoneId" to zoneId, "text" to text, "type" to "TEXT"))
            socket(chat(zoneId)["id"].asLong).child("last-timestamp").setValue(ServerValue.TIMESTAMP)
        }

        /** Marks the messages read, as the member's app does when it shows them. */
        fun read(zoneId: Long, vararg ids: Long) {
            val room = chat(zoneId)["id"].asLong
            call("chats/markMessagesAsRead", mapOf("messageIds" to ids.toList(), "zoneId" to zoneId, "zoneChatId" to room))
            socket(room).child("last-timestamp").setValue(ServerValue.TIMESTAMP)
        }
    }

    /** What the Realtime Database holds at this reference now. */
    private fun DatabaseReference.read(): Any? {
        var value: Any? = null
        val listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { value = snapshot.value }
            override fun onCancelled(error: DatabaseError) {}
        }
        addValueEventListener(listener)
        ShadowLooper.idleMainLooper()
        removeEventListener(listener)
        return value
    }

    private lateinit var terms: Activity
    private lateinit var annEmail: String

    /**
     * Ann, who made her account on her other device (her requests from there as a Phone); this
     * phone's app is on its first screen, and she signs in on it in openChat.
     */
    private fun ann(email: String): Phone {
        terms = AppStart.launch()
        annEmail = email
        val auth = FirebaseAuth.getInstance()
        auth.createUserWithEmailAndPassword(email, "secret1")
        auth.verifyEmailForTest(email)
        return Phone(auth.currentUser!!.getIdToken(false).result.token!!, "Ann").also { auth.signOut() }
    }

    /** A zone of Bob's that the others join through its share link. */
    private fun zone(bob: Phone, name: String, vararg others: Phone): Long {
        val zone = mapOf("name" to name, "description" to "", "pictureUrl" to AppStart.server.baseUrl() + "/files/zone.png",
            "type" to "RADIUS", "category" to "HOME", "radius" to 100.0)
        val zoneId = bob.call("zones/create", zone).asJsonObject["id"].asLong
        val permissionId = bob.call("zones/getZoneDetails", mapOf("id" to zoneId)).asJsonObject["myPermission"].asJsonObject["id"].asLong
        val link = bob.call("zones/generateInvites", mapOf("permissionId" to permissionId, "type" to "share_link")).asJsonArray[0].asJsonObject
        others.forEach { it.call("zones/join", mapOf("inviteCode" to link["secret"].asString)) }
        return zoneId
    }

    private lateinit var screen: ActivityController<ChatActivity>

    /**
     * Ann signs in on this phone by e-mail and opens the zone's chat from the Zones tab of the
     * main screen that follows; unless told otherwise, until the chat has joined its room and the
     * app's 300 ms window for its own first ping has passed (a ping from then on is heard).
     * Animations are off, as on a device under test: the typing dots animate forever, which would
     * keep Robolectric's clock running.
     */
    private fun openChat(zone: String, joined: Boolean = true): ChatActivity {
        ValueAnimator.setDurationScale(0f)
        terms.findViewById<View>(R.id.buttonEmailSignIn).performClick()
        val signIn = SignInSteps.next(terms)
        SignInSteps.fillIn(signIn, annEmail, "secret1")
        val main = SignInSteps.next(signIn)
        val list = main.findViewById<RecyclerView>(R.id.list)
        val row = { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.zoneName)?.text == zone } }
        until { row() != null }
        row()!!.findViewById<View>(R.id.chatBtn).performClick()
        screen = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val chat = screen.get()
        until { chat.findViewById<TextView>(R.id.textView_title_zone_details).text == zone }
        if (joined) {
            until { chat.updatingLastMessages > 0 && System.currentTimeMillis() - chat.updatingLastMessages > 300 }
        }
        return chat
    }

    /** Runs the main looper, its clock moving on, while the server answers, until done. */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    private fun shown(activity: Activity) = AppStart.describe(activity)

    private fun texts(activity: Activity) = shown(activity).substringAfter(": ").split(" | ")

    /** The row of the shown message with this text (a long click selects, a click toggles). */
    private fun message(chat: ChatActivity, text: String): View {
        val list = chat.findViewById<RecyclerView>(R.id.messagesList)
        return (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.messageText)?.text == text }
    }

    private fun type(chat: ChatActivity, text: String) {
        chat.findViewById<MessageInput>(R.id.inputView).inputEditText.setText(text)
    }

    /** Sends a text from the chat; then lets the app's 300 ms window for its own ping pass. */
    private fun send(chat: ChatActivity, text: String) {
        type(chat, text)
        chat.findViewById<MessageInput>(R.id.inputView).button.performClick()
        until { chat.adapterWrapper.adapter.selectedMessages.isEmpty() && shown(chat).contains(text) }
        until { System.currentTimeMillis() - chat.updatingLastMessages > 300 }
    }

    /** A picture in the phone's storage. */
    private fun photo(activity: Activity): Uri {
        val file = java.io.File(activity.cacheDir, "photo.png")
        ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file)
        return Uri.fromFile(file)
    }

    @Test
    fun textsAndPicturesOneMemberSendsShowForTheOtherAndAreMarkedRead() {
        val bob = Phone("stub-token:h16-bob1:h16-bob1@example.com:true", "Bob")
        val ann = ann("h16-ann1@example.com")
        val zoneId = zone(bob, "Garden", ann)
        val chat = openChat("Garden")
        assertTrue(shown(chat).contains("No previous messages"))

        bob.send(zoneId, "Hello Ann")
        until { shown(chat).contains("Hello Ann") }
        assertTrue(shown(chat).contains("Bob"))
        until { bob.messages(zoneId)[0]["readByList"].asJsonArray.any { it.asJsonObject["userId"].asLong == ann.id } }

        send(chat, "Hi Bob")
        assertTrue(chat.findViewById<MessageInput>(R.id.inputView).isEnabled)
        (chat.findViewById<MessageInput>(R.id.inputView).getChildAt(0)).performClick()
        until { chat.supportFragmentManager.findFragmentByTag("dialog") != null }
        (chat.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment).requireView()
            .findViewById<View>(R.id.button_Gallery).performClick()
        val gallery = shadowOf(chat).nextStartedActivity
        shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(photo(chat)))
        until { bob.messages(zoneId).size == 3 }

        val (picture, text) = bob.messages(zoneId)
        assertEquals("Hi Bob", text["message"].asString)
        assertEquals("Ann", text["user"].asJsonObject["name"].asString)
        assertFalse(text["read"].asBoolean)
        assertEquals("IMAGE", picture["type"].asString)
        val image = OkHttpClient().newCall(Request.Builder().url(picture["message"].asString).build()).execute().body!!.bytes()
        assertTrue(image.isNotEmpty())

        // A rotation with Bob's profile open makes the chat again, without the profile.
        message(chat, "Hello Ann").findViewById<View>(R.id.messageUserAvatar).performClick()
        until { chat.supportFragmentManager.fragments.any { it is ShowPublicUserDialog } }
        val rotated = AppStart.recreate(chat) as ChatActivity
        assertTrue(rotated.supportFragmentManager.fragments.none { it is ShowPublicUserDialog })
    }

    @Test
    fun typingAndPresenceFlowBetweenTheMembers() {
        val bob = Phone("stub-token:h16-bob2:h16-bob2@example.com:true", "Bob")
        val ann = ann("h16-ann2@example.com")
        val zoneId = zone(bob, "Office", ann)
        val chat = openChat("Office")
        val room = socket(bob.chat(zoneId)["id"].asLong)
        val annOnline = room.child("online-users").child(ann.id.toString())
        until { (annOnline.read() as Map<*, *>?)?.get("online") == true }

        // Bob comes in and types, as his app writes it.
        val bobOnline = room.child("online-users").child(bob.id.toString())
        bobOnline.setValue(mapOf("online" to true, "timestamp" to ServerValue.TIMESTAMP))
        val writing = chat.findViewById<ListView>(R.id.writing_list)
        until {
            bobOnline.updateChildren(mapOf("writingTimestamp" to ServerValue.TIMESTAMP))
            writing.adapter.count == 1 && shown(chat).contains("Bob")
        }

        // Ann types: Bob sees her typing and her draft.
        type(chat, "On my way")
        assertTrue((annOnline.read() as Map<*, *>)["writingTimestamp"] is Long)
        assertEquals(mapOf("writingText" to "On my way"), room.child("writing-users").child(ann.id.toString()).read())

        // Ann leaves the chat: Bob sees her offline.
        chat.findViewById<View>(R.id.imageButton_back).performClick()
        screen.pause().stop().destroy()
        assertEquals(false, (annOnline.read() as Map<*, *>)["online"])
        // The chat no longer follows who is online.
        chat.onlineUsers = mutableListOf()
        bobOnline.updateChildren(mapOf("writingTimestamp" to ServerValue.TIMESTAMP))
        ShadowLooper.idleMainLooper()
        assertTrue(chat.onlineUsers.isEmpty())
    }

    @Test
    fun selectedMessagesAreSharedAsTextAndOnlyOwnOnesDeleted() {
        val bob = Phone("stub-token:h16-bob3:h16-bob3@example.com:true", "Bob")
        val ann = ann("h16-ann3@example.com")
        val zoneId = zone(bob, "Club", ann)
        // Ann wrote two messages, and read Bob's, on her other device.
        ann.send(zoneId, "First")
        ann.send(zoneId, "Second")
        bob.send(zoneId, "Bob's")
        ann.read(zoneId, bob.messages(zoneId)[0]["id"].asLong)
        val chat = openChat("Club")

        message(chat, "First").performLongClick()
        message(chat, "Second").performClick()
        assertTrue(chat.findViewById<View>(R.id.delete_selection_btn).isEnabled)
        assertFalse(chat.findViewById<View>(R.id.info_selection_btn).isEnabled)
        message(chat, "Bob's").performClick()
        assertFalse(chat.findViewById<View>(R.id.delete_selection_btn).isEnabled)
        message(chat, "Bob's").performClick()

        chat.findViewById<View>(R.id.share_selection_btn).performClick()
        val shared = shadowOf(chat).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", shared.type)
        assertEquals(listOf("First", "Second"), shared.getStringExtra(Intent.EXTRA_TEXT)!!.split("\n\n"))

        // Sharing ends the selection; the two are selected again and deleted.
        message(chat, "First").performLongClick()
        message(chat, "Second").performClick()
        chat.findViewById<View>(R.id.delete_selection_btn).performClick()
        until { bob.messages(zoneId).count { it["deleted"].asBoolean } == 2 }
        until { !shown(chat).contains("First") && !shown(chat).contains("Second") }
        assertEquals(View.GONE, chat.findViewById<View>(R.id.selected_section).visibility)
        assertEquals(listOf("Bob's"), bob.messages(zoneId).filter { !it["deleted"].asBoolean }.map { it["message"].asString })
    }

    @Test
    fun readInfoListsTheOtherMembersWhoReadTheMessage() {
        val bob = Phone("stub-token:h16-bob4:h16-bob4@example.com:true", "Bob")
        val ann = ann("h16-ann4@example.com")
        val zoneId = zone(bob, "Team", ann)
        val chat = openChat("Team")
        send(chat, "Read me")
        message(chat, "Read me").performLongClick()
        chat.findViewById<View>(R.id.info_selection_btn).performClick()
        ShadowLooper.idleMainLooper()
        var info = chat.supportFragmentManager.findFragmentByTag("dialog") as MessageInfoDialog
        assertEquals(View.VISIBLE, info.requireView().findViewById<View>(R.id.text_nobody).visibility)
        info.dismiss()

        // Bob opens the chat: his app marks Ann's message read and pings the room.
        bob.read(zoneId, bob.messages(zoneId)[0]["id"].asLong)
        until { chat.adapterWrapper.getSelectedReadsBy().size == 2 }

        chat.findViewById<View>(R.id.info_selection_btn).performClick()
        ShadowLooper.idleMainLooper()
        info = chat.supportFragmentManager.fragments.last { it is MessageInfoDialog } as MessageInfoDialog
        val readers = info.requireView().findViewById<ListView>(R.id.listView_users)
        until { readers.childCount == 1 && readers.getChildAt(0).findViewById<TextView>(R.id.contact_name).text == "Bob" }
        assertEquals(View.GONE, info.requireView().findViewById<View>(R.id.text_nobody).visibility)

        // A rotation with the list open makes the chat again, without the list.
        val rotated = AppStart.recreate(chat) as ChatActivity
        assertTrue(rotated.supportFragmentManager.fragments.none { it is MessageInfoDialog })
    }

    @Test
    fun aZoneOverItsAdminsPlanKeepsTheChatClosed() {
        val bob = Phone("stub-token:h16-bob5:h16-bob5@example.com:true", "Bob")
        val store = AppStart.server.store
        store.users.values.first { it.email == "h16-bob5@example.com" }.billingPlan = "FAMILY"
        val carl = Phone("stub-token:h16-carl5:h16-carl5@example.com:true", "Carl")
        val ann = ann("h16-ann5@example.com")
        zone(bob, "Home", ann, carl)
        // Bob's plan ends: three members no longer fit the zone's plan.
        store.users.values.first { it.email == "h16-bob5@example.com" }.billingPlanEndTime = 1L

        val chat = openChat("Home", joined = false)
        val shownAlert = { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing } }
        until { shownAlert() != null }
        val dialog = shownAlert()!!
        assertEquals(chat.getString(R.string.billing_plan_not_fit_to_chat, "FREE"),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(ProfileActivity::class.java.name, shadowOf(chat).nextStartedActivity.component!!.className)
        assertTrue(chat.isFinishing)
    }

    @Test
    fun olderMessagesLoadPageByPage() {
        val bob = Phone("stub-token:h16-bob6:h16-bob6@example.com:true", "Bob")
        val ann = ann("h16-ann6@example.com")
        val zoneId = zone(bob, "School", ann)
        val long = " is a message long enough to take several lines of the screen, as people write them"
        (1..25).forEach { bob.call("chats/addChatMessage", mapOf("zoneId" to zoneId, "text" to "m$it$long", "type" to "TEXT")) }
        val chat = openChat("School")
        val adapter = chat.adapterWrapper.adapter
        val list = chat.findViewById<RecyclerView>(R.id.messagesList)
        val shownMessages = { texts(chat).filter { it.endsWith(long) }.map { it.removeSuffix(long) } }
        // The newest page (20) fills the screen; a new message comes in, then Ann scrolls up to
        // the oldest shown, and the older ones load above it, each once.
        assertEquals(20, adapter.itemCount)
        bob.send(zoneId, "m26$long")
        until { adapter.itemCount == 21 }
        list.scrollToPosition(20)
        until { adapter.itemCount == 26 }
        list.scrollToPosition(25)
        until { shownMessages().lastOrNull() == "m1" }
        assertEquals((shownMessages().size downTo 1).map { "m$it" }, shownMessages())
    }

    @Test
    fun aChatNotificationOfTheOpenZoneIsDismissedAndAnotherOpensItsChat() {
        val bob = Phone("stub-token:h16-bob7:h16-bob7@example.com:true", "Bob")
        val ann = ann("h16-ann7@example.com")
        val zoneId = zone(bob, "Park", ann)
        val otherId = zone(bob, "Lake", ann)
        val chat = openChat("Park")
        val notifications = chat.getSystemService(NotificationManager::class.java)
        for ((zone, text) in listOf(otherId to "In Lake", zoneId to "In Park")) {
            bob.send(zone, text)
            val data = bob.chat(zone)
            Thread { sendNotification(chat, MNotification(0, data.toString(), "NEW_MESSAGE", System.currentTimeMillis())) }
                .apply { start(); join() }
        }
        until { notifications.activeNotifications.none { it.notification.extras.getLong("zone_id") == zoneId } }
        val lake = notifications.activeNotifications.single { it.notification.extras.getLong("zone_id") == otherId }

        // A tap on Lake's: the main screen (its show_chat extra) opens Lake's chat.
        val main = Robolectric.buildActivity(MainScreenActivity::class.java, shadowOf(lake.notification.contentIntent).savedIntent).setup().get()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, opened.component!!.className)
        assertEquals(otherId, opened.getLongExtra("zone_id", 0))
    }
}
