/*
 * Shows one support ticket's message thread and keeps it in sync with the server and other
 * participants. Messages travel over the REST connector, while the Firebase node
 * chat-socket/<ticketId> serves only as a change signal: each successful send, mark-read or close
 * writes a server timestamp to last-timestamp, and the listener on that child refetches the newest
 * page and merges it through MyMessageListAdapterWrapper. onResume loads the ticket, signs in and
 * attaches the listener; onPause detaches it and publishes the user offline, so the two must stay
 * paired. The node also carries per-user presence and typing text, and a menu uploads the app's
 * logs.
 */
package com.briralix.ui.support

import android.animation.ObjectAnimator
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import com.briralix.R
import com.briralix.dialogs.ShowImageDialog
import com.briralix.dialogs.ShowPublicUserDialog
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.listeners.SimpleOnErrorListener
import com.briralix.listeners.SimpleProgressListener
import com.briralix.listeners.SimpleResultListener
import com.briralix.listeners.SimpleSuccessFailureResultListener
import com.briralix.managers.PICK_IMAGE_FROM_CAMERA
import com.briralix.managers.PICK_IMAGE_FROM_GALLERY
import com.briralix.managers.UserLogManager
import com.briralix.managers.UserManager
import com.briralix.managers.checkNotificationIntent
import com.briralix.managers.pickAnImage
import com.briralix.managers.pickAnImageFromCamera
import com.briralix.managers.processActivityResult
import com.briralix.managers.uploadFileToPrivateStorage
import com.briralix.models.ChatMessage
import com.briralix.objectbox.models.MFirebaseToken
import com.briralix.objectbox.models.MLog
import com.briralix.objectbox.providers.ensureFirebaseTokenForChatRoom
import com.briralix.objectbox.providers.getAllLocations
import com.briralix.objectbox.providers.getAllLogs
import com.briralix.objectbox.providers.markNotificationAsRead
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.listener.MyCallback
import com.briralix.retrofit.models.RfChatMessage
import com.briralix.retrofit.models.RfPostDeviceObjectData
import com.briralix.retrofit.models.RfServerAnswer
import com.briralix.retrofit.models.RfSupportTicket
import com.briralix.ui.MLAppCompatActivity
import com.briralix.ui.info.TimelineData
import com.briralix.ui.main.CODE_REQUEST_NEEDED_PERMISSION_CAMERA
import com.briralix.ui.support.helpers.MyMessageListAdapterWrapper
import com.briralix.utils.deleteAllLogFiles
import com.briralix.utils.getLogFiles
import com.briralix.utils.getSupportTopicImg
import com.briralix.utils.getSupportTopicText
import com.briralix.utils.hideKeyboard
import com.briralix.utils.logToConsole
import com.briralix.utils.showConfirmDialog
import com.briralix.utils.showKeyboard
import com.briralix.utils.showMsgDialog
import com.google.android.material.button.MaterialButton
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.stfalcon.chatkit.messages.MessageInput
import com.stfalcon.chatkit.messages.MessagesList
import com.stfalcon.chatkit.messages.MessagesListAdapter
import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap

/**
 * Root node name for the chat socket; ensureSignInToFirebaseSocket builds the same path from a
 * string literal, so both must change together.
 */
const val CHAT_SOCKET_CHILD = "chat-socket"

class SupportTicketActivity : MLAppCompatActivity(), View.OnClickListener {
    /**
     * Owns the chatkit adapter plus its sorted, id-deduplicated copy of the messages; every
     * message shown goes through it.
     */
    lateinit var adapterWrapper: MyMessageListAdapterWrapper
    /**
     * -1 when the launching intent carries no ticket_id extra; used in every request and as the
     * Firebase child key.
     */
    var ticketId: Long = -1L
    var currentUserId: Long = 0
    /**
     * True until the first fetchModel response; gates the delayed loading overlay, and nothing in
     * this class sets it back to true, so later resumes load without the overlay.
     */
    var firstLoading = true
    /**
     * Points at chat-socket/<ticketId> once Firebase sign-in completes; until then typing updates
     * and socket writes are skipped, hence the isInitialized checks before each use.
     */
    lateinit var socketReference: DatabaseReference
    /**
     * Replaced wholesale by each page fetch; its cursor decides whether older messages can still
     * be loaded.
     */
    lateinit var supportTicket: RfSupportTicket
    /**
     * True while the user composes after tapping an add button; stops refreshState from hiding the
     * input when the ticket is in WAIT_SUPPORT. addMessage clears it.
     */
    var writingAnswer = false
    /**
     * Wall-clock milliseconds of the last typing update sent; the initial 0 lets the first
     * keystroke always send.
     */
    var lastTextChangeTimestamp: Long = 0
    /**
     * Progress steps reached during a log upload; reset to 1 by sendLogsToSupport.
     */
    var progressCount = 1
    /**
     * True between onResume and onPause, so a Firebase sign-in that finishes after the pause does
     * not attach the listener or mark the user online.
     */
    private var socketActive = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_support_ticket)
        checkNotificationIntent(intent, this)
        ticketId = intent.getLongExtra("ticket_id", -1)
        currentUserId = UserManager.getInstance().getCurrentUserId(this)
        adapterWrapper = MyMessageListAdapterWrapper(this, currentUserId)
        findViewById<MessagesList>(R.id.messagesList).setAdapter(adapterWrapper.adapter)
        // Older pages are requested only while the ticket still has a cursor; a null cursor ends
        // paging. The page and count arguments are unused.
        adapterWrapper.adapter.setLoadMoreListener { page, totalItemsCount ->
            if (supportTicket.cursor != null) {
                loadPreviousMessages()
            }
        }
        // Tapping an avatar opens the public profile of the message's author, parsing the chat
        // user id as a Long.
        adapterWrapper.adapter.registerViewClickListener(R.id.messageUserAvatar,
            MessagesListAdapter.OnMessageViewClickListener<ChatMessage> { view, message ->
                val userId = message.user.id.toLong()
                ShowPublicUserDialog(userId).show(supportFragmentManager, "dialog")
            })
        // Only image messages react to a tap; text messages are ignored.
        adapterWrapper.adapter.setOnMessageClickListener(MessagesListAdapter.OnMessageClickListener<ChatMessage> { message ->
            if (message.imageUrl != null) {
                val url = message.imageUrl!!
                ShowImageDialog(url).show(supportFragmentManager, "dialog")
            }
        })
        // Send flow: hide the keyboard and input, clear the selection, post the text, and assume
        // the ticket now waits for support without waiting for the server.
        findViewById<MessageInput>(R.id.input).setInputListener { input ->
            hideKeyboard(this@SupportTicketActivity, findViewById<MessageInput>(R.id.input).windowToken)
            findViewById<MessageInput>(R.id.input).visibility = View.GONE
            adapterWrapper.adapter.unselectAllItems()
            addMessage(input.toString(), RfChatMessage.Type.TEXT)
            supportTicket.state = RfSupportTicket.State.WAIT_SUPPORT
            // The one-second delay lets refreshView redraw the state panels after the send; since
            // addMessage cleared writingAnswer, the WAIT_SUPPORT branch then shows the waiting
            // panel and keeps the input hidden.
            Handler(
                Looper.getMainLooper()).postDelayed(object : Runnable {
                override fun run() {
                    refreshView()
                }
            }, 1000)
            // Returning true tells MessageInput the text was accepted.
            true
        }
        val editText = findViewById<MessageInput>(R.id.input).inputEditText
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (::socketReference.isInitialized) {
                    // Typing updates are sent at most once every 3 seconds
                    if (Date().time - lastTextChangeTimestamp > 3000) {
                        // Example: keystrokes at 0 s, 1 s and 3.5 s send updates at 0 s and 3.5 s
                        // only; text typed within the last window is not sent until a keystroke
                        // after it.
                        lastTextChangeTimestamp = Date().time
                        val myUpdates: MutableMap<String, Any> =
                            LinkedHashMap()
                        // ServerValue.TIMESTAMP is replaced by the Firebase server's clock, so
                        // other clients compare against server time rather than this device's.
                        myUpdates["writingTimestamp"] = ServerValue.TIMESTAMP
                        // updateChildren merges into the user's node, so the online flag written
                        // earlier by setValue stays.
                        socketReference.child("online-users").child(currentUserId.toString())
                            .updateChildren(myUpdates)
                        val writingUpdate: MutableMap<String, Any> =
                            LinkedHashMap()
                        // The whole current draft is sent, not just the change, under
                        // writing-users/<userId>.
                        writingUpdate["writingText"] =
                            findViewById<MessageInput>(R.id.input).inputEditText.text.toString()
                        socketReference.child("writing-users").child(currentUserId.toString())
                            .updateChildren(writingUpdate)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // The picked image comes back through onActivityResult, which uploads it and sends its URL
        // as an IMAGE message.
        findViewById<MessageInput>(R.id.input).setAttachmentsListener { pickAnImage(this@SupportTicketActivity) }
        findViewById<ImageButton>(R.id.imageButtonBack).setOnClickListener(this)
        findViewById<MaterialButton>(R.id.add_to_ticket_btn).setOnClickListener(this)
        findViewById<MaterialButton>(R.id.add_to_ticket_fix_btn).setOnClickListener(this)
        findViewById<MaterialButton>(R.id.add_to_ticket_more_btn).setOnClickListener(this)
        findViewById<MaterialButton>(R.id.close_ticket_btn).setOnClickListener(this)
        findViewById<ImageButton>(R.id.menu_btn).setOnClickListener(this)
    }

    /**
     * Runs once per resume. A Firebase value listener fires once with the current value on attach,
     * so attaching it also triggers an immediate updateLatestMessages; the presence write then
     * marks this user online at server time.
     */
    private fun initFirebaseSocket() {
        ensureSignInToFirebaseSocket(object : SimpleOnCompleteListener {
            override fun onComplete() {
                // onPause may have run while the token request or sign-in was pending.
                if (!socketActive) return
                socketReference.child("last-timestamp").addValueEventListener(socketListener)
                socketReference.child("online-users").child(currentUserId.toString()).setValue(
                    OnlinePresence(
                        true,
                        ServerValue.TIMESTAMP
                    ))
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Clears socketActive first so a sign-in still in flight cannot re-attach the listener, then
     * detaches it and records the user offline. Must mirror onResume, which registers the receiver
     * unregistered here.
     */
    override fun onPause() {
        super.onPause()
        socketActive = false
        if (::socketReference.isInitialized) {
            socketReference.child("last-timestamp").removeEventListener(socketListener)
            // setValue replaces the whole user node, including any writingTimestamp the typing
            // watcher merged in.
            socketReference.child("online-users").child(currentUserId.toString()).setValue(
                OnlinePresence(
                    false,
                    ServerValue.TIMESTAMP))
        }
        unregisterReceiver(newNotificationMessageReceiver)
    }

    /**
     * Posts one message (text, or an uploaded image URL) to the ticket. The input stays disabled
     * until an add button re-enables it, and writingAnswer drops so the next refreshState can hide
     * the input again.
     */
    internal fun addMessage(input: String, type: RfChatMessage.Type) {
        findViewById<MessageInput>(R.id.input).isEnabled = false
        writingAnswer = false
        RetrofitConnectors.getMSupportsConnector(this@SupportTicketActivity).addTicketMessage(
            RfPostDeviceObjectData(this@SupportTicketActivity,
                AddTicketMessage(ticketId, input, type))
        ).enqueue(object : MyCallback<RfServerAnswer<RfChatMessage>>(this@SupportTicketActivity) {
            override fun onSuccess(t: RfServerAnswer<RfChatMessage>) {
                // After a successful send: bump last-timestamp so every listener, this one
                // included, refetches; reset writingTimestamp to 0 and delete the draft so others
                // stop showing this user as typing.
                if (::socketReference.isInitialized) {
                    socketReference.child("last-timestamp").setValue(ServerValue.TIMESTAMP)
                    val updateTypingTimestamp: MutableMap<String, Any> =
                        LinkedHashMap()
                    updateTypingTimestamp["writingTimestamp"] = 0
                    socketReference.child("online-users").child(currentUserId.toString())
                        .updateChildren(updateTypingTimestamp)
                    socketReference.child("writing-users").child(currentUserId.toString())
                        .removeValue()
                }
                // The server's copy is added right away; when the refetch triggered above returns
                // the same id, checkForNewMessages sees it as already known.
                adapterWrapper.processMessage(t.data,
                    object : SimpleResultListener<ChatMessage> {
                        override fun onResult(item: ChatMessage?) {}
                    })
            }
        })
    }

    /**
     * The stored timestamp value is not read; any change only means the thread should be
     * refetched.
     */
    private val socketListener: ValueEventListener = object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            updateLatestMessages()
        }

        override fun onCancelled(databaseError: DatabaseError) {
            logToConsole(
                this@SupportTicketActivity,
                "On canceled connection to firebase: " + databaseError.message
            )
        }
    }

    /**
     * Called for every change on "last-timestamp". It replaces supportTicket with the newest page
     * from the server (cursor null), keeping the paging cursor already reached. Messages are
     * marked read only when the wrapper reports new
     * ones, which avoids a loop: marking read writes the timestamp again.
     */
    private fun updateLatestMessages() {
        RetrofitConnectors.getMSupportsConnector(this@SupportTicketActivity)
            .getTicketMessages(
                RfPostDeviceObjectData(this@SupportTicketActivity,
                    TicketMessagesRequest(ticketId, null))
            ).enqueue(object :
            MyCallback<RfServerAnswer<RfSupportTicket>?>(this@SupportTicketActivity) {
            override fun onSuccess(t: RfServerAnswer<RfSupportTicket>?) {
                // previous is null when the socket listener answers before fetchModel has
                // returned.
                val previous = if (::supportTicket.isInitialized) supportTicket else null
                supportTicket = t?.data!!
                // Keeping the old cursor lets paging continue from the oldest page already loaded
                // rather than from the newest page's cursor.
                if (previous != null) supportTicket.cursor = previous.cursor
                // Only the state panels are refreshed here; the header and scroll position are
                // left as they are.
                refreshState()
                if (adapterWrapper.checkForNewMessages(supportTicket.messages)) {
                    markAllMessagesAsRead(supportTicket.messages)
                }
            }
        })
    }

    /**
     * Any broadcast with this action re-runs checkNotifications, so notifications for this ticket
     * posted while it is open are dismissed at once.
     */
    private val newNotificationMessageReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                checkNotifications()
            }
        }

    /**
     * Order: start the REST load, mark the socket active, sign in and listen, then register for
     * notification broadcasts and clear this ticket's existing notifications. Every resume reloads
     * the newest page; messages already shown are skipped by id.
     */
    override fun onResume() {
        super.onResume()
        fetchModel()
        socketActive = true
        initFirebaseSocket()
        registerReceiver(newNotificationMessageReceiver,
            IntentFilter("city.russ.CHAT_NOTIFICATION"))
        checkNotifications()
    }

    /**
     * On API 23 and above, cancels this ticket's notifications in the group, marks each read in
     * the local store and counts those of other tickets. Example: two for this ticket and one
     * without ticket_id give count 0, so the cancel(-5) below runs too. Older APIs cannot list
     * active notifications, so every notification of the app is cancelled.
     */
    private fun checkNotifications() {
        val mNotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var count = 0
            val activeNotifications = mNotificationManager.activeNotifications
            for (statusBarNotification in activeNotifications) {
                val notification = statusBarNotification.notification
                // Only notifications in this group are considered; all others are left untouched.
                if (notification.group == "com.briralix.GROUP_KEY_NOTIFICATIONS_OTHER") {
                    val extras = notification.extras
                    // Missing extras read as 0, and ticket_id 0 is never counted as another
                    // ticket.
                    val ticketId = extras.getLong("ticket_id", 0)
                    val notificationId = extras.getInt("id", 0)
                    if (ticketId == this.ticketId) {
                        // The extras id serves both as the notification id to cancel and as the
                        // local record id to mark read.
                        mNotificationManager.cancel(notificationId)
                        markNotificationAsRead(notificationId.toLong())
                    } else if (ticketId != 0.toLong()) {
                        count++
                    }
                }
            }
            // No other ticket notifications left, so the group summary can go too
            if (count == 0) {
                mNotificationManager.cancel(-5)
            }
            logToConsole(this,
                "activeNotifications: " + activeNotifications)
        } else {
            mNotificationManager.cancelAll()
        }
    }

    /**
     * Loads the newest page for the header, state and messages. The header stays hidden until data
     * arrives, and the overlay appears only if the first load takes over 2 s, so fast loads do not
     * flash it.
     */
    private fun fetchModel() {
        findViewById<ImageView>(R.id.topic_image).visibility = View.GONE
        findViewById<TextView>(R.id.textViewTitle).visibility = View.GONE
        Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
            override fun run() {
                if (firstLoading) {
                    findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.VISIBLE
                }
            }
        }, 2000)
        RetrofitConnectors.getMSupportsConnector(this@SupportTicketActivity)
            .getTicketMessages(RfPostDeviceObjectData(this@SupportTicketActivity,
                TicketMessagesRequest(ticketId, null)))
            .enqueue(object :
                MyCallback<RfServerAnswer<RfSupportTicket>?>(this@SupportTicketActivity) {
                override fun onSuccess(t: RfServerAnswer<RfSupportTicket>?) {
                    // Order matters: refreshView needs supportTicket set, firstLoading goes false
                    // so a pending 2 s check no longer shows the overlay, and loadCurrentMessages
                    // then feeds the page into the wrapper.
                    supportTicket = t?.data!!
                    refreshView()
                    firstLoading = false
                    loadCurrentMessages()
                    findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.GONE
                }
            })
    }

    /**
     * Fetches the page at the current cursor and stores the response as supportTicket, so its
     * cursor moves on to the next older page; the messages are marked read and appended at the old
     * end of the list.
     */
    private fun loadPreviousMessages() {
        RetrofitConnectors.getMSupportsConnector(this@SupportTicketActivity)
            .getTicketMessages(
                RfPostDeviceObjectData(this@SupportTicketActivity,
                    TicketMessagesRequest(ticketId, supportTicket.cursor))
            ).enqueue(object :
            MyCallback<RfServerAnswer<RfSupportTicket>?>(this@SupportTicketActivity) {
            override fun onSuccess(t: RfServerAnswer<RfSupportTicket>?) {
                supportTicket = t?.data!!
                // Unlike updateLatestMessages, the response's cursor is kept here, which is what
                // moves paging backward.
                markAllMessagesAsRead(supportTicket.messages)
                adapterWrapper.addPreviousMessages(supportTicket.messages)
            }
        })
    }

    /**
     * Shows the topic image and title, updates the state panels and scrolls to position 0, where
     * addToStart puts the newest message. An empty list is not scrolled.
     */
    internal fun refreshView() {
        findViewById<ImageView>(R.id.topic_image).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textViewTitle).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.topic_image).setImageResource(
            getSupportTopicImg(
                supportTicket.topic)
        )
        findViewById<TextView>(R.id.textViewTitle).text =
            getSupportTopicText(this@SupportTicketActivity, supportTicket.topic)
        refreshState()
        if (adapterWrapper.adapter.itemCount > 0) {
            findViewById<MessagesList>(R.id.messagesList).smoothScrollToPosition(0)
        }
    }

    /**
     * Each branch shows one of four state panels and hides the input with the keyboard.
     * WAIT_SUPPORT is skipped while writingAnswer is true, so a refresh from the socket cannot
     * close a draft; the other three states hide the input even mid-draft.
     */
    private fun refreshState() {
        when (supportTicket.state) {
            RfSupportTicket.State.WAIT_SUPPORT -> {
                if (!writingAnswer) {
                    findViewById<LinearLayout>(R.id.stateDescriptionContainerWaitingSupport).visibility =
                        View.VISIBLE
                    findViewById<LinearLayout>(R.id.stateDescriptionContainerWaitingFix).visibility =
                        View.GONE
                    findViewById<LinearLayout>(R.id.stateDescriptionContainerClosed).visibility =
                        View.GONE
                    findViewById<LinearLayout>(R.id.stateDescriptionContainerWaitingUser).visibility =
                        View.GONE
                    hideKeyboard(this@SupportTicketActivity,
                        findViewById<MessageInput>(R.id.input).windowToken)
                    findViewById<MessageInput>(R.id.input).visibility = View.GONE
                }
            }
            RfSupportTicket.State.WAIT_FIX -> {
                findViewById<LinearLayout>(R.id.stateDescriptionContainerWaitingSupport).visibility =
                    View.GONE
                findViewById<LinearLayout>(R.id.stateDescriptionContainerWaitingFix).visibility =
                    View.VISIBLE
                findViewById<LinearLayout>(R.id.stateDescriptionContainerClosed).visibility =
                    View.GONE
                findViewById<LinearLayout>(R.id.stateDescriptionContainerWaitingUser).visibility =
                    View.GONE
                hideKeyboard(this@SupportTicketActivity,
                    findViewById<MessageInput>(R.id.input).windowToken)
                findViewById<MessageInput>(R.id.input).visibility = View.GONE
            }
            RfSupportTicket.State.CLOSED -> {
                findViewById<LinearLayout>(R.id.stateDescriptionContainerWaitingSupport).visibility =
                    View.GONE
                findViewById<LinearLayout>(R.id.stateDescriptionContainerWaitingFix).visibility =
                    View.GONE
                findViewById<LinearLayout>(R.id.stateDescriptionContainerClosed).visibility =
                    View.VISIBLE
                findViewById<LinearLayout>(R.id.stateDescriptionContainerWaitingUser).visibility =
                    View.GONE
                hideKeyboard(this@SupportTicketActivity,
                    findViewById<MessageInput>(R.id.input).windowToken)
                findViewById<MessageInput>(R.id.input).visibility = View.GONE
            }
            RfSupportTicket.State.WAIT_USER -> {
                findViewById<LinearLayout>(R.id.stateDescriptionContainerWaitingSupport).visibility =
                    View.GONE
                findViewById<LinearLayout>(R.id.stateDescriptionContainerWaitingFix).visibility =
                    View.GONE
                findViewById<LinearLayout>(R.id.stateDescriptionContainerClosed).visibility =
                    View.GONE
                findViewById<LinearLayout>(R.id.stateDescriptionContainerWaitingUser).visibility =
                    View.VISIBLE
                findViewById<MessageInput>(R.id.input).visibility = View.GONE
                hideKeyboard(this@SupportTicketActivity,
                    findViewById<MessageInput>(R.id.input).windowToken)
            }
        }
    }

    /**
     * Feeds the fetched page to the wrapper message by message (duplicate ids are dropped there),
     * then marks its unread messages read.
     */
    private fun loadCurrentMessages() {
        for (message in supportTicket.messages) {
            adapterWrapper.processMessage(message, object : SimpleResultListener<ChatMessage> {
                override fun onResult(item: ChatMessage?) {}
            })
        }
        markAllMessagesAsRead(supportTicket.messages)
    }

    /**
     * Collects ids of messages with isRead false and sends them in one request. Example: ids 7
     * (read), 8 and 9 (unread) send [8, 9]; when all are read no request is made, which avoids a
     * needless last-timestamp write.
     */
    private fun markAllMessagesAsRead(messages: List<RfChatMessage>) {
        val unreadMessages: MutableList<Long> =
            ArrayList<Long>()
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
     * Uses supportTicket.id, so supportTicket must be set. On success it bumps last-timestamp so
     * other participants, and this screen, refetch and see the read flags.
     */
    private fun markMessagesAsRead(unreadMessages: List<Long>) {
        RetrofitConnectors.getMSupportsConnector(this@SupportTicketActivity)
            .markMessagesAsRead(
                RfPostDeviceObjectData(this@SupportTicketActivity,
                    MarkReadMessages(unreadMessages, supportTicket.id))
            ).enqueue(object :
            MyCallback<RfServerAnswer<String>?>(this@SupportTicketActivity) {
            override fun onSuccess(t: RfServerAnswer<String>?) {
                if (::socketReference.isInitialized) {
                    socketReference.child("last-timestamp").setValue(ServerValue.TIMESTAMP)
                }
            }
        })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 5 is taken to be the camera permission request. The camera is opened
        // only when the permission was granted.
        if (requestCode == CODE_REQUEST_NEEDED_PERMISSION_CAMERA && grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickAnImageFromCamera(this)
        }
    }

    /**
     * Handles only successful camera or gallery picks. The overlay covers the upload; on success
     * the uploaded URL is sent as an IMAGE message on the UI thread, and on failure the overlay
     * goes and an error dialog appears.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logToConsole(this, "on activity result")
        if (resultCode == RESULT_OK) {
            if (requestCode == PICK_IMAGE_FROM_CAMERA || requestCode == PICK_IMAGE_FROM_GALLERY) {
                findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.VISIBLE
                processActivityResult(requestCode,
                    resultCode,
                    data,
                    false,
                    this@SupportTicketActivity,
                    null,
                    "chat",
                    object : SimpleSuccessFailureResultListener {
                        override fun onSuccess(url: String?) {
                            runOnUiThread(object : Runnable {
                                override fun run() {
                                    adapterWrapper.adapter.unselectAllItems()
                                    addMessage(url!!, RfChatMessage.Type.IMAGE)
                                    findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility =
                                        View.GONE
                                }
                            })
                        }

                        override fun onFail(error: String?) {
                            findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility =
                                View.GONE
                            showMsgDialog(this@SupportTicketActivity,
                                R.string.error,
                                R.string.some_error_try_again,
                                null)
                            logToConsole(this@SupportTicketActivity, "on fail 4 $error")
                        }
                    })
            }

        }
    }

    /**
     * Signs in to Firebase with a custom token for this ticket's chat room. Once socketReference
     * is set, later calls complete immediately without a new sign-in. The time since the call is
     * logged for each token received.
     */
    private fun ensureSignInToFirebaseSocket(simpleOnCompleteListener: SimpleOnCompleteListener) {
        if (::socketReference.isInitialized) {
            simpleOnCompleteListener.onComplete()
        } else {
            val timestamp = Date().time
            ensureFirebaseTokenForChatRoom(
                this@SupportTicketActivity,
                true,
                ticketId,
                false,
                object : SimpleResultListener<MFirebaseToken> {
                    override fun onResult(token: MFirebaseToken?) {
                        logToConsole(this@SupportTicketActivity, "Token received: " + (token!!.token != null))
                        logToConsole(this@SupportTicketActivity,
                            "Time to get token: " + (Date().time - timestamp))
                        val firebaseAuth = FirebaseAuth.getInstance()
                        // On completion socketReference is pointed at chat-socket/<ticketId> and
                        // the caller's listener runs.
                        firebaseAuth.signInWithCustomToken(token.token)
                            .addOnCompleteListener { socketReference =
                                    FirebaseDatabase.getInstance().getReference("chat-socket")
                                        .child(ticketId.toString())

                                simpleOnCompleteListener.onComplete()
                            }
                            .addOnFailureListener { e ->
                                // Sign-in failed: retry once with a freshly requested token
                                logToConsole(this@SupportTicketActivity,
                                    "second try with refreshed token")
                                // The retry passes true where the first request passed false, and
                                // it has no failure listener, so a second failure is not retried.
                                ensureFirebaseTokenForChatRoom(
                                    this@SupportTicketActivity,
                                    true,
                                    ticketId,
                                    true,
                                    object : SimpleResultListener<MFirebaseToken> {
                                        override fun onResult(token: MFirebaseToken?) {
                                            logToConsole(this@SupportTicketActivity,
                                                "Token received: " + (token!!.token != null))
                                            logToConsole(this@SupportTicketActivity,
                                                "Time to get token: " + (Date().time - timestamp))
                                            val firebaseAuth = FirebaseAuth.getInstance()
                                            firebaseAuth.signInWithCustomToken(token.token)
                                                .addOnCompleteListener { socketReference =
                                                        FirebaseDatabase.getInstance()
                                                            .getReference("chat-socket")
                                                            .child(ticketId.toString())

                                                    simpleOnCompleteListener.onComplete()
                                                }
                                        }
                                    })
                            }
                    }
                })
        }
    }

    /**
     * Asks the server to close the ticket without changing the screen's state itself. The bumped
     * last-timestamp makes the socket listener refetch, and refreshState then shows whatever state
     * the server reports.
     */
    private fun closeTicket() {
        RetrofitConnectors.getMSupportsConnector(this@SupportTicketActivity)
            .closeTicket(RfPostDeviceObjectData(this@SupportTicketActivity,
                supportTicket.id)).enqueue(object :
            MyCallback<RfServerAnswer<RfSupportTicket?>?>(this@SupportTicketActivity) {
            override fun onSuccess(t: RfServerAnswer<RfSupportTicket?>?) {
                if (::socketReference.isInitialized) {
                    socketReference.child("last-timestamp").setValue(ServerValue.TIMESTAMP)
                }
            }
        })
    }

    /**
     * The three add buttons switch to compose mode: hide the state panels, show and enable the
     * input with the keyboard, and set writingAnswer so socket refreshes in WAIT_SUPPORT leave the
     * input open.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imageButtonBack -> onBackPressed()
            R.id.add_to_ticket_btn, R.id.add_to_ticket_fix_btn, R.id.add_to_ticket_more_btn -> {
                findViewById<LinearLayout>(R.id.stateDescriptionContainerWaitingSupport).visibility =
                    View.GONE
                findViewById<LinearLayout>(R.id.stateDescriptionContainerWaitingFix).visibility =
                    View.GONE
                findViewById<LinearLayout>(R.id.stateDescriptionContainerWaitingUser).visibility =
                    View.GONE
                findViewById<MessageInput>(R.id.input).visibility = View.VISIBLE
                findViewById<MessageInput>(R.id.input).isEnabled = true
                showKeyboard(findViewById<MessageInput>(R.id.input))
                writingAnswer = true
            }

            R.id.close_ticket_btn -> closeTicket()
            R.id.menu_btn -> showMenu(v)
        }
    }

    /**
     * Only the send-logs item is handled; it asks for confirmation first and, on yes, uploads the
     * logs and records the click in the user log. Other items return false, leaving them
     * unhandled.
     */
    private fun showMenu(v: View) {
        val popup = PopupMenu(this@SupportTicketActivity, v)
        val inflater: MenuInflater = popup.menuInflater
        inflater.inflate(R.menu.support_ticket, popup.menu)
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                return when (item.itemId) {
                    R.id.action_send_logs -> {
                        showConfirmDialog(this@SupportTicketActivity,
                            R.string.warning,
                            R.string.if_you_want_to_send_us_logs,
                            object : SimpleResultListener<Boolean> {
                                override fun onResult(item: Boolean?) {
                                    if (item!!) {
                                        sendLogsToSupport()
                                        UserLogManager.log(
                                            this@SupportTicketActivity,
                                            "Click on send logs to support",
                                            SupportTicketActivity::class.simpleName
                                        )
                                    }
                                }
                            },
                            R.string.upload_logs_to_developers)
                        true
                    }
                    else -> false
                }
            }
        })
        popup.show()
    }

    /**
     * The steps run one after another: first the database logs (locations plus settings-worker
     * logs), then each log file. The overlay is hidden once everything succeeds, or a step fails.
     */
    internal fun sendLogsToSupport() {
        val files = getLogFiles(this@SupportTicketActivity)
        findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.VISIBLE
        // One progress step for the database logs plus one per log file
        findViewById<ProgressBar>(R.id.progressBarHorizontal).max = (files.size + 1) * 1000
        findViewById<ProgressBar>(R.id.progressBarHorizontal).visibility = View.VISIBLE
        logToConsole(this, "max progress: " + findViewById<ProgressBar>(R.id.progressBarHorizontal).max)
        // Example: with 3 log files max is 4000; the database step animates to 1000 and the files
        // to 2000, 3000 and 4000.
        progressCount = 1
        uploadDBLogs(object : SimpleOnCompleteListener {
            override fun onComplete() {
                animateProgress(progressCount * 1000)
                logToConsole(this@SupportTicketActivity,
                "progress: " + findViewById<ProgressBar>(R.id.progressBarHorizontal).progress)
                uploadLogcatLogs(files, object : SimpleOnCompleteListener {
                    override fun onComplete() {
                        runOnUiThread(object : Runnable {
                            override fun run() {
                                findViewById<ProgressBar>(R.id.progressBarHorizontal).visibility =
                                    View.GONE
                                findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.GONE
                                showMsgDialog(this@SupportTicketActivity,
                                    R.string.successful_send,
                                    R.string.we_have_received_your_logs,
                                    object : SimpleOnCompleteListener {
                                        override fun onComplete() {}
                                    })
                            }
                        })
                    }
                })
            }
        })
    }

    /**
     * Sends the result of getAllLocations and the SETTINGS_WORKER logs in one request. On error
     * the overlay and bar are hidden and the listener is never called, which stops the chain in
     * sendLogsToSupport.
     */
    private fun uploadDBLogs(simpleOnCompleteListener: SimpleOnCompleteListener) {
        RetrofitConnectors.getMSupportsConnector(this@SupportTicketActivity)
            .uploadLogs(RfPostDeviceObjectData(this@SupportTicketActivity,
                TimelineData(getAllLocations(),
                    getAllLogs(MLog.TYPE.SETTINGS_WORKER.name)))).enqueue(
                object : MyCallback<RfServerAnswer<String?>?>(this@SupportTicketActivity, SimpleOnErrorListener {
                    findViewById<ProgressBar>(R.id.progressBarHorizontal).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.GONE
                }) {
                    override fun onSuccess(t: RfServerAnswer<String?>?) {
                        simpleOnCompleteListener.onComplete()
                    }
                })
    }

    /**
     * Uploads the log files one at a time, in list order, recursing on the rest of the list after
     * each success. Each file moves the bar one step further, so the progress for file k is (k +
     * 2) * 1000 once the database step has taken step 1. When the list is empty, every log file is
     * deleted and the listener fires. A failed upload shows an error dialog and stops the chain,
     * so the listener never fires; the overlay and progress bar are hidden.
     */
    internal fun uploadLogcatLogs(
        files: List<File>,
        simpleOnCompleteListener: SimpleOnCompleteListener
    ) {
        if (files.isNotEmpty()) {
            val file = files.first()
            // The bar advances before the upload starts, so it shows the step in progress rather
            // than the one finished.
            animateProgress(++progressCount * 1000)
            uploadFileToPrivateStorage("text/plain",
                this@SupportTicketActivity,
                file,
                object : SimpleProgressListener() {
                    override fun notifyProgress(progress: Int) {}
                },
                object : SimpleSuccessFailureResultListener {
                    override fun onSuccess(string: String?) {
                        // drop(1) makes a new, shorter list, so the recursion is as deep as the
                        // file count and the caller's list is left unchanged.
                        uploadLogcatLogs(files.drop(1), simpleOnCompleteListener)
                    }

                    override fun onFail(error: String?) {
                        findViewById<ProgressBar>(R.id.progressBarHorizontal).visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.GONE
                        showMsgDialog(this@SupportTicketActivity,
                            R.string.error,
                            R.string.some_error_try_again,
                            null)
                    }
                })
        } else {
            // Reached only after every file has uploaded; with no files it runs right away.
            deleteAllLogFiles(this@SupportTicketActivity)
            simpleOnCompleteListener.onComplete()
        }
    }

    /**
     * Animates the bar from its current progress to value over 300 ms on the UI thread, so callers
     * on any thread may use it; the log line shows the progress before the animation.
     */
    internal fun animateProgress(value: Int) {
        logToConsole(this, "progress: " + findViewById<ProgressBar>(R.id.progressBarHorizontal).progress)
        runOnUiThread(object : Runnable {
            override fun run() {
                ObjectAnimator.ofInt(findViewById<ProgressBar>(R.id.progressBarHorizontal),
                    "progress",
                    *intArrayOf(value))
                    .setDuration(300)
                    .start()
            }
        })
    }
}
