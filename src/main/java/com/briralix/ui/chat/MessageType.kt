/*
 * Two kinds of chat message content: text and image.
 */
package com.briralix.ui.chat

enum class MessageType {
    TEXT,
    IMAGE
}
