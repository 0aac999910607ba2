/*
 * Supplies the table view with a cell, a column-header and a row-header view per model, plus a
 * plain corner view. The table calls each onCreate method to inflate a layout and the matching
 * onBind method with the model at a position; the binds cast to their own holder class, so each
 * relies on receiving the holders its onCreate made. Cells and column headers are styled from the
 * same day-of-week value, so a column's colour and weight match from header to cell.
 */
package com.briralix.ui.history.components.tableview

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.briralix.R
import com.briralix.databinding.TableViewCellLayoutBinding
import com.briralix.databinding.TableViewColumnHeaderLayoutBinding
import com.briralix.databinding.TableViewCornerLayoutBinding
import com.briralix.databinding.TableViewRowHeaderLayoutBinding
import com.briralix.ui.history.components.tableview.model.Cell
import com.briralix.ui.history.components.tableview.model.ColumnHeader
import com.briralix.ui.history.components.tableview.model.RowHeader
import com.briralix.utils.countTimeInterval
import com.briralix.utils.dayOfWeekIntToStr
import com.evrencoskun.tableview.adapter.AbstractTableAdapter
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder
import java.util.Calendar

/**
 * The monthly table: one row per user, one column per day plus the sum column. Cells show the
 * time in the zone as HH:MM ("-" for a day without data); weekend columns are drawn in the
 * alternate text colour and the sum column in bold. The header sizes set through
 * setColumnHeaderHeight and setRowHeaderWidth are applied by the table.
 */
class TableViewAdapter : AbstractTableAdapter<ColumnHeader, RowHeader, Cell>() {

    /**
     * Each holder keeps its view binding so the bind methods reach the views directly.
     */
    class CellViewHolder(val binding: TableViewCellLayoutBinding) : AbstractViewHolder(binding.root)

    class ColumnHeaderViewHolder(val binding: TableViewColumnHeaderLayoutBinding) : AbstractViewHolder(binding.root)

    class RowHeaderViewHolder(val binding: TableViewRowHeaderLayoutBinding) : AbstractViewHolder(binding.root)

    override fun onCreateCellViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder {
        val binding = TableViewCellLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CellViewHolder(binding)
    }

    override fun onBindCellViewHolder(holder: AbstractViewHolder, cellItemModel: Cell?, columnPosition: Int, rowPosition: Int) {
        val binding = (holder as CellViewHolder).binding
        // A null model gives null data, the same as a day without data, and dayOfWeek 0, so it is
        // styled bold like the sum column.
        binding.cellData.text = countTimeInterval(cellItemModel?.data)
        styleText(binding.cellData, cellItemModel?.dayOfWeek ?: 0)
    }

    override fun onCreateColumnHeaderViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder {
        val binding = TableViewColumnHeaderLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The table is not sortable, so the sort button stays hidden.
        binding.columnHeaderSortButton.visibility = View.GONE
        return ColumnHeaderViewHolder(binding)
    }

    override fun onBindColumnHeaderViewHolder(holder: AbstractViewHolder, columnHeaderItemModel: ColumnHeader?, columnPosition: Int) {
        val binding = (holder as ColumnHeaderViewHolder).binding
        // A null header model also falls to 0 and is treated as the sum column.
        val dayOfWeek = columnHeaderItemModel?.dayOfWeek ?: 0
        binding.columnHeaderTextView.text = columnHeaderItemModel?.data
        // The sum column (day of week 0) has no weekday above its sign.
        binding.columnHeaderTopTextView.text =
            if (dayOfWeek == 0) "" else dayOfWeekIntToStr(binding.root.context, dayOfWeek)
        styleText(binding.columnHeaderTextView, dayOfWeek)
        styleText(binding.columnHeaderTopTextView, dayOfWeek)
    }

    override fun onCreateRowHeaderViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder {
        val binding = TableViewRowHeaderLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RowHeaderViewHolder(binding)
    }

    override fun onBindRowHeaderViewHolder(holder: AbstractViewHolder, rowHeaderItemModel: RowHeader?, rowPosition: Int) {
        val binding = (holder as RowHeaderViewHolder).binding
        binding.rowHeaderTextview.text = rowHeaderItemModel?.data
    }

    override fun onCreateCornerView(parent: ViewGroup): View {
        return TableViewCornerLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
    }

    private fun styleText(textView: TextView, dayOfWeek: Int) {
        // Calendar.SATURDAY is 7 and SUNDAY is 1, so 0 matches neither: the sum column keeps the
        // normal colour and only turns bold.
        val color = if (dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) R.color.dnTextAlt else R.color.dnTextWhiteBlack
        textView.setTextColor(ResourcesCompat.getColor(textView.resources, color, null))
        // Colour and weight are both set on every bind because views are recycled between columns;
        // a null typeface with a style picks the default family in that style.
        textView.setTypeface(null, if (dayOfWeek == 0) Typeface.BOLD else Typeface.NORMAL)
    }
}
