/*
 * Keeps one shared instance that decides whether location tracking should run and starts or stops
 * fused location updates, which are delivered to a broadcast receiver through a pending intent.
 * checkLocationSettingAndPreferences first asks haveToShareLocation whether any stored zone is
 * visible to someone. getLocationSettingsAndPreferences then grades device settings, permissions
 * and the app's sharing preference into a LocationSettingsResult, and only some results start
 * updates. Starting also broadcasts the last known location at once under LOCATION_UPDATE_INTENT,
 * and receivingLocationUpdates tells observers whether updates were requested.
 */
package com.briralix.managers

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.briralix.broadcastReceivers.BackgroundLocationBroadcastReceiver
import com.briralix.listeners.SimpleResultListener
import com.briralix.objectbox.providers.getAllZonesFromBox
import com.briralix.retrofit.models.RfPermission
import com.briralix.retrofit.models.RfZoneDetails
import com.briralix.utils.canAccessBackgroundLocation
import com.briralix.utils.canAccessForegroundLocation
import com.briralix.utils.areLocationSettingsOn
import com.briralix.utils.logException
import com.briralix.utils.logToConsole
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import java.util.concurrent.TimeUnit

/**
 * Action of the broadcast that startLocationUpdates sends with the last known position in the
 * extras latitude, longitude, accuracy, timestamp and source.
 */
const val LOCATION_UPDATE_INTENT = "com.briralix.LOCATION_UPDATE_INTENT"

class MyLocationManager private constructor(private val context: Context){
    /**
     * Starts false, becomes true when updates are requested, and returns to false on stop or when
     * the request throws SecurityException.
     */
    private val _receivingLocationUpdates : MutableLiveData<Boolean> = MutableLiveData(false)

    val receivingLocationUpdates : LiveData<Boolean> get() = this._receivingLocationUpdates
    private val fusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
    /**
     * Interval and maxWaitTime are 180000 ms and fastestInterval is 30000 ms, so batched fixes
     * arrive at most about every three minutes, while faster fixes taken for others may come every
     * 30 seconds.
     */
    private val locationRequest: LocationRequest =
            LocationRequest().apply {
                interval = TimeUnit.MINUTES.toMillis(3)
                fastestInterval = TimeUnit.SECONDS.toMillis(30)
                maxWaitTime = TimeUnit.MINUTES.toMillis(3)
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            }

    /**
     * Built on first use with request code 0 and FLAG_UPDATE_CURRENT, so starting and stopping
     * refer to the same PendingIntent and removeLocationUpdates cancels what
     * requestLocationUpdates registered.
     */
    private val locationUpdatePendingIntent: PendingIntent by lazy {
        val intent = Intent(context, BackgroundLocationBroadcastReceiver::class.java)
        intent.action =
                "com.briralix.broadcastReceivers.BackgroundLocationBroadcastReceiver.PROCESS_UPDATES"
        PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * Called only from the checkLocationSettingAndPreferences callback; every call repeats the
     * request with the same pending intent.
     */
    private fun startLocationUpdates(){
        logToConsole(context, "startLocationUpdates()")
        try {
            // Posted before requesting, so observers see true early; the catch block posts false
            // if permission is missing.
            this._receivingLocationUpdates.postValue(true)
            fusedLocationClient.requestLocationUpdates(locationRequest,
                    locationUpdatePendingIntent)

            // broadcast the last known location right away
            getLastKnownLocation(object : SimpleResultListener<Location?> {
                override fun onResult(result: Location?) {
                    // Null when no cached fix exists or the task failed, and then nothing is
                    // broadcast.
                    if(result != null){
                        val intent = Intent(LOCATION_UPDATE_INTENT)
                        intent.putExtra("latitude", result.latitude)
                        intent.putExtra("longitude", result.longitude)
                        intent.putExtra("accuracy", result.accuracy)
                        intent.putExtra("timestamp", result.time)
                        intent.putExtra("source", 7)
                        context.sendBroadcast(intent)
                    }
                }
            })
        } catch (securityException: SecurityException) {
            // requestLocationUpdates throws SecurityException when location permission is not
            // granted.
            logException(context, securityException)
            _receivingLocationUpdates.postValue(false)
            logToConsole(context, "Location permission revoked; details: $securityException")
        }
    }

    /**
     * Removes location updates.
     */
    fun stopLocationUpdates() {
        logToConsole(context, "stopLocationUpdates()")
        // Assigning value directly requires the main thread, unlike the postValue used when
        // starting.
        this._receivingLocationUpdates.value = false
        fusedLocationClient.removeLocationUpdates(locationUpdatePendingIntent)
    }

    /**
     * Answers asynchronously through the listener, with null for a failed task or no cached fix;
     * if the call itself throws, the exception is only logged and the listener is never called.
     */
    fun getLastKnownLocation(simpleResultListener: SimpleResultListener<Location?>) {
        try {
            fusedLocationClient.lastLocation
                    .addOnCompleteListener { task: Task<Location> ->
                        // passed on even if it is null, as it is when the task failed (result throws then)
                        simpleResultListener.onResult(if (task.isSuccessful) task.result else null)
                    }
        } catch (unlikely: Exception) {
            logException(context, unlikely)
        }
    }

    /**
     * Without forceStartTracking and with no zone needing sharing, answers NO_NEED and starts
     * nothing; otherwise updates start for OK, APP_SETTINGS_OFF and BACKGROUND_PERMISSION_OFF, but
     * not for FOREGROUND_PERMISSION_OFF or ANDROID_SETTINGS_OFF.
     */
    fun checkLocationSettingAndPreferences(simpleResultListener: SimpleResultListener<LocationSettingsResult>?, forceStartTracking : Boolean = false){
        if (!haveToShareLocation(context) && !forceStartTracking){
            simpleResultListener?.onResult(LocationSettingsResult.NO_NEED)
            return
        } else {
            getLocationSettingsAndPreferences(object : SimpleResultListener<LocationSettingsResult> {
                override fun onResult(result: LocationSettingsResult?) {
                    when(result){
                        LocationSettingsResult.OK -> {
                            startLocationUpdates()
                        }
                        LocationSettingsResult.APP_SETTINGS_OFF -> {
                            startLocationUpdates()
                        }
                        LocationSettingsResult.BACKGROUND_PERMISSION_OFF -> {
                            startLocationUpdates()
                        }
                        else -> {}
                    }
                    // Reached after any start, so the caller hears the result once updates have
                    // been requested.
                    simpleResultListener?.onResult(result)
                }
            })
        }
    }

    /**
     * Checks run in a fixed order and the first failing one decides, synchronously: with settings
     * on, foreground granted and background denied, the answer is BACKGROUND_PERMISSION_OFF
     * whatever SHARING_IS_ON holds.
     */
    fun getLocationSettingsAndPreferences(simpleResultListener: SimpleResultListener<LocationSettingsResult>?){
        val sharedPref: SharedPreferences = context.getSharedPreferences(
                "SHARED_PREFERENCES", Context.MODE_PRIVATE)
        if(areLocationSettingsOn(context)){
            if(canAccessForegroundLocation(context)){
                if(canAccessBackgroundLocation(context)){
                    // A missing SHARING_IS_ON key counts as sharing on.
                    val sharingIsOn = sharedPref.getBoolean("SHARING_IS_ON", true)
                    if(sharingIsOn){
                        simpleResultListener?.onResult(LocationSettingsResult.OK)
                    } else {
                        simpleResultListener?.onResult(LocationSettingsResult.APP_SETTINGS_OFF)
                    }
                } else {
                    simpleResultListener?.onResult(LocationSettingsResult.BACKGROUND_PERMISSION_OFF)
                }
            } else {
                simpleResultListener?.onResult(LocationSettingsResult.FOREGROUND_PERMISSION_OFF)
            }
        } else {
            simpleResultListener?.onResult(LocationSettingsResult.ANDROID_SETTINGS_OFF)
        }
    }

    /**
     * Returns true at the first zone whose own visibility is not NOBODY; an empty zone list gives
     * false.
     */
    fun haveToShareLocation(context: Context): Boolean {
        val allZones : List<RfZoneDetails> = getAllZonesFromBox()
        UserManager.getInstance().getCurrentUserId(context)
        allZones.forEach{
            if(it.myPermission.visibility != RfPermission.VisibilityType.NOBODY){
                return true
            }
        }
        return false
    }

    companion object {
        @Volatile
        private var instance: MyLocationManager? = null

        /**
         * Double-checked locking keeps one instance; the context passed to the first call is kept,
         * and later context arguments are ignored.
         */
        fun getInstance(context: Context) =
                instance ?: synchronized(this) {
                    instance
                            ?: MyLocationManager(context)
                            .also { instance = it }
                }
    }
}
