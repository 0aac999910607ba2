/*
 * Keeps a bounded location history in ObjectBox plus one saved location per zone. storeLocation
 * trims the oldest entries once the count passes MAX_TEMP_ENTRIES. Reads return the history, a
 * view with coordinates zeroed, the newest entry or the entry just before a given one. Zone
 * records use the zone id as their id, so each put replaces that zone's record.
 */
package com.briralix.objectbox.providers

import android.content.Context

import com.briralix.objectbox.models.MLastKnowLocationInZone
import com.briralix.objectbox.models.MLocation
import com.briralix.objectbox.models.MLocation_
import com.briralix.utils.logToConsole
import com.google.gson.Gson

import io.objectbox.Box

import com.briralix.objectbox.ObjectBox

const val MAX_TEMP_ENTRIES = 3100

val mLocationBox: Box<MLocation> = ObjectBox.boxStore.boxFor(MLocation::class.java)
val mLastKnownLocationInBox: Box<MLastKnowLocationInZone> = ObjectBox.boxStore.boxFor(MLastKnowLocationInZone::class.java)

fun storeLocation(context: Context?, mLocation: MLocation) {
    mLocationBox.put(mLocation)
    // Removes at most 100 entries per call: at 3101 stored entries, the 100 oldest by timestamp
    // go, leaving 3001.
    if(mLocationBox.count() > MAX_TEMP_ENTRIES) {
        val toBeRemoved: List<MLocation> = mLocationBox.query()
            .order(MLocation_.timestamp)
            .build().find(0, 100)
        mLocationBox.remove(toBeRemoved)
    }
    logToConsole(context, "Stored a new location: ${Gson().toJson(mLocation)}")
}

fun getAllLocations(): List<MLocation> {
    return mLocationBox.all
}

fun getAllMaskedLocations(): List<MLocation> {
    // Zeroes lat and lng on the loaded objects only; nothing is put back, so the stored
    // coordinates are unchanged.
    return mLocationBox.all.map { it.lat = 0.0; it.lng = 0.0;  it }
}

fun clearAllLocations() {
    mLocationBox.removeAll()
}

fun getLastKnownLocation(): MLocation? {
    return mLocationBox.query()
        .orderDesc(MLocation_.timestamp)
        .build().findFirst()
}

fun getLocationBefore(mLocation: MLocation): MLocation? {
    return mLocationBox.query()
        .orderDesc(MLocation_.timestamp)
        .build()
        .find(0, 10)
        .firstOrNull { it.timestamp < mLocation.timestamp }
}

fun getLastKnownLocationInZone(zoneId: Long): MLastKnowLocationInZone? {
    return mLastKnownLocationInBox[zoneId]
}

fun putLastKnownLocationInZone(zoneId: Long, mLocation: MLocation) {
    mLastKnownLocationInBox.put(
        MLastKnowLocationInZone(zoneId, mLocation.timestamp, mLocation.lat, mLocation.lng, mLocation.accuracy)
    )
}

fun clearLastKnownLocationInZone(zoneId: Long) {
    mLastKnownLocationInBox.remove(zoneId)
}
