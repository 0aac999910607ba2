/*
 * Holds a new ticket's topic, message text and attached image strings.
 */
package com.briralix.ui.support

import com.briralix.retrofit.models.RfSupportTicket

data class CreateTicketObject(
    var topic: RfSupportTicket.Topic,
    var message: String,
    var attachedImages: List<String>
)
