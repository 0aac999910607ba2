/*
 * Handles location batches that the system delivers by broadcast, and decides whether to process
 * each fix directly or to start foreground tracking. onReceive drops the batch when
 * MainActivityLocationUpdatesService is running. Otherwise it takes the last fix, rebroadcasts it
 * inside the app, and wraps it as an MLocation. When neither foreground location service is
 * running, it reads the stored activity type. It then either starts
 * ForegroundLocationUpdatesService near a zone edge or passes the fix to processLocation. A
 * broadcast without a location result only triggers a settings query that logs when system
 * location is off.
 */
package com.briralix.broadcastReceivers

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PowerManager
import com.briralix.listeners.SimpleResultListener
import com.briralix.managers.LocationSettingsResult
import com.briralix.managers.MyLocationManager
import com.briralix.managers.minDistanceToTheNextZoneEdge
import com.briralix.managers.processLocation
import com.briralix.objectbox.models.MLocation
import com.briralix.services.ForegroundLocationFixService
import com.briralix.services.ForegroundLocationUpdatesService
import com.briralix.services.MainActivityLocationUpdatesService
import com.briralix.utils.logException
import com.briralix.utils.logToConsole
import com.briralix.utils.isMyServiceRunning
import com.google.android.gms.location.DetectedActivity
import com.google.android.gms.location.LocationResult

/**
 * Responsible for receiving intents with locations from the system and then process it.
 */

class BackgroundLocationBroadcastReceiver : BroadcastReceiver() {

    companion object {
        /**
         * onReceive acts only on intents whose action equals this string; any other action falls
         * through and is ignored without a log line.
         */
        const val ACTION_PROCESS_UPDATES = "com.briralix.broadcastReceivers.BackgroundLocationBroadcastReceiver" +
                ".PROCESS_UPDATES"
    }

    lateinit var wakeLock: PowerManager.WakeLock

    @SuppressLint("Wakelock")
    override fun onReceive(context: Context, intent: Intent) {
        logToConsole(context, "BackgroundLocationBroadcastReceiver.onReceive() context:$context, intent:$intent")

        val myContext = context.applicationContext
        // While this service runs, the whole batch is dropped: no rebroadcast, no processing and
        // no service start happen here.
        if (isMyServiceRunning(myContext, MainActivityLocationUpdatesService::class.java)) {
            logToConsole(
                context, "BackgroundLocationBroadcastReceiver: skip checking " +
                        "as MainActivityLocationUpdatesService already running"
            )
            return
        }
        if (intent.action == ACTION_PROCESS_UPDATES) {
            if (LocationResult.hasResult(intent)) {
                // extractResult can still yield null, and lastLocation can be null; both cases end
                // onReceive silently through the let and the early return.
                val locationResult: LocationResult? = LocationResult.extractResult(intent)
                locationResult?.let {
                    // Only the newest fix in the batch is used; any earlier fixes delivered in the
                    // same LocationResult are discarded.
                    val location = locationResult.lastLocation ?: return
                    logToConsole(context, "New location (BACKGROUND): ${location.accuracy}m")

                    // This local intent shadows the received one from here on, and setPackage
                    // limits delivery to receivers in this app. The rebroadcast happens before the
                    // service checks below, so listeners get every background fix, even ones that
                    // are later neither processed nor acted on.
                    val intent = Intent("com.briralix.LOCATION_UPDATE_INTENT")
                    intent.setPackage(context.packageName)
                    intent.putExtra("latitude", location.latitude)
                    intent.putExtra("longitude", location.longitude)
                    intent.putExtra("accuracy", location.accuracy)
                    intent.putExtra("timestamp", location.time)
                    intent.putExtra("source", 0)
                    context.sendBroadcast(intent)

                    // The same MLocation feeds both the zone-edge distance check and
                    // processLocation.
                    val mLocation = MLocation(
                        0,
                        location.time,
                        location.latitude,
                        location.longitude,
                        location.accuracy,
                        0
                    )

                    try {
                        // When either foreground service is already running, nothing beyond the
                        // rebroadcast above happens to this fix.
                        if (!isMyServiceRunning(context, ForegroundLocationUpdatesService::class.java) &&
                            !isMyServiceRunning(context, ForegroundLocationFixService::class.java)
                        ) {

                            // A missing key defaults to STILL, so with no stored activity the fix
                            // goes straight to processLocation.
                            val currentActivity = context.getSharedPreferences(
                                "SHARED_PREFERENCES",
                                Context.MODE_PRIVATE
                            ).getInt(
                                "CURRENT_ACTIVITY", DetectedActivity.STILL
                            )

                            if (currentActivity != DetectedActivity.STILL) {

                                // When this returns null, the let below is skipped, so the fix is
                                // neither processed nor used to start a service.
                                val minDistanceToNextZoneEdge = minDistanceToTheNextZoneEdge( mLocation)
                                logToConsole(context, "Background: Min distance to the next zone edge: $minDistanceToNextZoneEdge")

                                minDistanceToNextZoneEdge?.let {
                                    // Thresholds are in the units minDistanceToTheNextZoneEdge
                                    // returns: under 4900 in a vehicle, under 2400 on a bicycle,
                                    // under 900 for any other non-STILL activity. For example, a
                                    // vehicle at 3000 starts the service. A bicycle at 2500 passes
                                    // neither its own test nor the 900 one, so it goes to
                                    // processLocation. Walking at 800 starts the service.
                                    if ((currentActivity == DetectedActivity.IN_VEHICLE &&
                                                minDistanceToNextZoneEdge < 4900) ||
                                        (currentActivity == DetectedActivity.ON_BICYCLE &&
                                                minDistanceToNextZoneEdge < 2400) ||
                                        minDistanceToNextZoneEdge < 900
                                    ) {

                                        logToConsole(
                                            context,
                                            "start foreground activity to track within 3 minutes. currentActivity: $currentActivity, minDistanceToNextZoneEdge: $minDistanceToNextZoneEdge"
                                        )
                                        // These are the same two extras
                                        // TransitionRecognitionActivityReceiver sends when it
                                        // starts this service for a non-STILL transition.
                                        val mServiceIntent = Intent(context, ForegroundLocationUpdatesService::class.java)
                                        mServiceIntent.putExtra(
                                            "com.briralix.LocationUpdatesService.started_from_activity_tracker", true
                                        )
                                        mServiceIntent.putExtra(
                                            "com.briralix.LocationUpdatesService.activity_type",
                                            currentActivity
                                        )

                                        // From Android O, an app in the background may not call
                                        // startService, so startForegroundService is used there;
                                        // the started service must then call startForeground
                                        // promptly.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            // Foreground service has to show a notification
                                            context.startForegroundService(mServiceIntent)
                                        } else {
                                            context.startService(mServiceIntent)
                                        }
                                    } else {
                                        // Far enough from any zone edge for the current activity,
                                        // so the fix is handled in place without foreground
                                        // tracking.
                                        processLocation(context, mLocation)
                                    }
                                }
                            } else {
                                // A STILL (or unset) activity always processes the fix directly,
                                // without the distance check.
                                processLocation(context, mLocation)
                            }

                        }
                    } catch (e: java.lang.Exception) {
                        // Failures in the decision block are logged and swallowed; the in-app
                        // rebroadcast has already been sent by this point.
                        e.printStackTrace()
                        logException(context, e)
                        logToConsole(context, "Some error happens")
                    }
                }
            } else {
                // With no location result, the settings query below only produces a log line for
                // ANDROID_SETTINGS_OFF; null and every other result are ignored.
                logToConsole(context, "No result on locations")

                MyLocationManager.getInstance(context)
                    .getLocationSettingsAndPreferences(object : SimpleResultListener<LocationSettingsResult> {
                        override fun onResult(result: LocationSettingsResult?) {
                            result?.let {
                                when (result) {
                                    LocationSettingsResult.ANDROID_SETTINGS_OFF -> {
                                        logToConsole(context, "Android settings are switched off")
                                    }
                                    else -> {
                                    }
                                }
                            }
                        }
                    })
            }
        }
    }

    @SuppressLint("Wakelock")
    private fun startWakelock(context: Context) {
        try {
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            wakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                "LocationLoggerService:LogLocation"
            )
            wakeLock.acquire(5 * 60 * 1000L /*5 minutes*/);
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            logException(context, e)
        }
    }

    private fun stopWakelock(context: Context) {
        try {
            wakeLock.release()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            logException(context, e)
        }
    }
}
