/*
 * Turns per-user time totals into the three lists a table view needs. The column headers are one
 * per day from startTime until one calendar month later, followed by a sum column. There is one
 * row header per user key and one cell row per user. Row headers and cell rows both iterate
 * usersTimes, so their orders match, and each cell row has as many entries as there are columns.
 */
package com.briralix.ui.history.components.tableview

import android.content.Context

import com.briralix.retrofit.models.PermissionAndUser
import com.briralix.ui.history.components.tableview.model.Cell
import com.briralix.ui.history.components.tableview.model.ColumnHeader
import com.briralix.ui.history.components.tableview.model.RowHeader

import java.util.Calendar
import java.util.concurrent.TimeUnit

class TableViewDataProcessor(
    var context: Context,
    var startTime: Long,
    var usersTimes: Map<Long, Map<Long, Long>>,
    var publicUsers: List<PermissionAndUser.PublicUser>
) {


    /**
     * Days are stepped by a fixed 24 hours, while the end comes from Calendar.MONTH. For example,
     * a start at midnight on the 1st of a 30-day month yields 30 day columns plus the sum column.
     */
    fun getColumnHeaders(): MutableList<ColumnHeader> {
        val columnHeaders = mutableListOf<ColumnHeader>()
        val cal = Calendar.getInstance()
        var time = startTime
        cal.timeInMillis = startTime
        cal.add(Calendar.MONTH, 1)
        var timeEnd = cal.timeInMillis
        while (time < timeEnd) {
            cal.timeInMillis = time
            columnHeaders.add(
                ColumnHeader(
                    time.toString(),
                    cal.get(Calendar.DATE).toString(),
                    cal.get(Calendar.DAY_OF_WEEK)
                )
            )
            time += TimeUnit.DAYS.toMillis(1L)
        }
        // Day of week 0 marks the sum column, since Calendar uses 1 to 7 for real days; its id is
        // the first step at or past the month end.
        columnHeaders.add(ColumnHeader(time.toString(), "\u03a3", 0))
        return columnHeaders
    }

    fun getRowHeaders(): MutableList<RowHeader> {
        val rowHeaders = mutableListOf<RowHeader>()
        for ((userId, _) in usersTimes) {
            rowHeaders.add(RowHeader(userId.toString(),
                publicUsers.find { it.id == userId }?.name ))
        }
        return rowHeaders
    }

    fun getCellItems(): MutableList<MutableList<Cell>> {
        val cellItems = mutableListOf<MutableList<Cell>>()
        for ((userId, map) in usersTimes) {
            var time = startTime
            val calEnd = Calendar.getInstance()
            calEnd.timeInMillis = startTime
            calEnd.add(Calendar.MONTH, 1)
            val timeEnd = calEnd.timeInMillis
            val cellList = mutableListOf<Cell>()
            var count: Long = 0
            // Cells look up map[time] by exact millisecond key, so a value stored under any other
            // instant of that day leaves the cell null.
            while (time < timeEnd) {
                calEnd.timeInMillis = time
                cellList.add(
                    Cell(time.toString() + userId.toString(),
                        map[time], calEnd.get(Calendar.DAY_OF_WEEK), map[time])
                )
                time += TimeUnit.DAYS.toMillis(1L)
            }
            // The total adds every entry in the user's map, not only those matched to a day
            // column.
            for (entry in map.entries) {
                count += entry.value
            }
            cellList.add(Cell(time.toString() + userId.toString(), count, 0, count))
            cellItems.add(cellList)
        }
        return cellItems
    }
}
