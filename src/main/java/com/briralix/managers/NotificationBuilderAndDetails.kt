/*
 * Pairs a notification builder with the details it was built from.
 */
package com.briralix.managers

import androidx.core.app.NotificationCompat

data class NotificationBuilderAndDetails(
        var notificationBuilder : NotificationCompat.Builder,
        var notificationDetails : MNotificationDetails)
