/*
 * Builds a chat library message list adapter and keeps a timestamp-ordered copy of the shown
 * messages beside it. The init block registers view holders and an image loader. Server messages
 * are converted with ChatMessage.fromRfChatMessage. handleMessage then chooses where each message
 * goes: the newest end, the oldest end, or a full reload. checkForNewMessages also patches known
 * messages in place, and the selection helpers read back from the adapter.
 */
package com.briralix.ui.chat.helpers

import android.content.Context
import android.widget.ImageView
import com.briralix.R
import com.briralix.listeners.SimpleResultListener
import com.briralix.models.ChatMessage
import com.briralix.retrofit.models.RfChatMessage
import com.briralix.ui.chat.holders.ChatEventMessageViewHolder
import com.briralix.ui.chat.holders.ChatIncomingImageMessageViewHolder
import com.briralix.ui.chat.holders.ChatIncomingTextMessageViewHolder
import com.briralix.ui.chat.holders.ChatOutgoingImageMessageViewHolder
import com.briralix.ui.chat.holders.ChatOutgoingTextMessageViewHolder
import com.briralix.utils.PicassoCircleTransform
import com.briralix.utils.logToConsole
import com.squareup.picasso.Picasso
import com.stfalcon.chatkit.commons.ImageLoader
import com.stfalcon.chatkit.messages.MessageHolders
import com.stfalcon.chatkit.messages.MessagesListAdapter

class MyMessageListAdapterWrapper(
    var context: Context,
    var currentUserId: Long
) {
    /**
     * Kept oldest first, so index 0 is the earliest message and last() is the newest;
     * handleMessage re-sorts it before relying on that order.
     */
    private var sortedMessages: MutableList<ChatMessage> = mutableListOf()

    var adapter: MessagesListAdapter<ChatMessage>

    /**
     * Nothing in this class reassigns it, so every addToStart call passes true.
     */
    private var initialAdding = true
    private val myContentChecker = MyContentChecker()

    init {
        val holders = MessageHolders()

        // Event messages use one holder and layout for both directions; myContentChecker picks
        // which messages get this type.
        holders.registerContentType( CONTENT_TYPE_EVENT,
            ChatEventMessageViewHolder::class.java, R.layout.chat_event_message,
            ChatEventMessageViewHolder::class.java, R.layout.chat_event_message,
            myContentChecker)

        holders.setOutcomingImageConfig(
            ChatOutgoingImageMessageViewHolder::class.java,
            R.layout.chat_outcoming_image
        )
        holders.setIncomingImageConfig(
            ChatIncomingImageMessageViewHolder::class.java,
            R.layout.chat_incoming_image
        )

        holders.setIncomingTextConfig(
            ChatIncomingTextMessageViewHolder::class.java,
            R.layout.chat_incoming_message
        )
        holders.setOutcomingTextConfig(
            ChatOutgoingTextMessageViewHolder::class.java,
            R.layout.chat_outcoming_message
        )

        // The user id string lets the adapter tell the current user's messages from incoming ones.
        adapter = MessagesListAdapter(
            currentUserId.toString(),
            holders,
            ImageLoader { imageView: ImageView, url: String?, payload: Any? ->
                if (imageView.id == R.id.messageUserAvatar) {
                    Picasso.get()
                        .load(url)
                        .resize(500, 500)
                        .centerCrop()
                        .transform(PicassoCircleTransform())
                        .into(imageView)
                } else {
                    Picasso.get()
                        .load(url)
                        .into(imageView)
                }
            })
    }

    /**
     * The batch is treated as older than everything held. It goes to the front of sortedMessages
     * and to the adapter's older end, with no duplicate or order check.
     */
    fun addPreviousMessages(rfChatMessages: List<RfChatMessage>) {
        val chatMessages = mutableListOf<ChatMessage>()
        rfChatMessages.forEach {
            val chatMessage = ChatMessage.fromRfChatMessage(it)
            chatMessages.add(chatMessage)
        }
        sortedMessages.addAll(0, chatMessages)
        adapter.addToEnd(chatMessages, false)
    }

    /**
     * Check for any new messages in sorted chat
     */
    fun checkForNewMessages(messages: MutableList<RfChatMessage>): Boolean {
        var added = false
        messages.forEach {
            // Matched by id as a string, since ChatMessage ids are strings; this is a linear scan
            // for each incoming message.
            val sorted = sortedMessages.firstOrNull { m -> m.id == it.id.toString() }
            if (sorted == null) {
                val newMessage = ChatMessage.fromRfChatMessage(it)
                handleMessage(newMessage, null)
                added = true
            } else {
                // Readers are compared only by count, so a different reader set of the same size
                // is not noticed.
                if (sorted.message != it.message || sorted.isDeleted != it.isDeleted || sorted.isRead != it.isRead || sorted.readBy.size != it.readByList.size) {
                    sorted.message = it.message
                    sorted.isDeleted = it.isDeleted
                    sorted.isRead = it.isRead
                    sorted.readBy = it.readByList
                    // The patched object is the same instance the adapter holds, so a full refresh
                    // redraws the new values.
                    adapter.notifyDataSetChanged()
                    added = true
                }
            }
        }
        return added
    }

    fun processMessage(
        rfChatMessage: RfChatMessage,
        onMessageAdded: SimpleResultListener<ChatMessage>?
    ) {
        val chatMessage = ChatMessage.fromRfChatMessage(rfChatMessage)
        handleMessage(chatMessage, onMessageAdded)
    }

    private fun handleMessage(
        chatMessage: ChatMessage,
        onMessageAdded: SimpleResultListener<ChatMessage>?
    ) {
        // The sort is needed because addPreviousMessages may have prepended unsorted batches, and
        // first() and last() must be the true oldest and newest.
        sortedMessages = sortedMessages.sortedWith(compareBy { it.timestamp }).toMutableList()
        // A duplicate id is ignored, and the callback is not called.
        if (sortedMessages.none { it.id == chatMessage.id }) {
            // check if message is newer
            if (sortedMessages.isEmpty() || sortedMessages.last().timestamp < chatMessage.timestamp) {
                sortedMessages.add(chatMessage)
                adapter.addToStart(chatMessage, initialAdding)
                logToConsole(context, "chat: added to start")
            } else if (sortedMessages.first().timestamp > chatMessage.timestamp) {
                // Older than every held message, so it joins the adapter's older end.
                sortedMessages.add(0, chatMessage)
                adapter.addToEnd(mutableListOf(chatMessage), false)
                logToConsole(context, "chat: added to end")
            } else {
                // else add to core list and ..
                sortedMessages.add(chatMessage)
                // Example: for held times 10 and 30, a new message at 20 (or one equal to 10 or
                // 30) lands here and is re-sorted to 10, 20, 30. The adapter is then cleared and
                // reloaded with reverse set to true.
                sortedMessages = sortedMessages.sortedWith(compareBy { it.timestamp }).toMutableList()
                // .. then reload all messages
                adapter.clear()
                adapter.addToEnd(sortedMessages.toMutableList(), true)

                logToConsole(context, "chat: resorted")
            }
            // Reached only when the message was actually inserted.
            onMessageAdded?.onResult(chatMessage)
        }
    }

    fun getEarliestMessage(): ChatMessage {
        // This throws on an empty list, so check isEmpty first.
        return sortedMessages.first()
    }

    fun getSelectedText(): String {
        // Image messages contribute their URL, and all others contribute their text.
        return adapter.getSelectedMessagesText(MessagesListAdapter.Formatter { if (it.imageUrl != null) it.imageUrl else it.text }, true)
    }

    fun isEmpty(): Boolean {
        return sortedMessages.isEmpty()
    }

    fun getSelectedReadsBy(): List<RfChatMessage.ReadBy> {
        val selectedMessages = adapter.selectedMessages
        // Readers are returned only when exactly one message is selected; otherwise the list is
        // empty.
        if (selectedMessages.size == 1) {
            val message = selectedMessages[0]
            return message.readBy
        }
        return emptyList()
    }
}
