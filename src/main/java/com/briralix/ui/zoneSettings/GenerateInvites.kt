/*
 * Bundles an invite type, one permission id and the ids of the users to invite.
 */
package com.briralix.ui.zoneSettings

data class GenerateInvites(
    var type: String,
    var permissionId: Long,
    var userIds: MutableList<Long>
)
