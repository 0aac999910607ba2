/*
 * Keeps a notification in step with the device's location setting: each provider-change broadcast
 * triggers a fresh settings check through MyLocationManager. If the result is
 * ANDROID_SETTINGS_OFF, a notification opening the system location settings screen is posted. Any
 * other result, or null, cancels that notification. Either way, device info is updated afterwards.
 * Posting and cancelling share the fixed notification id -2, so there is at most one such
 * notification and a later check can remove it.
 */
package com.briralix.broadcastReceivers

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.media.RingtoneManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.NotificationCompat
import com.briralix.R
import com.briralix.listeners.SimpleResultListener
import com.briralix.managers.LocationSettingsResult
import com.briralix.managers.MyLocationManager
import com.briralix.managers.updateDeviceInfo
import com.briralix.utils.logToConsole

/**
 * Needed to track any changes of location settings partially. @see [LocationManager.PROVIDERS_CHANGED_ACTION]
 */

class LocationSettingsStateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts with any other action are ignored without logging.
        if (intent.action == LocationManager.PROVIDERS_CHANGED_ACTION) {
            logToConsole(context, "LocationSettingsStateReceiver: state changed")

            MyLocationManager.getInstance(context)
                .checkLocationSettingAndPreferences(object : SimpleResultListener<LocationSettingsResult> {
                    // Runs once per settings check; the notification is shown or cancelled first,
                    // and updateDeviceInfo runs in every case, including a null result.
                    override fun onResult(result: LocationSettingsResult?) {
                        result?.let {
                            when (result) {
                                LocationSettingsResult.ANDROID_SETTINGS_OFF -> {
                                    showNotificationToSwitchOnLocationSettings(context)
                                }
                                else -> {
                                    cancelNotificationToSwitchOnLocationSettings(context)
                                }
                            }
                        } ?: run {
                            // A null result is treated like "settings on": the notification is
                            // removed rather than left in place.
                            cancelNotificationToSwitchOnLocationSettings(context)
                        }
                        updateDeviceInfo(context)
                    }
                })
        }
    }

    private fun showNotificationToSwitchOnLocationSettings(context: Context) {
        val channelId = context.getString(R.string.location_settings_notification_channel_id)
        val soundUri: Uri? = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // The request code is the current time in milliseconds, cut to an Int and masked to its
        // low 28 bits, so it is never negative and usually differs between calls. FLAG_ONE_SHOT
        // lets the pending intent fire once, and FLAG_IMMUTABLE declares the mutability that
        // Android 12 and later require.
        val pendingIntent = PendingIntent.getActivity(
            context,
            System.currentTimeMillis().toInt() and 0xFFFFFFF,
            intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )

        // setAutoCancel removes the notification when the user taps it, and the big-text style
        // lets the full explanation show when it is expanded.
        val mBuilder = NotificationCompat.Builder(context, "" + channelId)
            .setSmallIcon(R.drawable.ic_logo)
            .setAutoCancel(true)
            .setSound(soundUri)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentIntent(pendingIntent)
            .setStyle(NotificationCompat.BigTextStyle().bigText(context.getString(R.string.at_zone_needs_location_access)))

        // The fixed id -2 makes a repeated show replace the earlier notification instead of
        // stacking a new one.
        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // notificationId is a unique int for each notification that you must define
        mNotificationManager.notify(-2, mBuilder.build())
    }

    private fun cancelNotificationToSwitchOnLocationSettings(context: Context) {
        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Must use the same id -2 as the show path, or the notification would not be removed.
        mNotificationManager.cancel(-2)
    }
}
