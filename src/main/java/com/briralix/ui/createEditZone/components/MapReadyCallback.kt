/*
 * Does the polygon editor's map setup from outside the fragment, through its public fields and
 * methods. It sets googleMap first, since setMapsStyle and initializeMapForLocation read that
 * field, then chooses exactly one start location and hands it to initializeMapForLocation.
 */
package com.briralix.ui.createEditZone.components

import com.briralix.listeners.SimpleResultListener
import com.briralix.managers.UserManager
import com.briralix.objectbox.providers.getLastKnownLocation
import com.briralix.retrofit.models.user.RfLoggedInUserAndStatus
import com.briralix.utils.getCountryByCode
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng

/**
 * Takes the polygon editor's map once it is ready: style, zoom limit, then the start location.
 * A zone that already has a centre (edit flow, or a zone handed over from the radius editor) opens
 * there; otherwise the last stored location is used, and without one the centre of the user's
 * country.
 */
class MapReadyCallback(private val fragment: CreateEditZoneMapPolygonFragment) : OnMapReadyCallback {

    override fun onMapReady(map: GoogleMap) {
        fragment.googleMap = map
        fragment.setMapsStyle()
        map.uiSettings.isZoomControlsEnabled = false
        map.setMaxZoomPreference(18.5f)

        val zone = fragment.zone
        // Both coordinates must be non-zero, so a centre with latitude or longitude exactly 0.0
        // counts as unset and the stored location is tried next.
        if (zone.centerLat != 0.0 && zone.centerLng != 0.0) {
            fragment.initializeMapForLocation(LatLng(zone.centerLat, zone.centerLng))
        } else {
            val lastKnownLocation = getLastKnownLocation()
            if (lastKnownLocation != null) {
                // The stored location also becomes the fragment's myLocation.
                fragment.myLocation = LatLng(lastKnownLocation.lat, lastKnownLocation.lng)
                fragment.initializeMapForLocation(fragment.myLocation!!)
            } else {
                // The last fallback is asynchronous; until the user arrives, the map has no start
                // location and initializeMapForLocation has not run.
                UserManager.getInstance().getLoggedInUserAndStatus(fragment.requireContext(), object : SimpleResultListener<RfLoggedInUserAndStatus?> {
                    override fun onResult(result: RfLoggedInUserAndStatus?) {
                        // The fragment may have been left while the user was fetched.
                        if (!fragment.isAdded) return
                        val country = getCountryByCode(result!!.user.country)
                        fragment.initializeMapForLocation(LatLng(country.latitude, country.longitude))
                    }
                }, false)
            }
        }
    }
}
