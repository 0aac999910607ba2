/*
 * Turns activity transition results from Play services into control of
 * ForegroundLocationUpdatesService. Each event in a result is handled in delivery order. It is
 * logged as JSON in the MLog store, its activity type is stored, and then a service intent may be
 * sent. A non-STILL event starts the service with tracker extras when it is not running, or sends
 * it the new activity type with an update flag when it is. A STILL event sends a
 * notification-flagged intent only when the service is running. The service state is queried again
 * for each event, so one batch can start the service and then update it.
 */
package com.briralix.broadcastReceivers

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PowerManager
import com.briralix.managers.storeCurrentActivityType
import com.briralix.objectbox.models.MLog
import com.briralix.objectbox.providers.storeLog
import com.briralix.services.ForegroundLocationUpdatesService
import com.briralix.utils.getBatteryLevel
import com.briralix.utils.logException
import com.briralix.utils.logToConsole
import com.briralix.utils.isMyServiceRunning
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import java.util.Date
import org.json.JSONObject

/**
 * Activity recognition using receiver which in turn starts a service.
 */
class TransitionRecognitionActivityReceiver : android.content.BroadcastReceiver() {
    
    lateinit var wakeLock: PowerManager.WakeLock
    
    override fun onReceive(context: Context, intent: Intent) {
        logToConsole(context, "TransitionRecognitionActivityService","Received action")
        
        if (ActivityTransitionResult.hasResult(intent)) {
            // hasResult was checked just above; the !! throws if extraction still yields null.
            val result = ActivityTransitionResult.extractResult(intent)!!
            // Every event is processed separately, so a batch with several transitions can send
            // several intents to the service.
            for (event in result.transitionEvents) {
                processEvent(context, event)
            }
        }
    }
    
    private fun processEvent(context: Context, event: ActivityTransitionEvent) {
        // Logging comes first, so every event is recorded, including STILL events that lead to no
        // service intent.
        logDeviceEvent(context, event)
        
        // The activity type is stored before the service decision, whichever branch follows.
        storeCurrentActivityType(context, event.activityType)
        
        val myContext = context.applicationContext
        // Only ForegroundLocationUpdatesService is checked here; ForegroundLocationFixService is
        // not considered by this receiver.
        val isServiceRunning = isMyServiceRunning(myContext, ForegroundLocationUpdatesService::class.java)
        
        // Every type other than STILL takes this branch, including TILTING and unknown values.
        if (event.activityType != DetectedActivity.STILL) {
            
            if (!isServiceRunning) {
                // Same two extras BackgroundLocationBroadcastReceiver uses when it starts this
                // service near a zone edge.
                val serviceIntent = Intent(context, ForegroundLocationUpdatesService::class.java)
                serviceIntent.putExtra("com.briralix.LocationUpdatesService.started_from_activity_tracker", true)
                serviceIntent.putExtra("com.briralix.LocationUpdatesService.activity_type", event.activityType)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(serviceIntent)
                } else {
                    context.startService(serviceIntent)
                }
            } else {
                /**
                 * We should update current source for ongoing update as it is now different
                 */
                val serviceIntent = Intent(context, ForegroundLocationUpdatesService::class.java)
                // A running service receives this intent through another start call, which carries
                // the new activity type with the update flag instead of the start-from-tracker
                // flag.
                serviceIntent.putExtra("com.briralix.LocationUpdatesService.EXTRA_UPDATE_CURRENT_SOURCE", true)
                serviceIntent.putExtra("com.briralix.LocationUpdatesService.activity_type", event.activityType)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(serviceIntent)
                } else {
                    context.startService(serviceIntent)
                }
            }
        } else {
            // A STILL event with no running service sends nothing.
            if (isServiceRunning) {
                val serviceIntent = Intent(context, ForegroundLocationUpdatesService::class.java)
                // How the service reacts to this extra is decided in
                // ForegroundLocationUpdatesService, not here.
                serviceIntent.putExtra("com.briralix.LocationUpdatesService.started_from_notification", true)
                
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(serviceIntent)
                } else {
                    context.startService(serviceIntent)
                }
            }
        }
    }
    
    private fun logDeviceEvent(context: Context, event: ActivityTransitionEvent) {
        // Produces JSON such as
        // {"activityType":"WALKING","eventType":"ENTER","batteryLevel":80.0}; the battery level is
        // converted to Float before it is stored.
        val logData = JSONObject()
                .put("activityType", activityEventToText(event.activityType))
                .put("eventType", activityTransitionTypeToText(event.transitionType))
                .put("batteryLevel", getBatteryLevel(context).toFloat())
        storeLog(MLog(0, Date().time, MLog.TYPE.ACTIVITY_EVENT.name,
                logData.toString()))
    }
    
    @SuppressLint("Wakelock")
    private fun startWakelock(context: Context) {
        try {
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            wakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                "TransitionRecognitionActivityService:onHandleIntent"
            )
            wakeLock.acquire(60 * 1000L /*1 minute*/);
        } catch (e: Exception) {
            e.printStackTrace()
            logException(context, e)
        }
    }
    
    private fun stopWakelock(context: Context) {
        try {
            wakeLock.release()
        } catch (e: Exception) {
            e.printStackTrace()
            logException(context, e)
        }
    }
    
    /**
     * Any activity value not listed, such as DetectedActivity.UNKNOWN, maps to "UNKNOWN".
     */
    private fun activityEventToText(value: Int): String {
        return when (value) {
            DetectedActivity.IN_VEHICLE -> "IN_VEHICLE"
            DetectedActivity.ON_BICYCLE -> "ON_BICYCLE"
            DetectedActivity.ON_FOOT -> "ON_FOOT"
            DetectedActivity.RUNNING -> "RUNNING"
            DetectedActivity.WALKING -> "WALKING"
            DetectedActivity.STILL -> "STILL"
            DetectedActivity.TILTING -> "TILTING"
            else -> "UNKNOWN"
        }
    }
    
    /**
     * Only enter and exit transitions are named; any other value logs as "UNKNOWN".
     */
    private fun activityTransitionTypeToText(value: Int): String {
        return when (value) {
            ActivityTransition.ACTIVITY_TRANSITION_ENTER -> "ENTER"
            ActivityTransition.ACTIVITY_TRANSITION_EXIT -> "EXIT"
            else -> "UNKNOWN"
        }
    }
    
}
