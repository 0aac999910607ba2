/*
 * Runs a short-lived foreground service that gathers location fixes and hands the best recent one
 * to the zone check, together with the zone list passed in the start intent. onStartCommand reads
 * that list, goes foreground, checks for a provider and permissions, and schedules a three-minute
 * hard stop. Fixes reach the shared collectedLocations list from both platform providers and a
 * broadcast receiver. tickToStop checks that list every 30 seconds and either drops the run,
 * finalizes the best fix or retries. killService tears down updates, pending callbacks and the
 * receiver, and is the only exit path.
 */
package com.briralix.services

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.hardware.TriggerEvent
import android.hardware.TriggerEventListener
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.briralix.R
import com.briralix.broadcastReceivers.LocationBroadcastReceiver
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.managers.finalizeCheckLocationInZones
import com.briralix.objectbox.models.MLocation
import com.briralix.objectbox.models.MLog
import com.briralix.objectbox.providers.getLastLogByType
import com.briralix.objectbox.providers.getLastLogsByType
import com.briralix.objectbox.providers.storeLog
import com.briralix.objectbox.providers.storeLocation
import com.briralix.utils.LocaleHelper
import com.briralix.utils.getBatteryLevel
import com.briralix.utils.logToConsole
import java.util.Date
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject

class ForegroundLocationFixService :
  Service(),
  LocationListener {

  private lateinit var locationManager: LocationManager
  private lateinit var sensorManager: SensorManager
  private lateinit var myLocationBroadcastReceiver: LocationBroadcastReceiver
  /**
   * Set by the one-shot significant-motion trigger and never reset, so once motion is seen during
   * this run it stays true.
   */
  var significantMotionDetected = false
  /**
   * Appended by both onLocationChanged and the broadcast receiver; tickToStop reads it to choose
   * the fix.
   */
  var collectedLocations = mutableListOf<MLocation>()
  /**
   * Zone list from the start intent; the notification getter reads it, so it must be set before
   * startForeground.
   */
  private lateinit var listOfLocations: JSONArray
  /**
   * Last platform fix; only used to decide whether the notification shows a percentage.
   */
  private var mLocation: Location? = null
  private val handler = Handler()
  /**
   * Delay before each tickToStop check, and also the 100% mark for the notification percentage.
   */
  private var secondsForNextValidation: Long = 30
  /**
   * Extra checks allowed while fewer than two locations are collected.
   */
  var retries: Int = 3
  /**
   * The notification percentage is measured from this creation time.
   */
  private val startTime: Long = Date().time
  private lateinit var mNotificationManager: NotificationManager

  /**
   * Posted with a three-minute delay so the service ends even if no tick reaches a decision.
   */
  private val stopService = Runnable { killService() }

  override fun onCreate() {
    logToConsole(this, TAG, "onCreate service to validate in/out states")

    mNotificationManager =
      getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    // Get an instance of the SensorManager
    sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
    // Null on devices without this sensor; the flag then stays false.
    val mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_SIGNIFICANT_MOTION)
    val mListener: TriggerEventListener = object : TriggerEventListener() {
      override fun onTrigger(event: TriggerEvent?) {
        significantMotionDetected = true
        logToConsole(this@ForegroundLocationFixService, TAG, "significant motion detected!")
      }
    }
    // Use this method with `cancelTriggerSensor` to save battery.
    mSensor?.let {
      // Trigger sensors disarm after firing, so onTrigger runs at most once per request.
      sensorManager.requestTriggerSensor(mListener, it)
    }

    // Registered in onStartCommand; locations broadcast within the app are treated like platform
    // fixes.
    myLocationBroadcastReceiver = object : LocationBroadcastReceiver() {
      override fun onLocationChanged(location: MLocation) {
        collectedLocations.add(location)
        storeLocation(this@ForegroundLocationFixService, location)
        logToConsole(
          this@ForegroundLocationFixService,
          TAG,
          "New location (FIX, LISTENER): ${location.accuracy}m ${location.source}"
        )
      }
    }
  }

  override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
    logToConsole(this, TAG, "Service started in Foreground")
    val data = intent.getStringExtra("LIST_OF_LOCATIONS")
    listOfLocations = JSONArray(data)
    // Must follow the assignment of listOfLocations, because the notification getter counts zones
    // from it.
    startForeground(UPDATING_LOCATIONS_NOTIFICATION, notification)
    logToConsole(this, TAG, "List of locations to be checked: $data")
    // start fix services
    locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
    val criteria = Criteria()
    // With enabledOnly set to true, null means no provider is enabled; the empty Criteria adds no
    // requirements.
    val provider = locationManager.getBestProvider(criteria, true)
    if (provider != null) {
      if (ActivityCompat.checkSelfPermission(
          this,
          Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
          this,
          Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
      ) {
        startTracking()
      } else {
        // no permission
        killService()
      }
    } else {
      // no providers
      killService()
    }

    // schedule a callback that will stop the service
    handler.postDelayed(stopService, TimeUnit.MINUTES.toMillis(3))

    // Not exported, so only broadcasts from this app reach the receiver.
    ContextCompat.registerReceiver(
      this,
      myLocationBroadcastReceiver,
      IntentFilter("com.briralix.LOCATION_UPDATE_INTENT"),
      ContextCompat.RECEIVER_NOT_EXPORTED
    )

    // The zone list only comes from the original intent, so the system does not recreate the
    // service after it is killed.
    return Service.START_NOT_STICKY
  }

  override fun onBind(intent: Intent?): IBinder? {
    return null
  }

  private fun startTracking() {
    // minTime 100 ms and minDistance 0 ask for updates as often as the providers deliver them.
    // Both network and GPS feed the same onLocationChanged, whichever provider getBestProvider
    // returned.
    locationManager.requestLocationUpdates(
      LocationManager.NETWORK_PROVIDER,
      100,
      0f,
      this
    )

    locationManager.requestLocationUpdates(
      LocationManager.GPS_PROVIDER,
      100,
      0f,
      this
    )

    // Schedules the first check 30 seconds after tracking starts.
    tickToStop()
  }

  /**
   * Each call posts one check, and only the retry branch posts another, so at most one check is
   * pending at a time.
   */
  internal fun tickToStop() {
    handler.postDelayed(object : Runnable {
      override fun run() {
        var shouldRestart = false
        when {
          // A single location counts as none and falls through to the retry branches.
          collectedLocations.size > 1 -> when {
            // The fix is dropped only when all three signals are absent: no motion in this run, no
            // activity log in the last 30 minutes and no failed fix in the last 10 minutes. A
            // recent failure therefore makes the next run accept its fix.
            !significantMotionDetected && !hadActivityInLastTime() && !failedFixInLastTime() -> {
              // no movement detected. do not process any collectedLocations
              if (!significantMotionDetected) {
                logToConsole(
                  this@ForegroundLocationFixService,
                  TAG,
                  "no motion was detected within fix time. Just ignore this location."
                )
              }
              // Stored as FAILED_FIX, which failedFixInLastTime reads in later runs.
              val log = MLog(
                0,
                Date().time,
                MLog.TYPE.FAILED_FIX.name,
                JSONObject()
                  .put("collectedLocations", collectedLocations.size)
                  .put("significantMotionDetected", significantMotionDetected)
                  .toString()
              )
              storeLog(log)
              killService()
            }
            else -> {
              // got some location. pick the better one and do the check
              val location = collectedLocations.takeLast(20).minByOrNull { it.accuracy }
              if (location != null) {
                // Ties are gathered from the whole list, and the newest timestamp among them wins;
                // first() cannot fail because the chosen location itself matches.
                val bestLocations = collectedLocations.filter { it.accuracy == location.accuracy }
                val bestLatestLocation = bestLocations
                  .sortedWith(compareByDescending { it.timestamp }).first()
                // The service stops only when the zone check reports completion, and until then
                // the three-minute stop stays pending.
                finalizeCheckLocationInZones(
                  this@ForegroundLocationFixService,
                  bestLatestLocation,
                  listOfLocations,
                  object : SimpleOnCompleteListener {
                    override fun onComplete() {
                      killService()
                    }
                  }
                )
              }
            }
          }
          // With retries at 3, the checks at 30, 60 and 90 seconds retry, and the check at 120
          // seconds stops the service.
          retries > 0 -> {
            // no location... do a retry
            retries -= 1
            shouldRestart = true
            logToConsole(this@ForegroundLocationFixService, TAG, "Retry fix: $retries")
          }
          else -> {
            // no locations
            logToConsole(
              this@ForegroundLocationFixService,
              TAG,
              "Got no locations after all retries in FIX"
            )
            killService()
          }
        }
        // schedule another check when retrying
        if (shouldRestart) {
          tickToStop()
        }
      }
    }, TimeUnit.SECONDS.toMillis(secondsForNextValidation))
  }

  /**
   * Only the latest ACTIVITY_EVENT log counts, and having none means no activity. For example, a
   * log from 29 minutes ago gives true, while one from 31 minutes ago gives false.
   */
  internal fun hadActivityInLastTime(): Boolean {
    // check if activity mLog exists. If yes, return true.
    val hadActivity =
      getLastLogByType(MLog.TYPE.ACTIVITY_EVENT.name)?.let {
        val timePassedSinceLastActivity = Date().time - it.timestamp
        // consider the activity important only if we noticed it in the last 30 minutes
        if (timePassedSinceLastActivity < TimeUnit.MINUTES.toMillis(30)) {
          true
        } else {
          false
        }
      } ?: false
    logToConsole(this, TAG, "hadActivityInLastTime: $hadActivity")
    return hadActivity
  }

  /**
   * Queries FAILED_FIX logs with a cutoff of now minus ten minutes; any result makes this true.
   */
  internal fun failedFixInLastTime(): Boolean {
    // check if failed mLog exists. If yes, return true.
    val failedFixInLastTime =
      getLastLogsByType(
        MLog.TYPE.FAILED_FIX.name,
        Date().time - TimeUnit.MINUTES.toMillis(10)
      ).isNotEmpty()
    logToConsole(this, TAG, "failedFixInLastTime: $failedFixInLastTime")
    return failedFixInLastTime
  }

  /**
   * killService can run before the receiver is registered or while nothing is pending. Each step
   * has its own catch, so a throw in one step does not skip the rest.
   */
  internal fun killService() {
    logToConsole(this, "killing fix service")
    try {
      locationManager.removeUpdates(this)
    } catch (e: Exception) {
      e.printStackTrace()
    }

    try {
      // A null token removes every pending callback, including the three-minute stop and any
      // queued tick.
      handler.removeCallbacksAndMessages(null)
    } catch (e: Exception) {
      e.printStackTrace()
    }

    try {
      unregisterReceiver(myLocationBroadcastReceiver)
    } catch (e: Exception) {
      e.printStackTrace()
    }

    // Passing true also removes the notification.
    stopForeground(true)
    stopSelf()
  }

  /**
   * Rebuilt on every read, so the text reflects the current zone counts and elapsed time.
   */
  private val notification: Notification
    get() {
      var insideZones = 0
      var outsideZones = 0
      // Every entry must carry a boolean "inZone", because getBoolean throws otherwise.
      for (i in 0 until listOfLocations.length()) {
        if (listOfLocations.getJSONObject(i).getBoolean("inZone")) {
          insideZones++
        } else {
          outsideZones++
        }
      }
      val builder =
        NotificationCompat.Builder(this, getString(R.string.service_notification_channel_id))
          .setOngoing(true)
          .setPriority(NotificationCompat.PRIORITY_LOW)
          .setSmallIcon(R.drawable.ic_location_searching)
          .setWhen(System.currentTimeMillis())
          .setVibrate(longArrayOf(0L))

      val mainNotificationText = getString(R.string.verifying_your_location)
      // Each count adds its text only when it is nonzero; with both counts at zero the message is
      // empty.
      var statusMessage = if (insideZones > 0) {
        String.format(getString(R.string.you_are_in_x_zones), insideZones)
      } else {
        ""
      }

      statusMessage += if (outsideZones > 0) {
        String.format(getString(R.string.you_are_out_x_zones), outsideZones)
      } else {
        ""
      }

      // Elapsed time since creation divided by the 30-second interval; for example, 15 seconds
      // gives 50, and anything past 30 seconds is capped at 100 below.
      val percentage =
        ((Date().time - startTime).toDouble() / (secondsForNextValidation * 1000) * 100).toInt()

      val percentageText = if (percentage > 100) {
        100
      } else {
        percentage
      }

      // The percentage appears only after the first platform fix.
      statusMessage =
        if (mLocation != null) "$statusMessage ($percentageText %)" else statusMessage

      builder.setContentTitle(mainNotificationText).setContentText(statusMessage)
      return builder.build()
    }

  /**
   * Every platform fix is stored, added to the shared list and refreshes the notification.
   */
  override fun onLocationChanged(location: Location) {
    mLocation = location
    val mLocationSource = MLocation(
      0,
      location.time,
      location.latitude,
      location.longitude,
      location.accuracy,
      1,
      getBatteryLevel(this)
    )
    collectedLocations.add(mLocationSource)
    storeLocation(this, mLocationSource)
    logToConsole(this, TAG, "New location (FIX): ${location.accuracy}m ${location.provider}")
    // Uses the foreground notification's ID, so the existing notification is replaced instead of a
    // new one being added.
    mNotificationManager.notify(UPDATING_LOCATIONS_NOTIFICATION, notification)
  }

  override fun onStatusChanged(
    provider: String?,
    status: Int,
    extras: Bundle?
  ) {
  }

  override fun attachBaseContext(newBase: Context) {
    // The notification's getString calls resolve against this wrapped context.
    super.attachBaseContext(LocaleHelper.wrap(newBase))
  }

  companion object {

    /**
     * Shared by startForeground and notify so that updates replace the same notification.
     */
    private const val UPDATING_LOCATIONS_NOTIFICATION = 321
  }
}
