/*
 * Completes an add-point step after the camera animation ends: the point list grows first, then
 * the new marker is animated and selected.
 */
package com.briralix.ui.createEditZone.components

import com.briralix.listeners.SimpleOnCompleteListener
import com.google.android.gms.maps.model.LatLng

/**
 * Runs when the camera has reached the edge being split: the new point is inserted at its index,
 * drops onto the map and becomes the selected point, so a next "add" splits the edge after it.
 */
class AddPointAnimationListener(
        private val movablePoints: CreateEditZoneMapPolygonFragment.MovablePoints,
        private val newMarkerPosition: LatLng,
        private val newPointIndex: Int
) : SimpleOnCompleteListener {

    override fun onComplete() {
        val point = movablePoints.add(newMarkerPosition, newPointIndex)
        // If the added point has no marker, nothing is animated or selected.
        val marker = point.marker ?: return
        movablePoints.startDropMarkerAnimation(marker)
        movablePoints.selectMarker(marker)
    }
}
