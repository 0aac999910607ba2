/*
 * Holds the ticket id, text and message type for one support-ticket message.
 */
package com.briralix.ui.support

import com.briralix.retrofit.models.RfChatMessage

data class AddTicketMessage (
    var ticketId: Long,
    var text: String,
    var type: RfChatMessage.Type
)
