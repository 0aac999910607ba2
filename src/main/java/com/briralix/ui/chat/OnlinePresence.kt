/*
 * Presence entry under online-users; timestamp holds Firebase's server-time placeholder map.
 */
package com.briralix.ui.chat

data class OnlinePresence(var online: Boolean, var timestamp: Map<String, String>?)
