/*
 * Carries a single zone id for a zone details request.
 */
package com.briralix.objectbox.providers

data class ZoneDetailsRequest(
    var id: Long
)
