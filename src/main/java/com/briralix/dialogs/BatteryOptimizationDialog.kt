/*
 * Shows a dialog that explains background process optimization with a battery icon and lets the
 * user either close it or open the system request to exempt this app from battery optimizations.
 * onCreateView looks up the two buttons and stores them in lateinit fields, and onResume attaches
 * their listeners, so the view must exist before the first resume. show commits its own
 * transaction and logs any exception instead of letting it reach the caller.
 */
package com.briralix.dialogs

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.briralix.R
import com.briralix.utils.logException
import com.google.android.material.button.MaterialButton

class BatteryOptimizationDialog : DialogFragment() {
    private lateinit var closeBtn: ImageButton
    private lateinit var settingsBtn: MaterialButton

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.dialog_permission, container, false)
        view.findViewById<TextView>(R.id.text_permission).text = requireActivity().getString(R.string.background_process_optimization)
        view.findViewById<ImageView>(R.id.permission_image).apply {
            setImageResource(R.drawable.ic_battery_alert_24px)
            visibility = View.VISIBLE
        }
        closeBtn = view.findViewById(R.id.button_Close)
        // The button with id button_accessCamera from the shared permission layout serves here as
        // the settings button.
        settingsBtn = view.findViewById(R.id.button_accessCamera)
        return view
    }

    override fun onResume() {
        super.onResume()
        // The width is set again on each resume so the dialog fills the screen width, while its
        // height follows the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // setOnClickListener replaces any earlier listener, so running this again on each resume
        // does not stack handlers.
        initListeners()
    }

    private fun initListeners() {
        closeBtn.setOnClickListener {
            dismiss()
        }
        settingsBtn.setOnClickListener {
            dismiss()
            // The data URI names this app's package, so the system screen asks about this app
            // only.
            startActivity(Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
                data = Uri.parse("package:${requireContext().packageName}")
            })
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The title is removed here, before the content view is attached, because a window
            // feature cannot be requested after that.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
    }

    /**
     * The fragment is added and committed directly, so an exception such as one from committing
     * after the state was saved is logged rather than thrown to the caller.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction().apply {
                add(this@BatteryOptimizationDialog, tag)
                commit()
            }
        } catch (e: Exception) {
            logException(e)
        }
    }
}
