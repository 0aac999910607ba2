/*
 * Request body for sending one message, its text or an image URL, to a zone's chat.
 */
package com.briralix.ui.chat

import com.briralix.retrofit.models.RfChatMessage

data class AddChatMessage(
    var zoneId: Long?,
    var text: String,
    var type: RfChatMessage.Type
)
