/*
 * Mutable data class pairing a start and end time with an in-zone flag.
 */
package com.briralix.ui.history.components

data class ZoneIntervals(
        var startTime: Long,
        var endTime: Long,
        var inZone: Boolean
        )
