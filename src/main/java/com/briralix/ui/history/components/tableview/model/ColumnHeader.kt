package com.briralix.ui.history.components.tableview.model

/**
 * A day column: data is the day of the month (or the sum sign) and dayOfWeek a
 * Calendar.DAY_OF_WEEK value, 0 for the sum column.
 */
class ColumnHeader(
    val id: String,
    val data: String,
    val dayOfWeek: Int
)
