package com.briralix.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment

import com.briralix.databinding.DialogShowImageBinding
import com.squareup.picasso.Picasso

/**
 * Shows one picture at full size over the whole window; PhotoView lets the user pinch-zoom and
 * pan it. The close button dismisses the dialog.
 */
class ShowImageDialog(var imageUrl: String? = null) : DialogFragment() {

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
        val binding = DialogShowImageBinding.inflate(inflater, container, false)

        binding.buttonClose.setOnClickListener { dismiss() }

        // The picture is loaded as it is, without resizing, so zooming shows its full detail.
        Picasso.get()
            .load(imageUrl)
            .into(binding.bigImage)

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }
}
