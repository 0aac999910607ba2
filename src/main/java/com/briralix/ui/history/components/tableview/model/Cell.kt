package com.briralix.ui.history.components.tableview.model

/**
 * One table cell: a user's time in the zone on one day, in millis, or null when that day has no
 * data. dayOfWeek is a Calendar.DAY_OF_WEEK value, or 0 for the sum column. content is the value
 * the cell stands for when cells are compared.
 */
class Cell(
    val id: String,
    val data: Long?,
    val dayOfWeek: Int,
    val content: Long?
)
