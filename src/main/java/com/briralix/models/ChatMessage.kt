/*
 * ChatMessage adapts a server RfChatMessage for the ChatKit message list. fromRfChatMessage copies
 * the fields and wraps the sender in User. The IMessage and image getters then derive ChatKit's
 * values from those fields each time they are called, so an in-place update is seen on the next
 * read.
 */
package com.briralix.models

import com.briralix.retrofit.models.RfChatMessage
import com.stfalcon.chatkit.commons.models.IMessage
import com.stfalcon.chatkit.commons.models.IUser
import com.stfalcon.chatkit.commons.models.MessageContentType
import java.util.Date

/**
 * One chat or support-ticket message as the ChatKit list shows it. Ids are strings because
 * ChatKit compares them with the current user id passed as a string. message, isDeleted, isRead
 * and readBy may be updated in place when the server sends a newer state of the same message;
 * text and imageUrl follow message.
 */
class ChatMessage(
    private val messageId: String,
    var type: RfChatMessage.Type,
    var message: String?,
    var timestamp: Long,
    private val author: IUser,
    var isDeleted: Boolean,
    var isRead: Boolean,
    var readBy: List<RfChatMessage.ReadBy>
) : IMessage, MessageContentType.Image {

    /**
     * The author of a message: ChatKit reads the id to tell own messages from others and loads
     * the avatar into messageUserAvatar.
     */
    class User(private val userId: String, private val userName: String?, private val avatarUrl: String?) : IUser {
        override fun getId(): String = userId

        override fun getName(): String? = userName

        override fun getAvatar(): String? = avatarUrl
    }

    override fun getId(): String = messageId

    /**
     * ChatKit gets an empty string, never null, for a message without text.
     */
    override fun getText(): String = message ?: ""

    override fun getUser(): IUser = author

    /**
     * A new Date is built on each call, with timestamp read as epoch milliseconds, so a changed
     * timestamp shows up.
     */
    override fun getCreatedAt(): Date = Date(timestamp)

    /**
     * An IMAGE message carries the image URL as its text; other types have no image.
     */
    override fun getImageUrl(): String? = if (type == RfChatMessage.Type.IMAGE) message else null

    companion object {
        /**
         * Both the message id and the sender id become strings here; the sender's name and picture
         * URL go into User as they are.
         */
        fun fromRfChatMessage(rfChatMessage: RfChatMessage): ChatMessage {
            val rfUser = rfChatMessage.user
            return ChatMessage(
                rfChatMessage.id.toString(),
                rfChatMessage.type,
                rfChatMessage.message,
                rfChatMessage.timestamp,
                User(rfUser.id.toString(), rfUser.name, rfUser.pictureUrl),
                rfChatMessage.isDeleted,
                rfChatMessage.isRead,
                rfChatMessage.readByList
            )
        }
    }
}
