/*
 * Lets the user choose one of eight zone categories from tiles, with the category passed in the
 * constructor highlighted by a border. Each tile sends its category to the listener and then
 * dismisses the dialog, while the close button dismisses without sending anything. Because the
 * constructor values are not saved with the fragment, an instance recreated from saved state
 * dismisses itself in onCreate rather than showing defaults.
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
import com.briralix.listeners.SimpleResultListener
import com.briralix.models.ZoneCategory
import com.briralix.utils.fromDp

/**
 * Both values are mutable constructor arguments with defaults: category OTHER and a listener that
 * ignores the result, so a dialog built without arguments highlights OTHER and reports nowhere.
 */
class ChangeCategoryDialog(
    var zoneCategory: ZoneCategory = ZoneCategory.OTHER,
    var simpleResultListener: SimpleResultListener<ZoneCategory> = SimpleResultListener {}
) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system (rotation, restored process), it lacks its caller's values.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.dialog_change_category, container, false)
        val homeZone = view.findViewById<LinearLayout>(R.id.home_zone_new)
        val workZone = view.findViewById<LinearLayout>(R.id.work_zone_new)
        val studyZone = view.findViewById<LinearLayout>(R.id.study_zone_new)
        val sportZone = view.findViewById<LinearLayout>(R.id.sport_zone_new)
        val storeZone = view.findViewById<LinearLayout>(R.id.store_zone_new)
        val leisureZone = view.findViewById<LinearLayout>(R.id.leisure_zone_new)
        val barZone = view.findViewById<LinearLayout>(R.id.bar_zone_new)
        val otherZone = view.findViewById<LinearLayout>(R.id.other_zone_new)
        // Only the tile whose category matches zoneCategory gets the border background, and the
        // else branch leaves every tile plain.
        when (zoneCategory) {
            ZoneCategory.HOME -> {
                homeZone.setBackgroundResource(R.drawable.dialog_button_border_bg)
                // For HOME only, fromDp(5) supplies the padding that is set on all four sides of
                // the tile together with the border.
                val padding = requireContext().fromDp(5)
                homeZone.setPadding(padding, padding, padding, padding)
            }
            ZoneCategory.WORK -> workZone.setBackgroundResource(R.drawable.dialog_button_border_bg)
            ZoneCategory.STUDY -> studyZone.setBackgroundResource(R.drawable.dialog_button_border_bg)
            ZoneCategory.SPORT -> sportZone.setBackgroundResource(R.drawable.dialog_button_border_bg)
            ZoneCategory.STORE -> storeZone.setBackgroundResource(R.drawable.dialog_button_border_bg)
            ZoneCategory.LEISURE -> leisureZone.setBackgroundResource(R.drawable.dialog_button_border_bg)
            ZoneCategory.BAR -> barZone.setBackgroundResource(R.drawable.dialog_button_border_bg)
            ZoneCategory.OTHER -> otherZone.setBackgroundResource(R.drawable.dialog_button_border_bg)
            else -> {}
        }
        // Each handler calls the listener before dismiss, so the caller receives the category
        // while the fragment is still attached.
        homeZone.setOnClickListener {
            simpleResultListener.onResult(ZoneCategory.HOME)
            dismiss()
        }
        workZone.setOnClickListener {
            simpleResultListener.onResult(ZoneCategory.WORK)
            dismiss()
         }
        studyZone.setOnClickListener {
            simpleResultListener.onResult(ZoneCategory.STUDY)
            dismiss()
        }
        sportZone.setOnClickListener {
            simpleResultListener.onResult(ZoneCategory.SPORT)
            dismiss()
        }
        storeZone.setOnClickListener {
            simpleResultListener.onResult(ZoneCategory.STORE)
            dismiss()
        }
        leisureZone.setOnClickListener {
            simpleResultListener.onResult(ZoneCategory.LEISURE)
            dismiss()
        }
        barZone.setOnClickListener {
            simpleResultListener.onResult(ZoneCategory.BAR)
            dismiss()
        }
        otherZone.setOnClickListener {
            simpleResultListener.onResult(ZoneCategory.OTHER)
            dismiss()
        }
        // Closing reports no category, so the caller keeps whatever value it already had.
        view.findViewById<AppCompatImageButton>(R.id.button_Close).apply {
            setOnClickListener {
                dismiss()
            }
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // This resets the dialog to full screen width with content height each time it resumes.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
    }
}
