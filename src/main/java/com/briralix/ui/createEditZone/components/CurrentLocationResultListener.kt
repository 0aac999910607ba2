/*
 * Turns the result of the settings check into UI on the asking editor: a dialog on the fragment's
 * parent manager for the two blocking cases, or the progress view swapped in for the button. It
 * does not look up the location itself; the editor's reInitButtons undoes the swap once its
 * pending action runs.
 */
package com.briralix.ui.createEditZone.components

import android.view.View
import androidx.fragment.app.Fragment
import com.briralix.dialogs.LocationPermissionDialog
import com.briralix.listeners.SimpleResultListener
import com.briralix.managers.LocationSettingsResult

/**
 * Answer of the location-settings check a map editor starts when it needs the user's location.
 * Missing permission or switched-off location opens the matching dialog. Otherwise location updates
 * have been started, which broadcast the last known location; until it arrives (the editor's
 * onLocationChanged) the progress view replaces the button that asked.
 */
class CurrentLocationResultListener(
        private val fragment: Fragment,
        private val searchingProgress: View,
        private val buttonToBeVisible: View
) : SimpleResultListener<LocationSettingsResult> {

    override fun onResult(result: LocationSettingsResult?) {
        // The check answers asynchronously; if the editor was left in the meantime, nothing is
        // shown.
        if (!fragment.isAdded) return
        when (result) {
            LocationSettingsResult.FOREGROUND_PERMISSION_OFF -> {
                val permissionDialog = LocationPermissionDialog(LocationSettingsResult.BACKGROUND_PERMISSION_OFF, null)
                permissionDialog.isCancelable = false
                permissionDialog.show(fragment.parentFragmentManager, "dialog")
            }
            LocationSettingsResult.ANDROID_SETTINGS_OFF -> {
                val permissionDialog = LocationPermissionDialog(LocationSettingsResult.ANDROID_SETTINGS_OFF, null)
                permissionDialog.isCancelable = false
                permissionDialog.show(fragment.parentFragmentManager, "dialog")
            }
            else -> {
                // Every other result, null included, lands here; the button becomes INVISIBLE
                // rather than GONE, so it keeps its place in the layout.
                searchingProgress.visibility = View.VISIBLE
                buttonToBeVisible.visibility = View.INVISIBLE
            }
        }
    }
}
