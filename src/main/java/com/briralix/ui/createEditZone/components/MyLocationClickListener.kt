/*
 * Wires the polygon editor's my-location button: it first registers what to do once a location is
 * known, then asks the fragment for the current location, passing its second progress view and the
 * button.
 */
package com.briralix.ui.createEditZone.components

import android.view.View
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.managers.UserLogManager

/**
 * The my-location button of the polygon editor: once the location is known, the map moves there
 * and the polygon is reset to the default square around it.
 */
class MyLocationClickListener(private val fragment: CreateEditZoneMapPolygonFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Replaces any action still pending from an earlier tap or from the search field.
        fragment.onMyLocationFoundListener = object : SimpleOnCompleteListener {
            override fun onComplete() {
                val myLocation = fragment.myLocation!!
                fragment.navigateToLocation(myLocation)
                // The old points are replaced first, so drawPolygon then draws the outline of the
                // new square.
                fragment.movablePoints.dropDefaultPoints(myLocation, 25)
                fragment.drawPolygon()
                fragment.reInitButtons()
            }
        }
        fragment.getCurrentLocation(fragment.searchingProgress2, fragment.myLocationBtn)
        UserLogManager.log(fragment.requireContext(), "Click navigate to my location", CreateEditZoneMapPolygonFragment::class.simpleName)
    }
}
