/*
 * Data class, so equals and hashCode compare all eight fields, id included.
 */
package com.briralix.objectbox.models

data class MInvite (
    var id: Long = 0L,
    var type: String,
    var secret: String,
    var creatorName: String,
    var creatorPictureUrl: String,
    var zoneName: String,
    var zonePictureUrl: String,
    var timestamp: Long
)
