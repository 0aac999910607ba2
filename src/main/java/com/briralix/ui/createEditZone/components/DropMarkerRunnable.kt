/*
 * Animates a marker's fall by interpolating linearly between two LatLngs with an eased time
 * fraction. Each run reads the uptime clock, so frames that come late skip ahead instead of
 * slowing the fall.
 */
package com.briralix.ui.createEditZone.components

import android.os.Handler
import android.os.SystemClock
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

/**
 * One frame of a marker falling from startLatLng onto target; it reposts itself about every 16 ms
 * until the interpolated time reaches 1, so the last frame puts the marker on its target.
 */
class DropMarkerRunnable(
        private val start: Long,
        private val interpolator: LinearOutSlowInInterpolator,
        private val duration: Double,
        private val target: LatLng,
        private val startLatLng: LatLng,
        private val marker: Marker,
        private val handler: Handler
) : Runnable {

    override fun run() {
        val elapsed = SystemClock.uptimeMillis() - start
        // Example: a duration of 500 with 250 ms elapsed gives 0.5 before easing; past the
        // duration the fraction is held at 1.
        val t = interpolator.getInterpolation((elapsed / duration).toFloat().coerceAtMost(1f)).toDouble()
        val longitude = t * target.longitude + (1 - t) * startLatLng.longitude
        val latitude = t * target.latitude + (1 - t) * startLatLng.latitude
        marker.position = LatLng(latitude, longitude)

        // The last frame reaches t = 1 and does not repost itself.
        if (t < 1.0) {
            handler.postDelayed(this, 16)
        }
    }
}
