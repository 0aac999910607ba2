/*
 * Mutable holder that pairs a device identifier with a timestamp and a battery reading.
 */
package com.briralix.managers

class CommonPingData (
    var androidId: String,
    var timestamp: Long,
    var battery: Float
)
