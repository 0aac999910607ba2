package com.briralix.utils

/**
 * A country by its two-letter code, with a representative point used to centre the map.
 */
class MCountry(
    val code: String,
    val latitude: Double,
    val longitude: Double,
    val name: String
)
