/*
 * Shows a list of FueEntry items as cards in a card slider. The slider asks getItemCount for the
 * number of cards, and onCreateViewHolder inflates item_fue and keeps its image and text views in
 * a FueViewHolder. bindVH then fills those views from the entry at the given position, and the
 * entry list is only read here.
 */
package com.briralix.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briralix.R
import com.briralix.models.FueEntry
import com.briralix.utils.fromDp
import com.github.islamkhsh.CardSliderAdapter

class FueAdapter constructor(
    var context: Context,
    private var fueEntries: List<FueEntry>
): CardSliderAdapter<FueAdapter.FueViewHolder>() {

    override fun getItemCount(): Int {
        return fueEntries.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FueViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        val view: View = inflater.inflate(R.layout.item_fue, parent, false)
        return FueViewHolder(view)
    }

    override fun bindVH(holder: FueViewHolder, position: Int) {
        holder.image.setImageResource(fueEntries[position].imageRes)
        // The entry's imageHeight goes through context.fromDp before it becomes the ImageView's
        // maxHeight, so each card caps its image at its own height.
        holder.image.maxHeight = context.fromDp(fueEntries[position].imageHeight)
        holder.text.setText(fueEntries[position].textRes)
    }

    class FueViewHolder(
        view: View
    ): RecyclerView.ViewHolder(view) {
        val image = view.findViewById<ImageView>(R.id.image)
        val text = view.findViewById<TextView>(R.id.text)
    }

    interface OnNewZoneListener {
        fun onDetails(position: Int, v: View)
    }
}
