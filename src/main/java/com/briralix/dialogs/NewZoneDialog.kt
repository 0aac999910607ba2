/*
 * Shows a full-screen dialog with no title bar that lists zone types and a join-zone option, and
 * passes every option click to the host activity. The dialog decides nothing itself: it casts the
 * activity to View.OnClickListener and hands over the tapped LinearLayout, so the activity tells
 * the options apart by view id. Only the close button is handled here.
 */
package com.briralix.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.DialogFragment

import com.briralix.R

class NewZoneDialog : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false because the DialogFragment attaches the returned view
        // itself.
        val view = inflater.inflate(R.layout.dialog_new_zone, container, false)
        val homeZoneNew = view.findViewById<LinearLayout>(R.id.home_zone_new)
        val workZoneNew = view.findViewById<LinearLayout>(R.id.work_zone_new)
        val studyZoneNew = view.findViewById<LinearLayout>(R.id.study_zone_new)
        val sportZoneNew = view.findViewById<LinearLayout>(R.id.sport_zone_new)
        val storeZoneNew = view.findViewById<LinearLayout>(R.id.store_zone_new)
        val leisureZoneNew = view.findViewById<LinearLayout>(R.id.leisure_zone_new)
        val barZoneNew = view.findViewById<LinearLayout>(R.id.bar_zone_new)
        val otherZoneNew = view.findViewById<LinearLayout>(R.id.other_zone_new)

        // The host activity handles the clicks on the zone options
        homeZoneNew.setOnClickListener {
            (requireActivity() as View.OnClickListener).onClick(homeZoneNew)
        }

        // Each listener requires the host activity to implement View.OnClickListener, and the cast
        // runs only when an option is tapped, not when the dialog opens.
        workZoneNew.setOnClickListener {
            (requireActivity() as View.OnClickListener).onClick(workZoneNew)
        }

        studyZoneNew.setOnClickListener {
            (requireActivity() as View.OnClickListener).onClick(studyZoneNew)
        }

        sportZoneNew.setOnClickListener {
            (requireActivity() as View.OnClickListener).onClick(sportZoneNew)
        }

        storeZoneNew.setOnClickListener {
            (requireActivity() as View.OnClickListener).onClick(storeZoneNew)
        }

        leisureZoneNew.setOnClickListener {
            (requireActivity() as View.OnClickListener).onClick(leisureZoneNew)
        }

        barZoneNew.setOnClickListener {
            (requireActivity() as View.OnClickListener).onClick(barZoneNew)
        }

        otherZoneNew.setOnClickListener {
            (requireActivity() as View.OnClickListener).onClick(otherZoneNew)
        }

        // Join uses the same activity callback as the zone types, so the activity's click handler
        // must also recognise this layout's id.
        val llJoinZone = view.findViewById<LinearLayout>(R.id.linearLayout_joinZone)
        llJoinZone.setOnClickListener {
            (requireActivity() as View.OnClickListener).onClick(llJoinZone)
        }

        val closeBtn = view.findViewById<AppCompatImageButton>(R.id.button_Close)
        // Closing only dismisses and makes no onClick call to the activity.
        closeBtn.setOnClickListener { dismiss() }
        return view
    }

    override fun onResume() {
        super.onResume()
        // This runs in onResume, when the dialog window exists. MATCH_PARENT in both directions
        // overrides the default dialog size so the layout fills the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A window feature has to be requested before the dialog's content is set, so it is done
        // here, before the view from onCreateView is attached.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }
}
