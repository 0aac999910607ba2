/*
 * Shows one zone's chat. It loads the newest page of messages over Retrofit, shows them through
 * MyMessageListAdapterWrapper and marks unread ones as read. Then it signs in to Firebase with a
 * custom token and attaches to the chat's own node under "chat-socket". Its "last-timestamp" child
 * works as a change signal: sends, reads and deletes write a server timestamp, and each device's
 * listener then refetches the newest page. The "online-users" and "writing-users" children carry
 * presence and typing state, which a one-second handler loop turns into the list of users now
 * typing. Listeners and the loop start in onResume and stop in onPause. The socket can only
 * connect once rfZoneChat is loaded, so initFirebaseSocket also runs after the first fetch.
 */
package com.briralix.ui.chat

import android.app.Activity
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.briralix.R
import com.briralix.adapters.WritingUserAdapter
import com.briralix.dialogs.MessageInfoDialog
import com.briralix.dialogs.ShowImageDialog
import com.briralix.dialogs.ShowPublicUserDialog
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.listeners.SimpleOnErrorListener
import com.briralix.listeners.SimpleResultListener
import com.briralix.listeners.SimpleSuccessFailureResultListener
import com.briralix.managers.PICK_IMAGE_FROM_CAMERA
import com.briralix.managers.PICK_IMAGE_FROM_GALLERY
import com.briralix.managers.UserManager
import com.briralix.managers.pickAnImage
import com.briralix.managers.pickAnImageFromCamera
import com.briralix.managers.processActivityResult
import com.briralix.managers.setFlagsToUpdateAllData
import com.briralix.models.ChatMessage
import com.briralix.objectbox.providers.ensureFirebaseTokenForChatRoom
import com.briralix.objectbox.providers.getPublicUser
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.listener.MyCallback
import com.briralix.retrofit.models.RfChatMessage
import com.briralix.retrofit.models.RfPostDeviceObjectData
import com.briralix.retrofit.models.RfServerAnswer
import com.briralix.retrofit.models.RfZoneChat
import com.briralix.ui.MLAppCompatActivity
import com.briralix.ui.chat.helpers.MyMessageListAdapterWrapper
import com.briralix.ui.main.CODE_REQUEST_NEEDED_PERMISSION_CAMERA
import com.briralix.utils.getZoneCategoryImg
import com.briralix.utils.hideKeyboard
import com.briralix.utils.logException
import com.briralix.utils.logToConsole
import com.briralix.utils.showMsgDialog
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.stfalcon.chatkit.messages.MessageInput
import com.stfalcon.chatkit.messages.MessagesListAdapter

import java.util.Date

import org.json.JSONObject

/**
 * Broadcast action that onResume listens for; the receiver is registered with an identical string
 * literal, not with this constant, so both spellings have to stay equal.
 */
const val CHAT_DATA_UPDATED = "city.russ.CHAT_NOTIFICATION"

/**
 * Also handles the clicks on the back button and the selection bar's close, share, info and delete
 * buttons.
 */
class ChatActivity : MLAppCompatActivity(), View.OnClickListener {

    /**
     * Last chat page received from the server; loadPreviousMessages replaces it, so its cursor
     * always points before the oldest page loaded, while updateLatestMessages leaves it alone.
     */
    lateinit var rfZoneChat: RfZoneChat
    /**
     * Set only once Firebase sign-in has completed; every write goes through an isInitialized
     * check because messages can be sent or read before that.
     */
    lateinit var socketReference: DatabaseReference
    lateinit var writingUserAdapter: WritingUserAdapter
    lateinit var adapterWrapper: MyMessageListAdapterWrapper
    /**
     * Bundle.getLong returns 0 for a missing key, so this is null only when the intent carries no
     * extras at all, and fetchModel then closes the screen.
     */
    var zoneId: Long? = null
    var currentUserId: Long = 0
    /**
     * Replaced by socketOnlineUsersListener on each online-users snapshot and read once a second
     * by updateWritingUsers.
     */
    var onlineUsers: MutableList<OnlineUser> = mutableListOf()
    var isCreator: Boolean = false
    /**
     * Device time in ms of the last typing-state publish, used to throttle afterTextChanged.
     */
    var lastTextChangeTimestamp: Long = 0
    /**
     * Device time in ms of this device's own last-timestamp write or refetch. updateLatestMessages
     * skips a signal that arrives within 300 ms of it. Example: a send sets 10000 and the echo
     * arrives at 10120; 120 < 300, so no second fetch is made.
     */
    var updatingLastMessages: Long = 0
    /**
     * Stays true until the first fetch succeeds, so the delayed overlay in fetchModel appears only
     * when loading takes longer than 2 s.
     */
    var firstLoading = true

    /**
     * Wires the views and listeners, then starts the first fetch; the socket connects only after
     * that fetch succeeds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_chat)

        findViewById<ImageButton>(R.id.imageButton_back).setOnClickListener(this)
        findViewById<ImageButton>(R.id.close_selection_btn).setOnClickListener(this)
        findViewById<ImageButton>(R.id.share_selection_btn).setOnClickListener(this)
        findViewById<ImageButton>(R.id.info_selection_btn).setOnClickListener(this)
        findViewById<ImageButton>(R.id.delete_selection_btn).setOnClickListener(this)

        zoneId = intent.extras?.getLong("zone_id")

        logToConsole(this, "Messages in zone: $zoneId")

        currentUserId = UserManager.getInstance().getCurrentUserId(this)
        adapterWrapper = MyMessageListAdapterWrapper(this, currentUserId)

        findViewById<com.stfalcon.chatkit.messages.MessagesList>(R.id.messagesList).setAdapter(adapterWrapper.adapter)

        // Each change in the selection count drives the selection bar through
        // toggleSelectedSection.
        adapterWrapper.adapter.enableSelectionMode(object : MessagesListAdapter.SelectionListener {
            override fun onSelectionChanged(selectedNr: Int) {
                toggleSelectedSection(selectedNr)
            }
        })

        // Older pages are requested only while the last response carried a cursor; with a null
        // cursor, scrolling to the top fetches nothing.
        adapterWrapper.adapter.setLoadMoreListener { _, _ ->
            if (rfZoneChat.cursor != null) loadPreviousMessages()
        }
        // Tapping either the avatar or the bubble opens the author's public profile.
        adapterWrapper.adapter.registerViewClickListener(
            R.id.messageUserAvatar,
            MessagesListAdapter.OnMessageViewClickListener { _, message ->
                val dialog = ShowPublicUserDialog(message.user.id.toLong())
                dialog.show(supportFragmentManager, "dialog")
            })

        adapterWrapper.adapter.registerViewClickListener(
            R.id.bubble,
            MessagesListAdapter.OnMessageViewClickListener { _, message ->
                val dialog = ShowPublicUserDialog(message.user.id.toLong())
                dialog.show(supportFragmentManager, "dialog")
            })

        // Only messages with an imageUrl react to a plain click, by opening the image full size;
        // for text messages the click does nothing.
        adapterWrapper.adapter.setOnMessageClickListener(object : MessagesListAdapter.OnMessageClickListener<ChatMessage> {
            override fun onMessageClick(message: ChatMessage?) {
                if (message?.imageUrl != null) {
                    val dialog = ShowImageDialog(message.imageUrl!!)
                    dialog.show(supportFragmentManager, "dialog")
                }
            }
        })

        findViewById<MessageInput>(R.id.inputView).setInputListener(object : MessageInput.InputListener {
            // Returning true tells chatkit the input was accepted, so it clears the field; the
            // send itself runs asynchronously in addMessage.
            override fun onSubmit(input: CharSequence): Boolean {
                adapterWrapper.adapter.unselectAllItems()
                hideKeyboard(this@ChatActivity, findViewById<MessageInput>(R.id.inputView).windowToken)
                addMessage(input.toString(), RfChatMessage.Type.TEXT)
                return true
            }
        })

        // Typing is published as a server timestamp on this user's online-users entry plus the
        // current draft under writing-users. Other devices treat a user as typing for 3000 ms
        // after that timestamp. Nothing is published before the socket exists.
        findViewById<MessageInput>(R.id.inputView).inputEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Publish the typing state at most once every 3 seconds
                if (::socketReference.isInitialized && Date().time - lastTextChangeTimestamp > 3000) {
                    lastTextChangeTimestamp = Date().time
                    val presenceData =
                        mutableMapOf<String, Any>("writingTimestamp" to ServerValue.TIMESTAMP)
                    socketReference.child("online-users").child(currentUserId.toString())
                        .updateChildren(presenceData)
                    val writingMessage =
                        mutableMapOf<String, Any>("writingText" to findViewById<MessageInput>(R.id.inputView).inputEditText.text.toString())
                    socketReference.child("writing-users").child(currentUserId.toString())
                        .updateChildren(writingMessage)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // The attachment button opens the gallery picker; the chosen image comes back through
        // onActivityResult.
        findViewById<MessageInput>(R.id.inputView).setAttachmentsListener(object : MessageInput.AttachmentsListener {
            override fun onAddAttachments() {
                pickAnImage(this@ChatActivity)
            }
        })
        // Filled only by the updateWritingUsers loop, never directly from Firebase callbacks.
        writingUserAdapter = WritingUserAdapter(this)
        findViewById<ListView>(R.id.writing_list).adapter = writingUserAdapter

        fetchModel()
    }

    /**
     * Activity notifications are only listed on API 23 and up. There, this chat's notifications in
     * the chat group are cancelled by their "id" extra. Those of other zones with a nonzero
     * zone_id are counted, and when none remain the notification with id -4 is cancelled too. On
     * older versions all of the app's notifications are cancelled.
     */
    private fun checkNotifications() {
        val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val activeNotifications = mNotificationManager.activeNotifications
            var otherActiveNotificationsNumber = 0
            for (notification in activeNotifications) {
                if (notification.notification.group == "com.briralix.GROUP_KEY_NOTIFICATIONS_CHAT") {
                    val zoneId = notification.notification.extras.getLong("zone_id", 0)
                    val notificationId = notification.notification.extras.getInt("id", 0)
                    if (this.zoneId == zoneId) {
                        mNotificationManager.cancel(notificationId)
                    } else if (zoneId != 0L) {
                        otherActiveNotificationsNumber += 1
                    }
                }
            }
            if (otherActiveNotificationsNumber == 0) {
                mNotificationManager.cancel(-4)
            }
            logToConsole(this, "" + activeNotifications.toString())
        } else {
            mNotificationManager.cancelAll()
        }
    }

    /**
     * A granted result for request code 5 opens the camera picker.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults means the request was interrupted, so it counts the same as a
        // denial.
        if (requestCode == CODE_REQUEST_NEEDED_PERMISSION_CAMERA && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickAnImageFromCamera(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logToConsole(this, "on activity result")
        // Only successful camera or gallery picks are handled; cancelled picks and other request
        // codes fall through. The overlay stays up until the image is processed and sent or fails.
        if (resultCode == Activity.RESULT_OK &&
            (requestCode == PICK_IMAGE_FROM_CAMERA || requestCode == PICK_IMAGE_FROM_GALLERY)
        ) {
            findViewById<ConstraintLayout>(R.id.loading_overlay).visibility = View.VISIBLE
            // processActivityResult is given the "chat" tag and reports back an image URL; on
            // success that URL becomes the text of an IMAGE message.
            processActivityResult(
                requestCode,
                resultCode,
                data,
                false,
                this,
                null,
                "chat",
                object : SimpleSuccessFailureResultListener {
                    override fun onSuccess(imageUrl: String?) {
                        // The UI thread is used here for the adapter and view changes.
                        runOnUiThread {
                            adapterWrapper.adapter.unselectAllItems()
                            addMessage(imageUrl!!, RfChatMessage.Type.IMAGE)
                            findViewById<ConstraintLayout>(R.id.loading_overlay).visibility = View.GONE
                        }
                    }

                    override fun onFail(error: String?) {
                        findViewById<ConstraintLayout>(R.id.loading_overlay).visibility = View.GONE
                        this@ChatActivity.showMsgDialog(
                            R.string.error,
                            R.string.some_error_try_again,
                            null
                        )
                        logToConsole(this@ChatActivity, "on fail 1 $error")
                    }
                })
        }
    }

    /**
     * When any selected message is an EVENT, the whole selection is dropped and nothing else is
     * updated. Delete is enabled only when every selected message is this user's own. Info also
     * needs exactly one selected message. Example: two own messages give delete on and info off;
     * one own plus one other gives both off.
     */
    private fun toggleSelectedSection(selectedNr: Int) {
        if (selectedNr > 0) {
            var isAllMyMessages = true
            for (message in adapterWrapper.adapter.selectedMessages) {
                isAllMyMessages = isAllMyMessages && message.user.id == currentUserId.toString()
                if (message.type == RfChatMessage.Type.EVENT) {
                    adapterWrapper.adapter.unselectAllItems()
                    return
                }
            }
            findViewById<ConstraintLayout>(R.id.selected_section).visibility = View.VISIBLE
            findViewById<TextView>(R.id.selected_text).text = String.format(getString(R.string.selected), selectedNr)
            if (isAllMyMessages) {
                toggleBtnState(findViewById<ImageButton>(R.id.delete_selection_btn), true)
                toggleBtnState(findViewById<ImageButton>(R.id.info_selection_btn), selectedNr == 1)
            } else {
                toggleBtnState(findViewById<ImageButton>(R.id.delete_selection_btn), false)
                toggleBtnState(findViewById<ImageButton>(R.id.info_selection_btn), false)
            }
        } else {
            findViewById<ConstraintLayout>(R.id.selected_section).visibility = View.GONE
        }

    }

    /**
     * Besides enabling or disabling the button, this tints it with the active or the cancelled
     * colour so its state is visible.
     */
    private fun toggleBtnState(imageButton: ImageButton, isEnabled: Boolean) {
        if (isEnabled) {
            imageButton.isEnabled = true
            imageButton.imageTintList = ColorStateList.valueOf(ResourcesCompat.getColor(
                resources,
                R.color.dnTextActive,
                null))
        } else {
            imageButton.isEnabled = false
            imageButton.imageTintList = ColorStateList.valueOf(ResourcesCompat.getColor(
                resources,
                R.color.dnTextCanceled,
                null))
        }
    }

    /**
     * The typing loop starts after 1 s. initFirebaseSocket does nothing until rfZoneChat is
     * loaded, so on the first resume the connection happens after fetchModel succeeds instead.
     */
    override fun onResume() {
        super.onResume()
        registerReceiver(newNotificationMessageReceiver, IntentFilter("city.russ.CHAT_NOTIFICATION"))
        handlerToUpdateWritingUsers.postDelayed(updateWritingUsers, 1000)
        initFirebaseSocket()
    }

    /**
     * The "last-timestamp" and online-users listeners are detached (onResume attaches them again)
     * and presence is set to offline. The check guards the case where sign-in never finished.
     */
    override fun onPause() {
        super.onPause()

        if (::socketReference.isInitialized) {
            socketReference
                .child("last-timestamp")
                .removeEventListener(socketListener)
            socketReference
                .child("online-users")
                .child(currentUserId.toString())
                .setValue(com.briralix.ui.support.OnlinePresence(false, ServerValue.TIMESTAMP))
            socketReference
                .child("online-users")
                .removeEventListener(socketOnlineUsersListener)
        }

        unregisterReceiver(newNotificationMessageReceiver)
        // Each run of updateWritingUsers posts itself again, so clearing all callbacks on this
        // handler is what ends the loop.
        handlerToUpdateWritingUsers.removeCallbacksAndMessages(null)
    }

    /**
     * Starts the first load of the newest page. A null zoneId closes the screen instead. The
     * overlay only appears when the request is still pending after 2 s.
     */
    private fun fetchModel() {
        try {
            if (zoneId == null) {
                finish()
            } else {
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        if (firstLoading) {
                            findViewById<ConstraintLayout>(R.id.loading_overlay).visibility =
                                View.VISIBLE
                        }
                    },
                    2000
                )

                // A null cursor asks for the newest page.
                val request = ChatMessagesRequest(zoneId, null)
                RetrofitConnectors.getMChatsConnector(this).getChatMessages(
                    RfPostDeviceObjectData(
                        this,
                        request
                    )
                ).enqueue(object : MyCallback<RfServerAnswer<RfZoneChat>>(this) {
                    // rfZoneChat has to be set before the three calls below, which all read it.
                    // initFirebaseSocket is repeated here because the call from onResume returned
                    // without connecting while no chat was loaded.
                    override fun onSuccess(response: RfServerAnswer<RfZoneChat>) {
                        firstLoading = false
                        rfZoneChat = response.data!!
                        isCreator = response.data!!.isCreator()
                        findViewById<ConstraintLayout>(R.id.loading_overlay).visibility = View.GONE

                        refreshView()
                        loadCurrentMessages()
                        initFirebaseSocket()
                    }
                })
            }

        } catch (e: Exception) {
            logException(this, e)
            e.printStackTrace()
        }
    }

    /**
     * Each message goes through the wrapper with a no-op callback. An empty first page shows the
     * "no previous messages" text, and unread messages are reported as read.
     */
    private fun loadCurrentMessages() {

        rfZoneChat.messages.forEach {
            adapterWrapper.processMessage(it) {}
        }
        if (rfZoneChat.messages.isEmpty()) {
            findViewById<TextView>(R.id.text_no_previous_messages).visibility = View.VISIBLE
        }
        markAllMessagesAsRead(rfZoneChat.messages)
    }

    /**
     * The older page replaces rfZoneChat, so its new cursor continues further back on the next
     * load-more and rfZoneChat.messages holds only that page.
     */
    private fun loadPreviousMessages() {
        val request = ChatMessagesRequest(zoneId, rfZoneChat.cursor)
        RetrofitConnectors.getMChatsConnector(this).getChatMessages(
            RfPostDeviceObjectData(
                this,
                request
            )
        ).enqueue(object : MyCallback<RfServerAnswer<RfZoneChat>>(this) {
            override fun onSuccess(response: RfServerAnswer<RfZoneChat>) {
                rfZoneChat = response.data!!
                markAllMessagesAsRead(rfZoneChat.messages)
                adapterWrapper.addPreviousMessages(rfZoneChat.messages)
            }
        })
    }

    /**
     * The input stays disabled until the server answers, whether it succeeds or fails, which
     * prevents double sends. On success this device bumps last-timestamp so others refetch. It
     * sets writingTimestamp to 0, which is never within 3000 ms of now, so others drop it from
     * their typing lists. It deletes its draft and marks its own echo to be ignored, then shows
     * the server's copy of the message.
     */
    fun addMessage(text: String, type: RfChatMessage.Type) {
        findViewById<MessageInput>(R.id.inputView).isEnabled = false
        val message = AddChatMessage(zoneId, text, type)
        RetrofitConnectors.getMChatsConnector(this).addChatMessage(
            RfPostDeviceObjectData(
                this,
                message
            )
        ).enqueue(object : MyCallback<RfServerAnswer<RfChatMessage>>(this, SimpleOnErrorListener {
            findViewById<MessageInput>(R.id.inputView).isEnabled = true
        }) {
            override fun onSuccess(response: RfServerAnswer<RfChatMessage>) {
                if (::socketReference.isInitialized) {
                    socketReference
                        .child("last-timestamp")
                        .setValue(ServerValue.TIMESTAMP)
                    socketReference
                        .child("online-users")
                        .child(currentUserId.toString())
                        .updateChildren(mutableMapOf("writingTimestamp" to 0))
                    socketReference
                        .child("writing-users")
                        .child(currentUserId.toString())
                        .removeValue()
                    updatingLastMessages = Date().time
                }
                adapterWrapper.processMessage(response.data!!) {}
                findViewById<MessageInput>(R.id.inputView).isEnabled = true
            }
        })
    }

    /**
     * Collects the ids of messages not yet read; nothing is sent when there are none.
     */
    private fun markAllMessagesAsRead(messages: List<RfChatMessage>) {
        val unreadMessages = mutableListOf<Long?>()
        for (message in messages) {
            if (!message.isRead) {
                unreadMessages.add(message.id)
            }
        }
        if (unreadMessages.isNotEmpty()) {
            markMessagesAsRead(unreadMessages)
        }
    }

    /**
     * The ids are sent with the zone and chat ids. On success last-timestamp is bumped so the
     * other devices refetch the read state, and the app-wide data flags are set.
     */
    private fun markMessagesAsRead(unreadMessages: MutableList<Long?>) {
        val messagesList = MessagesList(unreadMessages, rfZoneChat.zone.id!!, rfZoneChat.id!!)
        RetrofitConnectors.getMChatsConnector(this).markMessagesAsRead(
            RfPostDeviceObjectData(
                this,
                messagesList
            )
        ).enqueue(object : MyCallback<RfServerAnswer<String>>(this) {
            override fun onSuccess(response: RfServerAnswer<String>) {
                if (::socketReference.isInitialized) {
                    socketReference
                        .child("last-timestamp")
                        .setValue(ServerValue.TIMESTAMP)
                    updatingLastMessages = Date().time
                }
                setFlagsToUpdateAllData(this@ChatActivity)
            }
        })
    }

    /**
     * Refetches the newest page at most once per 300 ms, counting from the last own write.
     * Example: signals at t=1000 and t=1200 give a single request, because 200 < 300.
     */
    private fun updateLatestMessages() {
        if (Date().time - updatingLastMessages > 300) {
            updatingLastMessages = Date().time
            val request = ChatMessagesRequest(zoneId, null)
            RetrofitConnectors.getMChatsConnector(this).getChatMessages(
                RfPostDeviceObjectData(
                    this,
                    request
                )
            ).enqueue(object : MyCallback<RfServerAnswer<RfZoneChat>>(this) {
                override fun onSuccess(response: RfServerAnswer<RfZoneChat>) {
                    // rfZoneChat keeps its cursor, before the oldest page shown; the newest page
                    // only brings new messages. They are marked read only when the adapter
                    // reports new ones.
                    val latest = response.data!!
                    if (adapterWrapper.checkForNewMessages(latest.messages)) {
                        markAllMessagesAsRead(latest.messages)
                    }
                }
            })
        }
    }

    /**
     * Once a second, this keeps the online users that are not the current user, or have no id, and
     * whose writingTimestamp is under 3000 ms old on this device's clock. That list replaces the
     * adapter content. The age check runs here again because onlineUsers only changes when
     * Firebase sends a new snapshot, so without it stale typists would stay listed.
     */
    private val updateWritingUsers = object : Runnable {
        override fun run() {
            val writingUsersList = mutableListOf<OnlineUser>()
            onlineUsers.forEach {
                if ((it.userId == null || it.userId != UserManager.getInstance().getCurrentUserId(this@ChatActivity))
                    && it.writingTimestamp != null
                    && Date().time - it.writingTimestamp!! < 3000
                ) {
                    writingUsersList.add(it)
                }
            }
            logToConsole(this@ChatActivity, "writing users: ${Gson().toJson(writingUsersList)}")
            writingUserAdapter.clear()
            writingUserAdapter.addAll(writingUsersList)
            handlerToUpdateWritingUsers.postDelayed(this, 1000)
        }
    }

    /**
     * Bound to the main looper, so updateWritingUsers runs on the thread that owns the views.
     */
    var handlerToUpdateWritingUsers = Handler(Looper.getMainLooper())

    /**
     * Each chat notification broadcast clears this chat's notifications again while the screen is
     * resumed.
     */
    private val newNotificationMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            checkNotifications()
        }
    }

    /**
     * Firebase calls onDataChange once with the current value right after attaching, and again on
     * every change, so connecting also triggers a refetch of the newest page.
     */
    private val socketListener = object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            logToConsole(this@ChatActivity, "got from firebase data change: ${Gson().toJson(dataSnapshot.value)}")
            updateLatestMessages()
        }

        override fun onCancelled(databaseError: DatabaseError) {
            logToConsole(this@ChatActivity, "On canceled connection to firebase: " + databaseError.message)
        }
    }

    /**
     * The whole online-users node arrives as one map keyed by user id and is rebuilt into a fresh
     * list. It keeps only entries that are online and have a writingTimestamp under 3000 ms old.
     * Example: {"12": writing 1 s ago, "15": writingTimestamp 0} keeps user 12 only.
     */
    private val socketOnlineUsersListener = object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            // Converting through Gson into a JSONObject gives access to the user-id keys and a
            // JSON string per entry for Gson to parse.
            val obj = JSONObject(Gson().toJson(dataSnapshot.value))
            val iterator = obj.keys()
            onlineUsers = mutableListOf()
            while (iterator.hasNext()) {
                val key = iterator.next()
                val chatOnlineUser = Gson().fromJson(obj.getJSONObject(key).toString(), OnlineUser::class.java)

                if (chatOnlineUser.online && chatOnlineUser.writingTimestamp != null && Date().time - chatOnlineUser.writingTimestamp!! < 3000) {
                    chatOnlineUser.userId = key.toLong()
                    // The user is added to the list right away; name and picture are filled in
                    // later by whichever of the two callbacks delivers a user, and both callbacks
                    // do the same.
                    getPublicUser(this@ChatActivity, chatOnlineUser.userId!!,
                                  SimpleResultListener { user -> if (user != null) {
                                      chatOnlineUser.userName = user.name
                                      chatOnlineUser.userPicture = user.pictureUrl
                                  }}, SimpleResultListener { user -> if (user != null) {
                                      chatOnlineUser.userName = user.name
                                      chatOnlineUser.userPicture = user.pictureUrl
                                  } })

                    onlineUsers.add(chatOnlineUser)
                }
            }
            logToConsole(this@ChatActivity, "got from firebase online users: ${Gson().toJson(onlineUsers)}")
        }

        override fun onCancelled(databaseError: DatabaseError) {
            logToConsole(this@ChatActivity, "On canceled connection to firebase: " + databaseError.message)
        }
    }


    /**
     * Once signed in, this bumps last-timestamp and marks this user online with a server
     * timestamp. It also re-attaches both listeners. Each listener is removed before it is added
     * because this runs both from onResume and after the first fetch, and adding twice would
     * deliver every change twice.
     */
    private fun initFirebaseSocket() {
        ensureSignInToFirebaseSocket(object : SimpleOnCompleteListener{
            override fun onComplete() {
                socketReference
                    .child("last-timestamp")
                    .setValue(ServerValue.TIMESTAMP)

                socketReference
                    .child("last-timestamp")
                    .removeEventListener(socketListener)
                socketReference
                    .child("last-timestamp")
                    .addValueEventListener(socketListener)

                socketReference
                    .child("online-users")
                    .child(currentUserId.toString())
                    .setValue(OnlinePresence(true, ServerValue.TIMESTAMP))

                socketReference
                    .child("online-users")
                    .removeEventListener(socketOnlineUsersListener)
                socketReference
                    .child("online-users")
                    .addValueEventListener(socketOnlineUsersListener)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Clears this chat's notifications and shows the zone name and its type/category icon, which
     * stay hidden until the chat is loaded.
     */
    private fun refreshView() {
        checkNotifications()
        findViewById<TextView>(R.id.textView_title_zone_details).text = rfZoneChat.zone.name
        findViewById<ImageView>(R.id.image_category).setImageResource(getZoneCategoryImg(rfZoneChat.zone.type, rfZoneChat.zone.category))
        with(findViewById<TextView>(R.id.textView_title_zone_details)) { visibility = View.VISIBLE }
        with(findViewById<ImageView>(R.id.image_category)) { visibility = View.VISIBLE }
    }

    /**
     * Does nothing, and never calls the listener, while rfZoneChat is not loaded. It calls the
     * listener at once when already signed in. Otherwise it gets a chat-room token and signs in.
     * The completion listener runs after either sign-in outcome, sets socketReference to
     * "chat-socket/<chat id>" and calls the listener. The failure listener in addition fetches the
     * token again with the fourth argument set to true and signs in once more.
     */
    private fun ensureSignInToFirebaseSocket(simpleOnCompleteListener: SimpleOnCompleteListener) {
        if (::rfZoneChat.isInitialized) {
            if (!::socketReference.isInitialized) {
                val timeStarted = Date().time
                ensureFirebaseTokenForChatRoom(this, true, rfZoneChat.id!!, false, SimpleResultListener { firebaseToken ->
                    logToConsole(this, "Time to get token: ${Date().time - timeStarted}")
                    FirebaseAuth
                        .getInstance()
                        .signInWithCustomToken(firebaseToken.token!!)
                        .addOnCompleteListener {
                            socketReference = FirebaseDatabase
                                .getInstance()
                                .getReference("chat-socket")
                                .child(rfZoneChat.id!!.toString())
                            simpleOnCompleteListener.onComplete()
                        }
                        .addOnFailureListener {
                            // Retry once with a refreshed token
                            logToConsole(this, "second try with refreshed token")
                            ensureFirebaseTokenForChatRoom(
                                this,
                                true,
                                rfZoneChat.id,
                                true,
                                SimpleResultListener { firebaseToken2 ->
                                    logToConsole(this, "Time to get token: ${Date().time - timeStarted}")
                                    FirebaseAuth
                                        .getInstance()
                                        .signInWithCustomToken(firebaseToken2.token!!)
                                        .addOnCompleteListener {
                                            socketReference = FirebaseDatabase
                                                .getInstance()
                                                .getReference("chat-socket")
                                                .child(rfZoneChat.id!!.toString())
                                            simpleOnCompleteListener.onComplete()
                                        }
                                }
                            )
                        }
                })
            } else {
                simpleOnCompleteListener.onComplete()
            }
        }
    }

    /**
     * Handles the back button and the selection bar actions.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imageButton_back -> {
                onBackPressed()
            }
            R.id.close_selection_btn -> {
                adapterWrapper.adapter.unselectAllItems()
            }
            // Chatkit ids are strings and are converted to Long for the request. The selection is
            // cleared right away without waiting for the server. On success the overlay hides and
            // last-timestamp is bumped so every device, this one included, refetches.
            R.id.delete_selection_btn -> {
                val messagesList = mutableListOf<Long?>()
                for (message in adapterWrapper.adapter.selectedMessages) {
                    messagesList.add(message.id.toLong())
                }
                findViewById<ConstraintLayout>(R.id.loading_overlay).visibility = View.VISIBLE
                val messagesToDelete = MessagesList(messagesList, rfZoneChat.zone.id!!, rfZoneChat.id!!)
                RetrofitConnectors.getMChatsConnector(this).deleteChatMessages(
                    RfPostDeviceObjectData(
                        this, messagesToDelete
                    )
                ).enqueue(object : MyCallback<RfServerAnswer<String>>(this) {
                    override fun onSuccess(response: RfServerAnswer<String>) {
                        findViewById<ConstraintLayout>(R.id.loading_overlay).visibility = View.GONE
                        if (::socketReference.isInitialized) {
                            socketReference
                                .child("last-timestamp")
                                .setValue(ServerValue.TIMESTAMP)
                        }
                    }
                })
                adapterWrapper.adapter.unselectAllItems()
            }
            R.id.info_selection_btn -> {
                // Reachable only with exactly one own message selected, as toggleSelectedSection
                // enables info only then; the dialog gets that message's read-by data.
                val dialog = MessageInfoDialog(adapterWrapper.getSelectedReadsBy(), currentUserId)
                dialog.show(supportFragmentManager, "dialog")
            }
            R.id.share_selection_btn -> {
                // The selected messages' text is offered to any app through the system chooser.
                val strToShare = adapterWrapper.getSelectedText()
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.putExtra(Intent.EXTRA_TEXT, strToShare)
                sendIntent.type = "text/plain"
                startActivity(Intent.createChooser(sendIntent, null))
                logToConsole(this, strToShare)
            }
        }
    }
}
