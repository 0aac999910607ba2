package com.briralix.ui.history.components.tableview.model

/**
 * A user row: id is the user id, data the user's name (null when unknown).
 */
class RowHeader(
    val id: String,
    val data: String?
)
