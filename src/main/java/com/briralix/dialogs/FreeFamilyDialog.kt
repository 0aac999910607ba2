/*
 * Shows a one-step activation screen. Tapping activate swaps the button for a progress bar and
 * sends the device data through the billing connector's activateBetaTrial request. A successful
 * answer replaces the progress bar with a success section that states the end date. The close
 * button reports event 0 to onDismissEventListener and then dismisses. The listener arrives only
 * through the constructor, so a recreated instance has only the default no-op listener.
 * onCreateDialog removes the title bar and onResume widens the window, both acting on the Dialog
 * that hosts the inflated view.
 */
package com.briralix.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.briralix.R
import com.briralix.listeners.SimpleEventListener
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.listener.MyCallback
import com.briralix.retrofit.models.RfPostDeviceData
import com.briralix.retrofit.models.RfServerAnswer
import com.briralix.retrofit.models.user.RfProfileInformation
import com.briralix.utils.getDate
import com.google.android.material.button.MaterialButton

class FreeFamilyDialog(var onDismissEventListener: SimpleEventListener = SimpleEventListener {}) : DialogFragment() {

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

        val v = inflater.inflate(R.layout.dialog_free_family_subscription, container, false)

        val activateButton =
            v.findViewById<MaterialButton>(R.id.button_activate)
        val progressBar = v.findViewById<ProgressBar>(R.id.progress_bar)
        val successSection = v.findViewById<LinearLayout>(R.id.successSection)
        val activeUntil = v.findViewById<TextView>(R.id.active_until)

        val closeButton: ImageButton = v.findViewById(R.id.button_Close)
        closeButton.setOnClickListener {
            onDismissEventListener.onEvent(0)
            dismiss()
        }

        activateButton.setOnClickListener {

            // The button is hidden before the request is queued, so it cannot be tapped again
            // while a call is in flight.
            progressBar.visibility = View.VISIBLE
            activateButton.visibility = View.GONE

            RetrofitConnectors.getMBillingsConnector(requireContext())
                .activateBetaTrial(
                    RfPostDeviceData(
                        requireContext()
                    )
                )
                .enqueue(object : MyCallback<RfServerAnswer<RfProfileInformation>>(requireContext()) {
                    // Runs only for answers that MyCallback passes on as a success. The end time
                    // comes from data.billingPlanEndTime, is turned into text by getDate and is
                    // inserted into the family_activated_till format string.
                    override fun onSuccess(response: RfServerAnswer<RfProfileInformation>?) {
                        progressBar.visibility = View.GONE
                        successSection.visibility = View.VISIBLE
                        activeUntil.text =
                            String.format(
                                activeUntil.context.getString(R.string.family_activated_till),
                                getDate(response!!.data!!.billingPlanEndTime!!)
                            )
                    }
                })
        }
        return v
    }

    override fun onResume() {
        super.onResume()
        // Applied on each resume, once the dialog window exists, so the window spans the full
        // screen width while its height follows the content.
        dialog?.let { dialog ->
            dialog.window?.let { window ->
                window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Must be requested before the dialog's content view is set, which DialogFragment does
        // after this method returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }
}
