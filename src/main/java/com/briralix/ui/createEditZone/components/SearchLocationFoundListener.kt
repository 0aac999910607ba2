/*
 * Serves as the polygon editor's pending action for the search field; myLocation must be set
 * before it runs, since the dialog is centred on it.
 */
package com.briralix.ui.createEditZone.components

import com.briralix.dialogs.SearchLocationDialog
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.listeners.SimpleResultListener
import com.google.android.libraries.places.api.model.Place

/**
 * Runs once the polygon editor knows the user's location: opens the place search around it, and a
 * chosen place is shown on the map with the default square around it.
 */
class SearchLocationFoundListener(private val fragment: CreateEditZoneMapPolygonFragment) : SimpleOnCompleteListener {

    override fun onComplete() {
        val searchDialog = SearchLocationDialog(fragment.myLocation!!, object : SimpleResultListener<Place?> {
            override fun onResult(result: Place?) {
                fragment.reInitButtons()
                if (result != null) fragment.showPlace(result)
            }
        })
        searchDialog.isCancelable = false
        searchDialog.show(fragment.parentFragmentManager, "dialog")
        // The buttons are restored as soon as the dialog is shown, and again when it returns a
        // place or null.
        fragment.reInitButtons()
    }
}
