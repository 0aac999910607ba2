/*
 * Asks the user to rate the app and stores the answer in the SHARED_PREFERENCES file. Each of the
 * five buttons logs its click through UserLogManager. Close, not now and support then stamp
 * LAST_ASK_RATE_US with the current time, while yes and never set DONT_SHOW_RATE_US, before the
 * dialog is dismissed. Yes also sends an analytics event and opens the store page, and support
 * opens SupportActivity.
 */
package com.briralix.dialogs

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton

import androidx.core.content.edit
import androidx.fragment.app.DialogFragment

import com.briralix.R
import com.briralix.managers.UserLogManager
import com.briralix.ui.support.SupportActivity
import com.briralix.utils.openAppInPlayStore
import com.google.android.material.button.MaterialButton
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import java.util.Date

class RateUsDialog : DialogFragment() {
    private lateinit var yesBtn: MaterialButton
    private lateinit var notNowBtn: MaterialButton
    private lateinit var neverBtn: MaterialButton
    private lateinit var supportBtn: MaterialButton
    private lateinit var closeBtn: ImageButton

    /**
     * Only binds the views; listeners are attached in onResume.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_rate_app, container, false)
        closeBtn = view.findViewById(R.id.button_Close)
        yesBtn = view.findViewById(R.id.button_yes)
        notNowBtn = view.findViewById(R.id.button_not_now)
        neverBtn = view.findViewById(R.id.button_never)
        supportBtn = view.findViewById(R.id.button_support)
        return view
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Setting listeners on each resume replaces the old ones rather than adding more.
        initListeners()
    }

    private fun initListeners() {
        closeBtn.setOnClickListener {
            UserLogManager.log(
                requireContext(),
                "Click X",
                RateUsDialog::class.simpleName
            )
            askLater()
            dismiss()
        }
        yesBtn.setOnClickListener {
            UserLogManager.log(
                requireContext(),
                "Click YES",
                RateUsDialog::class.simpleName
            )
            // An empty Bundle is passed, so the event carries no parameters.
            Firebase.analytics.logEvent("click_rate_google_play", Bundle())
            donTShowAnymore()
            dismiss()
            openAppInPlayStore(context)
        }
        notNowBtn.setOnClickListener {
            UserLogManager.log(
                requireContext(),
                "Click NOT NOW",
                RateUsDialog::class.simpleName
            )
            askLater()
            dismiss()
        }
        neverBtn.setOnClickListener {
            UserLogManager.log(
                requireContext(),
                "Click NEVER",
                RateUsDialog::class.simpleName
            )
            donTShowAnymore()
            dismiss()
        }
        supportBtn.setOnClickListener {
            UserLogManager.log(
                requireContext(),
                "Click SUPPORT",
                RateUsDialog::class.simpleName
            )
            // Support counts as a deferral, not a refusal: it stamps the timestamp rather than
            // setting the never flag.
            askLater()
            val intent = Intent(requireContext(), SupportActivity::class.java)
            dismiss()
            startActivity(intent)
        }
    }


    private fun donTShowAnymore() {
        // Through context?, nothing is written if the fragment is detached. commit = true writes
        // synchronously, so the flag is saved before the dialog closes.
        val preferences = context?.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
        preferences?.edit(commit = true) { putBoolean("DONT_SHOW_RATE_US", true) }
    }

    private fun askLater() {
        val preferences = context?.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
        preferences?.edit(commit = true) {
            putLong(
                "LAST_ASK_RATE_US",
                Date().time
            )
        }
    }

    /**
     * Removes the title bar before content is set. onResume then sizes the window to full width
     * and content height.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }
}
