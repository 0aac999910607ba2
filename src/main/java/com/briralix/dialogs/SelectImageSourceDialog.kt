/*
 * Offers a choice between camera and gallery and forwards it to a listener that the caller
 * attaches with attachListener. The dialog holds nothing but that listener. A tap before a
 * listener is attached does nothing, and the close button only dismisses.
 */
package com.briralix.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment

import com.briralix.databinding.DialogSelectImageSourceBinding
import com.briralix.listeners.GalleryCameraSelectorListener

/**
 * Asks whether a picture should come from the camera or the gallery. The choice goes to the
 * attached listener, which also dismisses the dialog; the close button only dismisses it.
 */
class SelectImageSourceDialog : DialogFragment() {

    private var galleryCameraSelectorListener: GalleryCameraSelectorListener? = null

    fun attachListener(listener: GalleryCameraSelectorListener) {
        galleryCameraSelectorListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DialogSelectImageSourceBinding.inflate(inflater, container, false)

        // The dialog stays open after a choice; closing it is left to the listener.
        binding.buttonCamera.setOnClickListener { galleryCameraSelectorListener?.onCameraSelected() }
        binding.buttonGallery.setOnClickListener { galleryCameraSelectorListener?.onGallerySelected() }
        binding.buttonClose.setOnClickListener { dismiss() }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The window is sized once it is shown: full width, with the height fitted to the content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The title must be dropped before the content is set, so it is removed as soon as the
        // dialog is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }
}
