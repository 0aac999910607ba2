/*
 * Request body naming the message ids to mark read within one ticket.
 */
package com.briralix.ui.support

data class MarkReadMessages(

    var messageIds: List<Long>,
    var ticketId: Long

)
