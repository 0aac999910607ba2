package com.briralix.objectbox.models

// ===================================
// ======== Location Sources =========
// ===================================
const val LOCATION_SOURCE_BACKGROUND = 0
/**
 * Sources are told apart only by these Int values, 0 to 7, so each must stay distinct.
 */
const val LOCATION_SOURCE_FIX = 1
const val LOCATION_SOURCE_MAIN_ACTIVITY = 2
const val LOCATION_SOURCE_VEHICLE = 3
const val LOCATION_SOURCE_BICYCLE = 4
const val LOCATION_SOURCE_RUNNING = 5
const val LOCATION_SOURCE_WALKING = 6
const val LOCATION_SOURCE_LAST_KNOWN = 7
