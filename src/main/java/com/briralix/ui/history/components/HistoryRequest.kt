/*
 * Request body for one page of a zone's history; a null cursor asks for the first page.
 */
package com.briralix.ui.history.components

data class HistoryRequest(
    var zoneId: Long?,
    var cursor: String?
)
