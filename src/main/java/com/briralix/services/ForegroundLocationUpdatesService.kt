/*
 * Runs a foreground service that tracks location while a detected physical activity is in
 * progress, and stops itself once the next zone edge is far enough away. Fixes arrive in two ways:
 * from the fused provider callback and from a broadcast receiver. Both feed the MLocation overload
 * of onNewLocation, which either calls killMe or hands the fix to processLocation and
 * finalizeCheckLocationInZones. The extras of each start intent choose what happens: stop, begin
 * updates, or only refresh sourceType. sourceType drives the notification text, the icon and the
 * stop thresholds, and alive decides whether the notification is posted again after each fix.
 */
package com.briralix.services

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.os.IBinder
import android.os.Looper

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.briralix.R
import com.briralix.broadcastReceivers.LocationBroadcastReceiver
import com.briralix.listeners.SimpleResultListener
import com.briralix.managers.LocationSettingsResult
import com.briralix.managers.MyLocationManager
import com.briralix.managers.finalizeCheckLocationInZones
import com.briralix.managers.minDistanceToTheNextZoneEdge
import com.briralix.managers.processLocation
import com.briralix.objectbox.models.MLocation
import com.briralix.ui.info.PhysicalInfoActivity
import com.briralix.utils.LocaleHelper
import com.briralix.utils.logException
import com.briralix.utils.logToConsole
import com.google.android.gms.location.DetectedActivity
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

import java.util.concurrent.TimeUnit

class ForegroundLocationUpdatesService : Service() {

    /**
     * Shared by startForeground and the notify call in onNewLocation, so each refresh replaces the
     * foreground notification instead of adding a second one.
     */
    private val NOTIFICATION_ID = 122225678

    private var mLocationCallback: LocationCallback? = null
    private var mFusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Asks for high-accuracy fixes about every 15 s, never faster than every 11 s. The maxWaitTime
     * of 20 s lets the provider batch fixes, and the callback keeps only lastLocation of each
     * batch.
     */
    private val mLocationRequest: LocationRequest = LocationRequest().apply {
        interval = TimeUnit.SECONDS.toMillis(15)
        fastestInterval = TimeUnit.SECONDS.toMillis(11)
        maxWaitTime = TimeUnit.SECONDS.toMillis(20)
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }

    private var mLocation: MLocation? = null
    private var mNotificationManager: NotificationManager? = null
    private lateinit var myLocationBroadcastReceiver: LocationBroadcastReceiver

    /**
     * Detected activity type from the latest start intent, or -1 when that intent carried none. A
     * value of -1 gives the generic notification title and the walking icon.
     */
    private var sourceType: Int = -1
    /**
     * Cleared by killMe so that a fix still being handled does not post again the notification
     * that stopForeground removed. It is set again when the activity tracker restarts updates.
     */
    private var alive = true


    override fun onCreate() {
        logToConsole(this, "onCreate service")

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        mLocationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)

                // A result without a last location is dropped.
                onNewLocation(locationResult.lastLocation ?: return)
            }
        }

        mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Receives fixes broadcast with the LOCATION_UPDATE_INTENT action. It is registered only
        // near the end of onStartCommand.
        myLocationBroadcastReceiver = object : LocationBroadcastReceiver() {
            override fun onLocationChanged(location: MLocation) {
                onNewLocation(location)
            }
        }
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        val startedFromNotification = intent.getBooleanExtra(EXTRA_STARTED_FROM_NOTIFICATION, false)
        val startedFromActivityTracker = intent.getBooleanExtra(EXTRA_STARTED_FROM_ACTIVITY_TRACKER, false)
        val startedToUpdateCurrentSource = intent.getBooleanExtra(EXTRA_UPDATE_CURRENT_SOURCE, false)
        sourceType = intent.getIntExtra(EXTRA_ACTIVITY_TYPE, -1)

        logToConsole(
            this,
            "Service started in Foreground. " +
                    "startedFromNotification: $startedFromNotification, " +
                    "startedFromActivityTracker: $startedFromActivityTracker, " +
                    "startedToUpdateCurrentSource:$startedToUpdateCurrentSource, " +
                    "sourceType: $sourceType"
        )

        // startForeground runs before any branch, so every start shows the notification built from
        // the sourceType just read, including a start that stops the service right away.
        startForeground(NOTIFICATION_ID, getNotification())

        // The close action of the notification sends this flag back to the service.
        if (startedFromNotification) {
            logToConsole(this, "Service will be killed")
            removeLocationUpdates()
            killMe()
        }

        if (startedFromActivityTracker) {
            // alive is reset because an earlier killMe on this instance may have cleared it.
            alive = true
            requestLocationUpdates()
        }

        // A start that only updates sourceType returns here without registering the receiver,
        // after the notification above already shows the new type.
        if (startedToUpdateCurrentSource) {
            return START_NOT_STICKY
        }

        ContextCompat.registerReceiver(
            this,
            myLocationBroadcastReceiver,
            IntentFilter().apply { addAction("com.briralix.LOCATION_UPDATE_INTENT") },
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * stopForeground(true) also removes the notification.
     */
    private fun killMe() {
        alive = false
        stopForeground(true)
        stopSelf()
    }

    override fun onDestroy() {
        removeLocationUpdates()
        try {
            // The receiver is registered only on some starts, so unregistering can throw; the
            // exception is printed and ignored.
            unregisterReceiver(myLocationBroadcastReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun requestLocationUpdates() {
        logToConsole(this, "Requesting location updates")

        try {
            // The settings check answers through a listener. Updates start only on
            // LocationSettingsResult.OK; otherwise the service stops itself. Looper.myLooper() is
            // read inside onResult, so callbacks run on the looper of the thread that delivers
            // that result.
            MyLocationManager.getInstance(applicationContext).getLocationSettingsAndPreferences(object : SimpleResultListener<LocationSettingsResult> {
                override fun onResult(result: LocationSettingsResult) {
                    if (result == LocationSettingsResult.OK) {
                        mFusedLocationClient!!.requestLocationUpdates(mLocationRequest, mLocationCallback!!, Looper.myLooper())
                    } else {
                        logToConsole(this@ForegroundLocationUpdatesService, "Location is not available: Provider off?")
                        killMe()
                    }
                }
            })
        } catch (e: Exception) {
            // Exceptions thrown while starting the check are logged as a lost permission.
            logException(this, e)
            logToConsole(this, "Lost location permission. Could not request updates. " + e)
        }

    }

    private fun removeLocationUpdates() {
        logToConsole(this, "Removing location updates")
        try {
            mFusedLocationClient!!.removeLocationUpdates(mLocationCallback!!)
        } catch (e: Exception) {
            logException(this, e)
            logToConsole(this, "Lost location permission. Could not remove updates. " + e)
        }
    }

    private fun getNotification(): Notification? {
        // Intent back to this service, marked as started from the notification, which
        // onStartCommand treats as a stop request.
        val intent = Intent(this, ForegroundLocationUpdatesService::class.java)
        intent.putExtra(EXTRA_STARTED_FROM_NOTIFICATION, true)

        val servicePendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val activityPendingIntent = PendingIntent.getActivity(
            this,
            0,
            Intent(this, PhysicalInfoActivity::class.java),
            0
        )
        val builder = NotificationCompat.Builder(this, getString(R.string.service_notification_channel_id))
            .addAction(NotificationCompat.Action.Builder(R.drawable.ic_close, getString(R.string.i_am_not_moving), servicePendingIntent).build())
            .addAction(NotificationCompat.Action.Builder(R.drawable.ic_info, getString(R.string.details), activityPendingIntent).build())
            .setOngoing(true)
            .setVibrate(longArrayOf(0L))
            .setSound(null)
            .setPriority(Notification.PRIORITY_LOW)
            .setSmallIcon(getSmallLogoBySourceType(sourceType))
            .setWhen(System.currentTimeMillis())

        // Only a known activity gets the detailed title and a tap action that opens
        // PhysicalInfoActivity. For example, IN_VEHICLE yields the updating text, then the
        // in_vehicle string, then the tap hint.
        if (sourceType != -1) {
            builder.setContentTitle(
                getString(R.string.we_are_updating_your_location_while_you) + " " + activityEventToText(
                    sourceType
                ) + "! " + getString(R.string.tap_for_more_info)
            )

            builder.setContentIntent(activityPendingIntent)

        } else {
            builder.setContentTitle(getString(R.string.we_are_updating_your_location))
        }

        return builder.build()
    }

    /**
     * STILL has its own text. Any other unlisted value, -1 included, falls back to the walking
     * text.
     */
    private fun activityEventToText(activityEvent: Int): String {
        return when (activityEvent) {
            DetectedActivity.IN_VEHICLE -> getString(R.string.in_vehicle)
            DetectedActivity.STILL -> getString(R.string.still)
            DetectedActivity.RUNNING -> getString(R.string.running)
            DetectedActivity.ON_BICYCLE -> getString(R.string.on_bicycle)
            DetectedActivity.WALKING -> getString(R.string.walking)
            else -> getString(R.string.walking)
        }

    }

    // Maps the detected activity type to the location source type; other values pass through unchanged
    private fun getMSourceType(): Int {
        return when (sourceType) {
            DetectedActivity.IN_VEHICLE -> 3
            DetectedActivity.RUNNING -> 5
            DetectedActivity.ON_BICYCLE -> 4
            DetectedActivity.WALKING -> 6
            else -> sourceType
        }

    }

    /**
     * Converts a fused-provider fix into an MLocation with id 0L and the type from getMSourceType.
     * It keeps the result in mLocation and passes it on to the zone check.
     */
    private fun onNewLocation(location: Location) {
        logToConsole(this, "New location (FOREGROUND): " + location.accuracy + "m")

        mLocation = MLocation(
            0L,
            timestampSeconds = location.time,
            lat = location.latitude,
            lng = location.longitude,
            accuracy = location.accuracy,
            type = getMSourceType()
        )

        onNewLocation(mLocation!!)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.wrap(newBase))
    }

    /**
     * STILL, -1 and any other unlisted type get the walking icon.
     */
    @Suppress("NON_EXHAUSTIVE_WHEN")
    private fun getSmallLogoBySourceType(sourceType: Int): Int {
        return when (sourceType) {
            DetectedActivity.IN_VEHICLE -> R.drawable.ic_driving
            DetectedActivity.ON_BICYCLE -> R.drawable.ic_bicycle
            DetectedActivity.WALKING -> R.drawable.ic_walking
            DetectedActivity.RUNNING -> R.drawable.ic_running
            else -> R.drawable.ic_walking
        }

    }

    /**
     * Stops the service when no zone edge distance is known, or when the next edge is beyond the
     * limit for the current activity. The limits are more than 5_000 for IN_VEHICLE, 2_500 for
     * ON_BICYCLE and 1_000 for every other type. For example, IN_VEHICLE at 6_000 stops,
     * IN_VEHICLE at 4_000 goes on to processLocation, and WALKING at 1_200 stops.
     * finalizeCheckLocationInZones runs only when processLocation returns true.
     */
    private fun onNewLocation(mLocation: MLocation) {
        try {
            val minDistanceToTheNextZoneEdge = minDistanceToTheNextZoneEdge(mLocation)

            logToConsole(this, "Min distance to the next zone edge: $minDistanceToTheNextZoneEdge")

            if (minDistanceToTheNextZoneEdge == null) {
                killMe()
            } else if (sourceType == DetectedActivity.IN_VEHICLE && minDistanceToTheNextZoneEdge > 5_000) {
                logToConsole(this, "client needs at least 3 min to arrive to the next zone, we can kill this service for now (speed 100 kmh)")
                killMe()
            } else if (sourceType == DetectedActivity.ON_BICYCLE && minDistanceToTheNextZoneEdge > 2_500) {
                logToConsole(this, "client needs at least 3 min to arrive to the next zone, we can kill this service for now (speed 50 kmh)")
                killMe()
            } else if (sourceType != DetectedActivity.IN_VEHICLE && sourceType != DetectedActivity.ON_BICYCLE && minDistanceToTheNextZoneEdge > 1_000) {
                logToConsole(this, "client needs at least 3 min to arrive to the next zone, we can kill this service for now (speed 10 kmh)")
                killMe()
            } else {
                if (processLocation(this, mLocation, true)) {
                    finalizeCheckLocationInZones(this, mLocation, null, null)
                }
            }
        } catch (e: Exception) {
            // Any failure in the distance or zone steps is logged and swallowed, so the
            // notification refresh below still runs.
            e.printStackTrace()
            logException(this, e)
            logToConsole(this, "Some error happens")
        }

        // After killMe, alive is false and the notification is not posted again.
        if (alive) {
            mNotificationManager!!.notify(NOTIFICATION_ID, getNotification())
        }
    }
}
