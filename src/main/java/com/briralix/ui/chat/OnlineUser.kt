/*
 * One online-users entry parsed by Gson; userId comes from the node key, name and picture from a
 * profile lookup.
 */
package com.briralix.ui.chat

data class OnlineUser(
    var userId: Long?, var userName: String?, var userPicture: String?, var online: Boolean,
    var writingTimestamp: Long?, var timestamp: Long?
)
