/*
 * Mutable data class carrying a zone id and a start and end timestamp, all nullable.
 */
package com.briralix.ui.history.components

data class ReportRequest(
        var zoneId: Long?,
        var startTimestamp: Long?,
        var endTimestamp: Long?
    )
