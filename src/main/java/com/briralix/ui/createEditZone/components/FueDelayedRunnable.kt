/*
 * Holds a dialog and the FragmentManager to show it on, so that showing it can be posted to a
 * Handler and done later under the tag "dialog".
 */
package com.briralix.ui.createEditZone.components

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Shows the first-use dialog when it runs (posted with a delay by the map editor).
 */
class FueDelayedRunnable(
        private val dialog: DialogFragment,
        private val fragmentManager: FragmentManager
) : Runnable {

    override fun run() {
        dialog.show(fragmentManager, "dialog")
    }
}
