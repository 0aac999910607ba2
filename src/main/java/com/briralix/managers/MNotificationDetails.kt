/*
 * Mutable data holder that bundles an Intent, text fields, optional image URLs and bitmaps, flags,
 * and a channel id; equals compares all eleven properties.
 */
package com.briralix.managers

import android.content.Intent
import android.graphics.Bitmap

data class MNotificationDetails(
    var intent: Intent,
    var title: String,
    var description: String,
    var imageUrl: String?,
    var subImageUrl: String?,
    var bitmap: Bitmap?,
    var bigBitmap: Bitmap?,
    var bigText: String?,
    var inZone: Boolean,
    var groupKey: String?,
    var channelId: String
)
