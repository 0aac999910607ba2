/*
 * Presence flag plus a timestamp map, written per user under Firebase online-users.
 */
package com.briralix.ui.support

data class OnlinePresence(
    var online: Boolean,
    var timestamp: MutableMap<String, String>?
)
