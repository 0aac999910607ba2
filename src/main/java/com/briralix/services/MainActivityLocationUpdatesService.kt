/*
 * Delivers location fixes about once a second while a client is bound. Binding or rebinding starts
 * updates and also starts the service through startService. Unbinding removes the updates and
 * calls stopSelf, and onUnbind returns true so later binds go through onRebind. Each fix is
 * broadcast within this app under LOCATION_UPDATE_MAIN_INTENT and passed to processLocation. When
 * processLocation returns true, the fix also goes to finalizeCheckLocationInZones. There is no
 * distance-based stop as in ForegroundLocationUpdatesService.
 */
package com.briralix.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.location.Location
import android.os.Binder
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper

import com.briralix.objectbox.models.MLocation
import com.briralix.managers.finalizeCheckLocationInZones
import com.briralix.managers.processLocation
import com.briralix.utils.LocaleHelper
import com.briralix.utils.logException
import com.briralix.utils.logToConsole
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

import java.util.concurrent.TimeUnit

class MainActivityLocationUpdatesService : Service() {
    private val TAG = "MainActivityLocationUpdatesService"

    private val NOTIFICATION_ID = 12345687

    private var mLocationCallback: LocationCallback? = null
    private var mFusedLocationClient: FusedLocationProviderClient? = null

    /**
     * Requests a high-accuracy fix every second, with batching held to at most one second.
     */
    private val mLocationRequest: LocationRequest = LocationRequest().apply {
        interval = TimeUnit.SECONDS.toMillis(1)
        fastestInterval = TimeUnit.SECONDS.toMillis(1)
        maxWaitTime = TimeUnit.SECONDS.toMillis(1)
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }
    /**
     * Backed by the HandlerThread created in onCreate; onDestroy clears its pending callbacks and
     * messages.
     */
    private var mServiceHandler: Handler? = null

    /**
     * The current location.
     */
    private var mLocation: Location? = null

    private val mBinder = LocalBinder()

    private var mChangingConfiguration = false

    override fun onCreate() {
        logToConsole(this, TAG, "onCreate service")

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        mLocationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                // Results without a last location are ignored.
                onNewLocation(locationResult.lastLocation ?: return)
            }
        }

        val handlerThread = HandlerThread(TAG)
        handlerThread.start()

        mServiceHandler = Handler(handlerThread.looper)
    }

    /**
     * A start command does nothing by itself, because updates are tied to binding.
     * START_NOT_STICKY keeps the system from recreating the service after it is killed.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return START_NOT_STICKY
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mChangingConfiguration = true
    }

    override fun onBind(intent: Intent?): IBinder? {
        logToConsole(this, TAG, "in onBind()")
        mChangingConfiguration = false
        requestLocationUpdates()
        return mBinder
    }

    override fun onRebind(intent: Intent?) {
        logToConsole(this, TAG, "in onRebind()")
        mChangingConfiguration = false
        requestLocationUpdates()
        super.onRebind(intent)
    }

    override fun onUnbind(intent: Intent?): Boolean {
        logToConsole(this, TAG, "Last client unbound from service")
        removeLocationUpdates()
        // Returning true makes the system call onRebind instead of onBind when a client binds
        // again.
        return true
    }

    override fun onDestroy() {
        logToConsole(this, TAG, "onDestroy MainActivityLocationUpdatesService")
        try {
            mServiceHandler!!.removeCallbacksAndMessages(null)
            removeLocationUpdates()
        } catch (e: Exception) {
            logToConsole(this, TAG, "onDestroy MainActivityLocationUpdatesService failed " + e.message)
        }
    }

    /**
     * Lets a client bound in the same process reach this service instance directly.
     */
    inner class LocalBinder : Binder() {
        val service: MainActivityLocationUpdatesService
            get() = this@MainActivityLocationUpdatesService
    }

    private fun requestLocationUpdates() {
        logToConsole(this, TAG, "Requesting location updates")

        // Because the service is also started, it is not destroyed merely when the client unbinds;
        // the stopSelf call in removeLocationUpdates is what ends it.
        startService(Intent(applicationContext, MainActivityLocationUpdatesService::class.java))

        try {
            // Callbacks are delivered on the main looper.
            mFusedLocationClient!!.requestLocationUpdates(
                mLocationRequest,
                mLocationCallback!!, Looper.getMainLooper()
            )
        } catch (unlikely: SecurityException) {
            logToConsole(this, TAG, "Lost location permission. Could not request updates. $unlikely")
        }

    }

    private fun removeLocationUpdates() {
        logToConsole(this, TAG, "Removing location updates")
        try {
            mFusedLocationClient!!.removeLocationUpdates(mLocationCallback!!)
            // stopSelf is skipped when removal throws SecurityException.
            stopSelf()
        } catch (unlikely: SecurityException) {
            logToConsole(this, TAG, "Lost location permission. Could not remove updates. $unlikely")
        }

    }

    private fun onNewLocation(location: Location) {
        logToConsole(this, TAG, "New location (MAIN ACTIVITY): " + location.accuracy + "m")

        // Fixes from this service are stored with type 2, matching the source extra of the
        // broadcast.
        val mLocation = MLocation(
            0L,
            timestampSeconds = location.time,
            lat = location.latitude,
            lng = location.longitude,
            accuracy = location.accuracy,
            type = 2
        )

        try {

            val msg = Intent(LOCATION_UPDATE_MAIN_INTENT)
            // setPackage limits delivery to receivers inside this app.
            msg.setPackage(packageName)
            msg.putExtra("latitude", location.latitude)
            msg.putExtra("longitude", location.longitude)
            msg.putExtra("accuracy", location.accuracy)
            msg.putExtra("timestamp", location.time)
            msg.putExtra("source", 2)

            // The broadcast goes out before processing, so listeners get the fix even if
            // processLocation then throws.
            sendBroadcast(msg)

            if (processLocation(this, mLocation, true)) {
                finalizeCheckLocationInZones(this, mLocation, null, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            logException(this, e)
            logToConsole(this, TAG, "Some error happens")
        }

    }

    /**
     * Resources are resolved through the context returned by LocaleHelper.wrap.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.wrap(newBase))
    }
}
