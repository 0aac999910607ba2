/*
 * Body sent to count a zone's events between two epoch-millisecond timestamps.
 */
package com.briralix.services

data class TimeIntervalInZone(
    var startTimestamp: Long,
    var endTimestamp: Long,
    var zoneId: Long
)
