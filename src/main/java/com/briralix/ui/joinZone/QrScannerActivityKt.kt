/*
 * Declares QR_REQUEST, a top-level integer constant written in binary notation.
 */
package com.briralix.ui.joinZone

const val QR_REQUEST = 0b101100
