package com.briralix.objectbox.models

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * ObjectBox entity keyed by the zone id (assigned by the app, not the store), so each zone holds
 * one last known location and a put replaces it.
 */
@Entity
class MLastKnowLocationInZone(
    @Id(assignable = true)
    var zoneId: Long = 0,
    var timestamp: Long = 0,
    var lat: Double = 0.0,
    var lng: Double = 0.0,
    var accuracy: Float = 0f
)
