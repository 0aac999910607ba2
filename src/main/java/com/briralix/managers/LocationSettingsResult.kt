/*
 * Defines seven fixed outcome values that a check can return.
 */
package com.briralix.managers

enum class LocationSettingsResult {
    OK, APP_SETTINGS_OFF, FOREGROUND_PERMISSION_OFF,
    BACKGROUND_PERMISSION_OFF, ANDROID_SETTINGS_OFF,
    NO_NEED, NO_DEVICE_REGISTERED
}
