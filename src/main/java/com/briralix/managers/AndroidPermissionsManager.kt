/*
 * Builds the list of permission prompts the app still needs, each one a PermissionEntry with an
 * icon, a text, runtime permissions, a numeric id and a flag. Nothing is listed unless
 * MyLocationManager reports that location has to be shared. Location prompts vary by Android
 * version. Activity-recognition and battery-optimisation prompts are added when those checks fail.
 */
package com.briralix.managers

import android.Manifest
import android.content.Context
import android.os.Build
import com.briralix.R
import com.briralix.models.PermissionEntry
import com.briralix.utils.canAccessActivityTracking
import com.briralix.utils.canAccessBackgroundLocation
import com.briralix.utils.canAccessForegroundLocation
import com.briralix.utils.isBatteryOptimizationWhitelisted

class AndroidPermissionsManager {
    companion object {

        /**
         * Returns an empty list when location sharing is not required, even if permissions are
         * missing.
         */
        fun getNeededPermissionsList(context: Context) : List<PermissionEntry> {
            val list = ArrayList<PermissionEntry>()
            if (MyLocationManager.getInstance(context).haveToShareLocation(context)) {
                // Location entries are added when either foreground or background access is
                // missing.
                if (!(canAccessForegroundLocation(context) && canAccessBackgroundLocation(context))) {
                    // Up to Android 9 there is no separate background-location permission, so fine
                    // location alone covers both.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        list.add(PermissionEntry(
                            R.drawable.ic_location_on_24px,
                            R.string.access_location_permission_foreground_background,
                            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                            0,
                            true
                        ))
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                        // On Android 10 both location permissions go in one entry, with id 1.
                        list.add(PermissionEntry(
                            R.drawable.ic_location_on_background,
                            R.string.access_location_permission_background,
                            arrayOf(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_BACKGROUND_LOCATION
                            ),
                            1,
                            true
                        ))
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // On Android 11 and later, background location is its own entry. It
                        // receives canAccessForegroundLocation as its last argument, so that value
                        // stays false until foreground access is granted, while every other entry
                        // passes true. Example: with no location access, the list gets id 0, then
                        // id 1 with false.
                        if (!canAccessForegroundLocation(context)) {
                            list.add(PermissionEntry(
                                R.drawable.ic_location_on_24px,
                                R.string.access_location_permission_foreground_background,
                                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                                0,
                                true
                            ))
                        }
                        list.add(PermissionEntry(
                            R.drawable.ic_location_on_background,
                            R.string.access_location_permission_background,
                            arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                            1,
                            canAccessForegroundLocation(context)
                        ))
                    }
                }
                if (!canAccessActivityTracking(context)) {
                    list.add(PermissionEntry(
                        R.drawable.ic_directions_run_24px,
                        R.string.activity_tracking_is_off,
                        arrayOf(Manifest.permission.ACTIVITY_RECOGNITION),
                        2,
                        true
                    ))
                }
                // The battery entry has an empty permission array, because whitelisting is not a
                // runtime permission. Its id of 3 sets it apart.
                if (!isBatteryOptimizationWhitelisted(context)) {
                    list.add(PermissionEntry(
                        R.drawable.ic_battery_alert_24px,
                        R.string.background_process_optimization,
                        arrayOf(),
                        3,
                        true
                    ))
                }
            }
            return list
        }
    }
}
