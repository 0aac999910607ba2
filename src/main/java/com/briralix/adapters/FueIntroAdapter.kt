/*
 * Uses the same card-slider pattern as FueAdapter but shows only text: onCreateViewHolder inflates
 * item_fue_intro, FueViewHolder keeps its single text view, and bindVH sets that view from the
 * entry's textRes. No other FueEntry field is read here.
 */
package com.briralix.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briralix.R
import com.briralix.models.FueEntry
import com.github.islamkhsh.CardSliderAdapter

class FueIntroAdapter constructor(
    var context: Context,
    private var fueEntries: List<FueEntry>
): CardSliderAdapter<FueIntroAdapter.FueViewHolder>() {
    override fun bindVH(holder: FueViewHolder, position: Int) {
        // setText is given a resource id, so textRes must name an existing string resource or the
        // bind throws.
        holder.text.setText(fueEntries[position].textRes)
    }

    override fun getItemCount(): Int {
        return fueEntries.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FueViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        val view: View = inflater.inflate(R.layout.item_fue_intro, parent, false)
        return FueViewHolder(view)
    }

    class FueViewHolder(
        view: View
    ): RecyclerView.ViewHolder(view) {
        val text = view.findViewById<TextView>(R.id.text)
    }
}
