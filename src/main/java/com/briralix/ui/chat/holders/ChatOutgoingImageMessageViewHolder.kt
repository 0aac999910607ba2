/*
 * Binds an outgoing image message in a ChatKit list: after the base binding it forces a white 12dp
 * timestamp and swaps the image for a removed icon when the message is deleted. Unlike the
 * incoming holder, it sets no unread dot or sender name.
 */
package com.briralix.ui.chat.holders

import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.briralix.R
import com.briralix.models.ChatMessage
import com.rishabhharit.roundedimageview.RoundedImageView
import com.stfalcon.chatkit.messages.MessageHolders

class ChatOutgoingImageMessageViewHolder(itemView: View, payload: Any?) : MessageHolders.OutcomingImageMessageViewHolder<ChatMessage>(itemView, payload) {

    override fun onBind(message: ChatMessage?) {
        super.onBind(message)

        val messageTime = itemView.findViewById<TextView>(R.id.messageTime)
        val removedIcon = itemView.findViewById<LinearLayout>(R.id.removed_icon)
        val image = itemView.findViewById<RoundedImageView>(R.id.image)

        messageTime.setTextColor(ResourcesCompat.getColor(itemView.resources, R.color.white, null))
        messageTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)

        // Both branches set both views because a recycled row keeps the previous message's
        // visibility.
        if (message != null && message.isDeleted) {
            removedIcon.visibility = View.VISIBLE
            image.visibility = View.INVISIBLE
        } else {
            removedIcon.visibility = View.GONE
            image.visibility = View.VISIBLE
        }
    }
}
