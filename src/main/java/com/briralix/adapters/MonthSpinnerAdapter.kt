/*
 * Backs a spinner of Long timestamps and shows each one as a month label. The closed spinner and
 * its drop-down both go through one row builder.
 */
package com.briralix.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.briralix.R
import com.briralix.utils.getMonthOfTimestamp

class MonthSpinnerAdapter(context: Context, list: MutableList<Long>) :
    ArrayAdapter<Long>(context, -1, list) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getRowView(position, convertView, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getRowView(position, convertView, parent)
    }

    /**
     * Reuses convView when one is given and inflates spinner_item only otherwise. The label comes
     * from getMonthOfTimestamp with the item's timestamp, so both views share one layout and one
     * format.
     */
    private fun getRowView(position: Int, convView: View?, parent: ViewGroup): View {
        val item = getItem(position)
        var view = convView
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.spinner_item, parent, false)
        }
        view?.findViewById<TextView>(R.id.text)?.apply {
            text = getMonthOfTimestamp(this@MonthSpinnerAdapter.context, item)
        }
        return view!!
    }
}
