package com.briralix.ui.support

/**
 * Shared key for the chat socket child entry.
 */
const val CHAT_SOCKET_CHILD = "chat-socket"
