/*
 * Turns each location broadcast into an MLocation and passes it to the subclass's
 * onLocationChanged. The receiver keeps no state of its own. An intent without both coordinates is
 * ignored, and a missing timestamp, accuracy or source falls back to a default.
 */
package com.briralix.broadcastReceivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.briralix.objectbox.models.MLocation

/**
 * Receives the location broadcasts ("com.briralix.LOCATION_UPDATE_INTENT" and
 * "LOCATION_UPDATE_MAIN_INTENT", whichever the subclass registers for) and hands each fix to
 * [onLocationChanged]. The extras are latitude, longitude, accuracy, timestamp and source, as the
 * location services and MyLocationManager put them.
 */
abstract class LocationBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Both coordinates must be present. Their defaults are 0.0, which is a real position and
        // could not be told apart from a missing one.
        if (intent == null || !intent.hasExtra("latitude") || !intent.hasExtra("longitude")) {
            return
        }
        // A fix without a timestamp is stamped with the time it was received. Missing accuracy and
        // source become 0.
        val location = MLocation(
            0,
            intent.getLongExtra("timestamp", System.currentTimeMillis()),
            intent.getDoubleExtra("latitude", 0.0),
            intent.getDoubleExtra("longitude", 0.0),
            intent.getFloatExtra("accuracy", 0f),
            intent.getIntExtra("source", 0)
        )
        onLocationChanged(location)
    }

    abstract fun onLocationChanged(location: MLocation)
}
