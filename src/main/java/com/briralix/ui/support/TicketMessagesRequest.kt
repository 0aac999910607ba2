package com.briralix.ui.support

/**
 * A null cursor requests the first page of a ticket's messages.
 */
data class TicketMessagesRequest(
    var ticketId: Long,
    var cursor: String?
)
