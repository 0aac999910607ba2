/*
 * Byte codes that name custom message content types for the chat list.
 */
package com.briralix.ui.chat.helpers

const val CONTENT_TYPE_IMAGE: Byte = 4
const val CONTENT_TYPE_TEXT: Byte = 5
const val CONTENT_TYPE_EVENT: Byte = 6
