/*
 * Counterpart of the radius editor's finish handler; it works through the polygon fragment's
 * public members.
 */
package com.briralix.ui.createEditZone.components

import android.graphics.Bitmap
import android.view.View
import com.briralix.managers.UserLogManager
import com.google.android.gms.maps.GoogleMap

/**
 * The finish button of the polygon editor: the points go into the zone, then a snapshot of the map
 * is handed on as the zone's first picture.
 */
class FinishClickListener(private val fragment: CreateEditZoneMapPolygonFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Disabled at once so repeated taps cannot start a second snapshot.
        fragment.finishBtn.isEnabled = false
        fragment.loadingOverlay.visibility = View.VISIBLE
        // The zone is filled before the snapshot is requested, and the bitmap, possibly null, goes
        // unchanged to the fragment's simpleResultListener.
        fragment.storeDataInZone()
        fragment.googleMap.snapshot(object : GoogleMap.SnapshotReadyCallback {
            override fun onSnapshotReady(bitmap: Bitmap?) {
                fragment.simpleResultListener.onResult(bitmap)
            }
        })
        UserLogManager.log(fragment.requireContext(), "Click continue creating zone", CreateEditZoneMapPolygonFragment::class.simpleName)
    }
}
