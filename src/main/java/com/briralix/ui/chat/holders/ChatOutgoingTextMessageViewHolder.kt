/*
 * Binds an outgoing text message in a ChatKit list, resizing the timestamp to 12dp after the base
 * binding and hiding the text behind a removed icon when the message is deleted. The timestamp
 * colour is not changed here.
 */
package com.briralix.ui.chat.holders

import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.briralix.R
import com.briralix.models.ChatMessage
import com.stfalcon.chatkit.messages.MessageHolders

class ChatOutgoingTextMessageViewHolder(itemView: View, payload: Any?) : MessageHolders.OutcomingTextMessageViewHolder<ChatMessage>(itemView, payload) {

    override fun onBind(message: ChatMessage?) {
        super.onBind(message)

        val messageTime = itemView.findViewById<TextView>(R.id.messageTime)
        messageTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)

        val removedIcon = itemView.findViewById<LinearLayout>(R.id.removed_icon)
        val messageText = itemView.findViewById<TextView>(R.id.messageText)

        // A null message is shown as not removed.
        if (message != null && message.isDeleted) {
            removedIcon.visibility = View.VISIBLE
            messageText.visibility = View.GONE
        } else {
            removedIcon.visibility = View.GONE
            messageText.visibility = View.VISIBLE
        }
    }
}
