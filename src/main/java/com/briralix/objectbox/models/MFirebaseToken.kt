/*
 * Stores a token string together with the zone id it belongs to, as a plain mutable record.
 */
package com.briralix.objectbox.models

open class MFirebaseToken (
    // ==============================
    // ======== FB Zone Key =========
    // ==============================
    var zoneId: Long,

    // ==============================
    // ======= FB Zone Token ========
    // ==============================
    var token: String
)
