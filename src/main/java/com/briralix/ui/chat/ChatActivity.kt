package com.briralix.ui.chat

/**
 * Shared key string; every sender and listener must use exactly this value.
 */
const val CHAT_DATA_UPDATED = "city.russ.CHAT_NOTIFICATION"
