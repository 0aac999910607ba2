/*
 * Intent extra keys read by ForegroundLocationUpdatesService, each prefixed with PACKAGE_NAME so
 * the start flags and the activity type stay distinct.
 */
package com.briralix.services

const val PACKAGE_NAME = "com.briralix.LocationUpdatesService"
const val EXTRA_STARTED_FROM_NOTIFICATION = "$PACKAGE_NAME.started_from_notification"
const val EXTRA_STARTED_FROM_ACTIVITY_TRACKER = "$PACKAGE_NAME.started_from_activity_tracker"
const val EXTRA_UPDATE_CURRENT_SOURCE = "$PACKAGE_NAME.EXTRA_UPDATE_CURRENT_SOURCE"
const val EXTRA_ACTIVITY_TYPE = "$PACKAGE_NAME.activity_type"
