/*
 * Tells the chat library's message holders whether a message belongs to a registered custom
 * content type. Each byte code is matched to exactly one message type.
 */
package com.briralix.ui.chat.helpers

import android.util.Log
import com.briralix.models.ChatMessage
import com.briralix.retrofit.models.RfChatMessage
import com.stfalcon.chatkit.messages.MessageHolders

class MyContentChecker : MessageHolders.ContentChecker<ChatMessage> {
    override fun hasContentFor(message: ChatMessage, type: Byte): Boolean {
        Log.d("RRRR", "Chat comparator ${type.toInt()}")
        // Any code without a branch reports no content, so a message only matches the code of its
        // own type.
        return when (type) {
            CONTENT_TYPE_IMAGE -> message.type == RfChatMessage.Type.IMAGE
            CONTENT_TYPE_TEXT -> message.type == RfChatMessage.Type.TEXT
            CONTENT_TYPE_EVENT -> message.type == RfChatMessage.Type.EVENT
            else -> false
        }
    }
}
