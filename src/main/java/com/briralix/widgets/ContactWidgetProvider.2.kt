package com.briralix.widgets

/**
 * Shared action string that marks a widget update broadcast.
 */
const val WIDGET_UPDATED = "WIDGET_UPDATED"
