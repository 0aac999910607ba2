/*
 * Carries a single nullable cursor string for a zones request.
 */
package com.briralix.ui.main.components

data class ZonesRequest(
    var cursor: String?
)
