package com.briralix.managers

/**
 * A zone whose in/out state the latest location changes, as sent to the server's checkInOut.
 */
data class ZoneCheckInState(
    var zoneId: Long,
    var permissionId: Long,
    var inZone: Boolean,
    var timestamp: Long
)
