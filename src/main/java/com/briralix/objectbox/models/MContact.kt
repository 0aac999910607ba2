/*
 * Holds one contact as a flat, mutable record: keys, separate timestamps for the contact and its
 * state, an optional name, location data, public profile fields and two flags. It has no behavior,
 * and being open it can be subclassed.
 */
package com.briralix.objectbox.models

/**
 * Only contactName and lastKnowLocation accept null, and no parameter has a default, so every
 * value must be passed in.
 */
open class MContact (
    // ==============================
    // =========== Keys =============
    // ==============================
    var contactId: Long,

    // ==============================
    // ======== Unsync: Stat ========
    // ==============================
    var contactStateTimestamp: Long,

    // ==============================
    // ====== Contact: Key/Val ======
    // ==============================
    var contactTimestamp: Long,

    // ==============================
    // == Contact: Settings/Private =
    // ==============================
    var contactName: String?,

    // ==============================
    // ======= Contact: Location ====
    // ==============================
    var lastKnowLocation: Long?,
    var locationSettings: String,

    // ==============================
    // ======== Contact: Public =====
    // ==============================
    var userPictureUrl : String,

    var userName: String,

    // ==============================
    // ======= Contact: Data ========
    // ==============================
    var userId: Long,

    var muted: Boolean,

    var fitToBilling: Boolean
)
