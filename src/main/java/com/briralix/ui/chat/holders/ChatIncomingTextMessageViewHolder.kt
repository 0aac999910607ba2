/*
 * Binds an incoming text message in a ChatKit list, adding an unread dot, the sender's name, a
 * 12dp timestamp and a removed-message placeholder after the base binding. Rows are recycled, so
 * each visibility is set on both branches of its check, and a null message shows as unread and not
 * removed.
 */
package com.briralix.ui.chat.holders

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.briralix.R
import com.briralix.models.ChatMessage
import com.stfalcon.chatkit.messages.MessageHolders

class ChatIncomingTextMessageViewHolder(itemView: View, payload: Any?) : MessageHolders.IncomingTextMessageViewHolder<ChatMessage>(itemView, payload) {

    override fun onBind(message: ChatMessage?) {
        super.onBind(message)

        val unreadCircle = itemView.findViewById<ImageView>(R.id.unreadCircle)
        val userName = itemView.findViewById<TextView>(R.id.userName)
        val messageTime = itemView.findViewById<TextView>(R.id.messageTime)
        val removedIcon = itemView.findViewById<LinearLayout>(R.id.removed_icon)
        val messageText = itemView.findViewById<TextView>(R.id.messageText)

        if (message != null && message.isRead) {
            unreadCircle.visibility = View.GONE
        } else {
            unreadCircle.visibility = View.VISIBLE
        }

        if (message != null && message.isDeleted) {
            removedIcon.visibility = View.VISIBLE
            // GONE collapses the text, so a removed message's bubble shrinks to the icon alone.
            messageText.visibility = View.GONE
        } else {
            removedIcon.visibility = View.GONE
            messageText.visibility = View.VISIBLE
        }

        // A null message or user leaves the name empty.
        userName.text = message?.user?.name
        messageTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
    }
}
