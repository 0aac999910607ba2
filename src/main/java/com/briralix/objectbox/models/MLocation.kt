package com.briralix.objectbox.models

import com.google.android.gms.maps.model.LatLng
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

// ===================================
// ======== Location Sources =========
// ===================================
const val LOCATION_SOURCE_BACKGROUND = 0
/**
 * Sources are told apart only by these Int values, 0 to 7, so each must stay distinct.
 */
const val LOCATION_SOURCE_FIX = 1
const val LOCATION_SOURCE_MAIN_ACTIVITY = 2
const val LOCATION_SOURCE_VEHICLE = 3
const val LOCATION_SOURCE_BICYCLE = 4
const val LOCATION_SOURCE_RUNNING = 5
const val LOCATION_SOURCE_WALKING = 6
const val LOCATION_SOURCE_LAST_KNOWN = 7

/**
 * ObjectBox entity for one location fix; id 0 means not yet stored, so put assigns an id.
 * source is one of the LOCATION_SOURCE_* constants. The primary constructor parameters follow the
 * property order of MLocation_ (id, timestamp, lat, lng, accuracy, source, battery).
 */
@Entity
class MLocation(
    @Id
    var id: Long = 0,
    var timestamp: Long = 0,
    var lat: Double = 0.0,
    var lng: Double = 0.0,
    var accuracy: Float = 0f,
    var source: Int = 0,
    var battery: Float = 0f
) {
    /**
     * Form used by the location services: type is the source, and the battery level stays 0.
     * Despite its name, timestampSeconds is stored unchanged as timestamp (callers pass
     * Location.time, in milliseconds).
     */
    constructor(id: Long, timestampSeconds: Long, lat: Double, lng: Double, accuracy: Float, type: Int) :
            this(id, timestampSeconds, lat, lng, accuracy, type, 0f)

    fun toLatLng(): LatLng = LatLng(lat, lng)
}
