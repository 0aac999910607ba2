/*
 * Body for getChatMessages: a null cursor asks for the newest page, and a cursor from an earlier
 * response asks for the page before it.
 */
package com.briralix.ui.chat

data class ChatMessagesRequest(var zoneId: Long?, var cursor: String?)
