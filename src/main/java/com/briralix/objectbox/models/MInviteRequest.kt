/*
 * An open plain class, so equality is by reference; id defaults to 0.
 */
package com.briralix.objectbox.models

open class MInviteRequest (
    var id: Long = 0L,
    var userName: String,
    var userPictureUrl: String,
    var userId: Long,
    var zoneName: String,
    var zonePictureUrl: String,
    var zoneId: Long,
    var timestamp: Long
)
