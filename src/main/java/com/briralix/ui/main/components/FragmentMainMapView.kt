package com.briralix.ui.main.components

/**
 * Key string under which a selected zone is passed between components.
 */
const val ZONE_SELECTED = "ZONE_SELECTED"
