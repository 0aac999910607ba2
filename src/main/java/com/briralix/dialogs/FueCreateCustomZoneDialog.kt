/*
 * Builds a three-card walkthrough about editing a custom zone (dragging a point, adding a point,
 * adding a margin) and shows it in a card slider. The slider sits inside a dialog with no title
 * whose width fills the screen. Each card's FueEntry carries a drawable, a string resource and a
 * number, all passed to FueAdapter as they are.
 */
package com.briralix.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton

import androidx.fragment.app.DialogFragment

import com.briralix.R
import com.briralix.adapters.FueAdapter
import com.briralix.models.FueEntry
import com.github.islamkhsh.CardSliderViewPager

class FueCreateCustomZoneDialog : DialogFragment() {
    private lateinit var fueAdapter: FueAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.dialog_fue_custom_zone, container, false)

        val closeButton = v.findViewById<ImageButton>(R.id.button_Close)
        closeButton.setOnClickListener { dismiss() }

        // List order is the order of the slider's cards.
        val models = mutableListOf<FueEntry>()
        models.add(FueEntry(R.drawable.fue_move_zone, R.string.fue_hold_to_drag_point, 60))
        models.add(FueEntry(R.drawable.fue_add_zone_point, R.string.fue_add_zone_point, 60))
        models.add(FueEntry(R.drawable.fue_add_zone_margin, R.string.fue_add_zone_margin, 80))

        fueAdapter = FueAdapter(requireContext(), models)
        val viewPager: CardSliderViewPager = v.findViewById(R.id.viewPagerFue)
        viewPager.adapter = fueAdapter

        return v
    }

    /**
     * Reapplied on every resume, once the window exists: full width, with the height fitting the
     * cards.
     */
    override fun onResume() {
        super.onResume()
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
        // The title feature has to be requested before content is set on the dialog.
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }
}
