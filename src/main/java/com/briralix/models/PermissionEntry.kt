package com.briralix.models

/**
 * Entry object shown when requesting permissions.
 */
data class PermissionEntry(
    var imageRes: Int,
    var textRes: Int,
    var permission: Array<String>,
    val permissionType: Int,
    var enabled: Boolean,
    var provided: Boolean = false
)
