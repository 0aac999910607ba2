/*
 * Binds an incoming image message in a ChatKit list, adding an unread dot, the sender's name, a
 * white 12dp timestamp and a removed-message placeholder on top of the base binding. Everything
 * runs in onBind, which ChatKit calls each time a recycled row gets a new message, so every view
 * state is set on both branches of each check.
 */
package com.briralix.ui.chat.holders

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.briralix.R
import com.briralix.models.ChatMessage
import com.rishabhharit.roundedimageview.RoundedImageView
import com.stfalcon.chatkit.messages.MessageHolders

class ChatIncomingImageMessageViewHolder(itemView: View, payload: Any?) : MessageHolders.IncomingImageMessageViewHolder<ChatMessage>(itemView, payload) {

    override fun onBind(message: ChatMessage?) {
        // The base bind runs first so that the styling below overrides whatever it applied to the
        // same views.
        super.onBind(message)

        val unreadCircle = itemView.findViewById<ImageView>(R.id.unreadCircle)
        val userName = itemView.findViewById<TextView>(R.id.userName)
        val messageTime = itemView.findViewById<TextView>(R.id.messageTime)
        val removedIcon = itemView.findViewById<LinearLayout>(R.id.removed_icon)
        val image = itemView.findViewById<RoundedImageView>(R.id.image)

        // A null message counts as unread, so the dot is shown.
        if (message != null && message.isRead) {
            unreadCircle.visibility = View.GONE
        } else {
            unreadCircle.visibility = View.VISIBLE
        }

        userName.text = message?.user?.name

        messageTime.setTextColor(ResourcesCompat.getColor(itemView.resources, R.color.white, null))
        messageTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)

        if (message != null && message.isDeleted) {
            removedIcon.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the image's space, so the bubble keeps its size
            // behind the removed icon.
            image.visibility = View.INVISIBLE
        } else {
            removedIcon.visibility = View.GONE
            image.visibility = View.VISIBLE
        }
    }
}
