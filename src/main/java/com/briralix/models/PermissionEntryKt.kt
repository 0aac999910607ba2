/*
 * Integer codes for PermissionEntry.permissionType: three Android permission kinds and battery
 * optimization.
 */
@file:JvmName("PermissionEntryKt")

package com.briralix.models

const val TYPE_ANDROID_PERMISSION_FOREGROUND_LOCATION = 0

const val TYPE_ANDROID_PERMISSION_BACKGROUND_LOCATION = 1

const val TYPE_ANDROID_PERMISSION_PHYSICAL_ACTIVITY = 2

const val TYPE_BATTERY_OPTIMIZATION = 3
