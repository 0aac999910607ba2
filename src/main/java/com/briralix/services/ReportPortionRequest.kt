/*
 * Body of a paged report request; cursor is null first, then the server's previous cursor.
 */
package com.briralix.services

data class ReportPortionRequest(
    var zoneId: Long,
    var startTimestamp: Long,
    var endTimestamp: Long,
    var cursor: String?
)
