/*
 * Body listing message ids with their zone and chat, used to mark messages read and to delete
 * them.
 */
package com.briralix.ui.chat

data class MessagesList(var messageIds: MutableList<Long?>, var zoneId: Long, var zoneChatId: Long)
