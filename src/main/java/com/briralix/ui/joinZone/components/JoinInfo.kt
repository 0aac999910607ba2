/*
 * Plain data holder for an invite code, two notification flags and a visibility type.
 */
package com.briralix.ui.joinZone.components

import com.briralix.retrofit.models.RfPermission

/**
 * Only inviteCode is a var, so it is the only field that can be reassigned after construction.
 */
data class JoinInfo(
    var inviteCode: String,
    val isNotify: Boolean,
    val isNotifyMyself: Boolean,
    val visibilityType: RfPermission.VisibilityType
)
