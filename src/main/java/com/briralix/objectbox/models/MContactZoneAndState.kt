/*
 * Links a contact to a zone through contactId and zoneId, and copies the zone's details alongside:
 * text fields, a centre point with radius, a polygon kept as a String, and visibility. A state
 * string carries its own stateTimestamp, apart from the zone's timestamp.
 */
package com.briralix.objectbox.models

/**
 * No field is nullable or has a default, so all seventeen values must be given to the constructor.
 */
open class MContactZoneAndState (
    // ==============================
    // =========== Keys =============
    // ==============================
    var id: Long,

    // ==============================
    // ======= Zone: indirect =======
    // ==============================
    var contactId: Long,

    var zoneId: Long,

    // ==============================
    // ========= Zone: Data =========
    // ==============================
    var name: String,

    var description: String,

    var pictureUrl: String,

    var zoneType: String,

    var zoneCategory: String,

    var centerLat: Double,

    var centerLng: Double,

    var radius: Double,

    var polygon: String,

    var timestamp: Long,

    var visibility: String,

    // ==============================
    // ====== Zone: Stat Unsync =====
    // ==============================
    var state: String,

    var stateTimestamp: Long,

    // ==============================
    // === Zone Activity: Unsync ====
    // ==============================
    var fitToBilling: Boolean
)
