package com.briralix.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton

import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment

import com.briralix.R

/**
 * First-use tip of the main screen. The caller picks the layout: dialog_fue_main explains zones
 * and the in/out/off states, dialog_fue_main_zone_failed_billing a zone paused by its plan. Both
 * are static texts with a close button; closing returns nothing to the caller.
 */
class FueMainScreenDialog(@LayoutRes var layoutRes: Int = 0) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system (rotation, restored process), it lacks its caller's values.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(layoutRes, container, false)

        // Both layouts carry the same close button id.
        val closeButton = v.findViewById<ImageButton>(R.id.button_Close)
        closeButton.setOnClickListener { dismiss() }

        return v
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }
}
