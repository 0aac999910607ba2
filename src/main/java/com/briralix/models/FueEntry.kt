package com.briralix.models

/**
 * Entry object shown when starting the app for the first time.
 */
data class FueEntry(
    var imageRes: Int,
    var textRes: Int,
    var imageHeight: Int
)
