/*
 * Wraps a chatkit MessagesListAdapter and keeps sortedMessages, an oldest-first copy of what the
 * adapter shows, so each incoming message can be checked by id and placed by timestamp. The
 * activity feeds the first page through processMessage, older pages through addPreviousMessages
 * and socket refreshes through checkForNewMessages. In chatkit the start is the newest end of the
 * list and the end is the oldest.
 */
package com.briralix.ui.support.helpers

import android.content.Context
import android.widget.ImageView
import com.briralix.R
import com.briralix.listeners.SimpleResultListener
import com.briralix.models.ChatMessage
import com.briralix.retrofit.models.RfChatMessage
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
     * Built in init with the current user id as sender id, so chatkit picks the outgoing holders
     * for this user's messages.
     */
    var adapter: MessagesListAdapter<ChatMessage>
    private var sortedMessages = mutableListOf<ChatMessage>()
    /**
     * Passed to addToStart as its scroll flag.
     */
    var initialAdding = true

    init {
        val holderConfig = MessageHolders()
        holderConfig.setOutcomingImageConfig(ChatOutgoingImageMessageViewHolder::class.java, R.layout.chat_outcoming_image)
        holderConfig.setIncomingImageConfig(ChatIncomingImageMessageViewHolder::class.java, R.layout.chat_incoming_image)
        holderConfig.setIncomingTextConfig(ChatIncomingTextMessageViewHolder::class.java, R.layout.chat_incoming_message)
        holderConfig.setOutcomingTextConfig(ChatOutgoingTextMessageViewHolder::class.java, R.layout.chat_outcoming_message)
        adapter = MessagesListAdapter(this.currentUserId.toString(), holderConfig, object : ImageLoader {
            override fun loadImage(imageView: ImageView, url: String?, payload: Any?) {
                // Avatars are cropped to a 500×500 circle; message images load unchanged.
                if (imageView.id == R.id.messageUserAvatar) {
                    Picasso.get().load(url).resize(500, 500).centerCrop().transform(PicassoCircleTransform()).into(imageView)
                } else {
                    Picasso.get().load(url).into(imageView)
                }
            }
        })
    }

    /**
     * Converts and prepends a page of older messages without checking ids; the true flag reverses
     * the page before chatkit appends it at the old end.
     */
    fun addPreviousMessages(rfChatMessages: List<RfChatMessage>) {
        val newMessages = mutableListOf<ChatMessage>()
        for (it in rfChatMessages) {
            newMessages.add(ChatMessage.fromRfChatMessage(it))
        }
        sortedMessages.addAll(0, newMessages)
        adapter.addToEnd(newMessages, true)
    }

    /**
     * Merges a fetched page: unknown ids are inserted through handleMessage, and known ids with
     * changed text or deleted flag are updated in place with the whole list redrawn. Example: held
     * ids 1 and 2, fetched 2 (edited) and 3 gives an insert, an update and true; an unchanged page
     * returns false.
     */
    fun checkForNewMessages(messages: MutableList<RfChatMessage>): Boolean {
        var shouldScrollDown = false
        messages.forEach { rf ->
            val m = sortedMessages.find { it.id == rf.id.toString() }
            if (m == null) {
                handleMessage(ChatMessage.fromRfChatMessage(rf), null)
                shouldScrollDown = true
            } else if (m.message != rf.message || m.isDeleted != rf.isDeleted)  {
                m.message = rf.message
                m.isDeleted = rf.isDeleted
                shouldScrollDown = true
                adapter.notifyDataSetChanged()
            }
        }

        return shouldScrollDown
    }

    fun processMessage(rfChatMessage: RfChatMessage, onMessageAdded: SimpleResultListener<ChatMessage>?) {
        val msg = ChatMessage.fromRfChatMessage(rfChatMessage)
        handleMessage(msg, onMessageAdded)
    }

    /**
     * Adds a message to the sorted list; a message whose id is already in the list is ignored
     */
    private fun handleMessage(message: ChatMessage, simpleResultListener: SimpleResultListener<ChatMessage>?) {
        // Re-sorting first matters because addPreviousMessages prepends without ordering.
        sortedMessages = sortedMessages.sortedBy { it.timestamp }.toMutableList()
        if (sortedMessages.none { it.id == message.id }) {
            // Example with held timestamps 10, 20, 30: 40 goes to the start (newest), 5 to the
            // end, and 25 or a tie such as 30 forces a full rebuild.
            val addToStart = sortedMessages.isEmpty() || sortedMessages.last().timestamp < message.timestamp
            if (addToStart) {
                sortedMessages.add(message)
                adapter.addToStart(message, initialAdding)
                logToConsole(context, "chat: added to start")
            } else {
                val addToEnd = sortedMessages.first().timestamp > message.timestamp
                if (addToEnd) {
                    sortedMessages.add(0, message)
                    adapter.addToEnd(mutableListOf(message), false)
                    logToConsole(context, "chat: added to end")
                } else {
                    sortedMessages.add(message)
                    sortedMessages = sortedMessages.sortedBy { it.timestamp }.toMutableList()
                    // The rebuild clears the adapter and re-adds every message, a cost that grows
                    // with the list.
                    adapter.clear()
                    adapter.addToEnd(sortedMessages.toMutableList(), true)
                    logToConsole(context, "chat: resorted")
                }
            }

            simpleResultListener?.onResult(message)
        }
    }

    /**
     * Throws NoSuchElementException when no messages are held; check isEmpty first.
     */
    fun getEarliestMessage(): ChatMessage {
        return sortedMessages.first()
    }

    /**
     * Image messages contribute their URL and text messages their text.
     */
    fun getSelectedText(): String {
        val textFormatter = object : MessagesListAdapter.Formatter<ChatMessage?> {
            override fun format(m: ChatMessage?): String {
                return if (m!!.imageUrl != null) m.imageUrl!! else m.text
            }
        }
        return adapter.getSelectedMessagesText(textFormatter, true)
    }

    fun isEmpty(): Boolean {
        return sortedMessages.isEmpty()
    }
}
