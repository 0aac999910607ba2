package com.briralix.ui.history.components

/**
 * Bundle key for the zone id argument.
 */
private const val ARG_ZONE_ID = "ARG_ZONE_ID"
