/*
 * Filters incoming location fixes, stores the accepted ones, and finds the billing zones whose
 * inside/outside state has changed so that a check-in or check-out can be sent to the server.
 * processLocation runs haveToBeProcessed, stores the fix, and then calls preCheckLocationInZones.
 * That call starts ForegroundLocationFixService with the changed zones as JSON.
 * finalizeCheckLocationInZones computes the zones again, waits while another request is marked as
 * running, and posts the changes through Retrofit. The "SHARED_PREFERENCES" store is shared state
 * across calls: it holds the running-request flag with its timestamp and the counter of fast-speed
 * checks.
 */
package com.briralix.managers

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.models.ZoneType
import com.briralix.objectbox.models.MLastKnowLocationInZone
import com.briralix.objectbox.models.MLocation
import com.briralix.objectbox.models.MLog
import com.briralix.objectbox.models.MMinZone
import com.briralix.objectbox.providers.clearLastKnownLocationInZone
import com.briralix.objectbox.providers.getAllMinZonesFromBox
import com.briralix.objectbox.providers.getLastKnownLocation
import com.briralix.objectbox.providers.getLastKnownLocationInZone
import com.briralix.objectbox.providers.processZonesToCheck
import com.briralix.objectbox.providers.putLastKnownLocationInZone
import com.briralix.objectbox.providers.storeLocation
import com.briralix.objectbox.providers.storeLog
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.listener.MyCallback
import com.briralix.retrofit.models.RfPermission
import com.briralix.retrofit.models.RfPostDeviceObjectData
import com.briralix.retrofit.models.RfServerAnswer
import com.briralix.retrofit.models.RfZoneDetails
import com.briralix.services.ForegroundLocationFixService
import com.briralix.utils.getBatteryLevel
import com.briralix.utils.getDistanceBetweenLatLngs
import com.briralix.utils.isMyServiceRunning
import com.briralix.utils.isNetworkProviderOn
import com.briralix.utils.isPolygonIntersectCircle
import com.briralix.utils.logException
import com.briralix.utils.logToConsole
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.google.maps.android.PolyUtil
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import org.json.JSONArray

/**
 * Returns true only when haveToBeProcessed accepts the fix, and false for a null location. The
 * battery level is set before storeLocation, so the stored record carries it. When skipFix is
 * true, the fix is still stored, but no zone check or service start follows.
 */
fun processLocation(
    context: Context,
    mLocation: MLocation?,
    skipFix: Boolean = false
): Boolean {
    mLocation?.let {
        val processedLocation = haveToBeProcessed(context, it)

        if (processedLocation) {
            it.battery = getBatteryLevel(context)
            storeLocation(context, it)
            // Resetting on every accepted fix lets the speed filter in haveToBeProcessed reject up
            // to four fixes in a row again.
            resetFastSpeedRetriesCounter(context)
            if (!skipFix) {
                preCheckLocationInZones(context, it)
            }
        }

        return processedLocation
    }

    return false
}

/**
 * The default argument reads the last known location at call time. The function returns early
 * while the fix service is running, so no second start is issued for it.
 */
private fun preCheckLocationInZones(
    context: Context,
    mLocation: MLocation? = getLastKnownLocation()
) {
    if (mLocation == null || isMyServiceRunning(context, ForegroundLocationFixService::class.java)) {
        logToConsole(context, "Location is either null or service is already running!")
        return
    }

    val listOfZonesToBeUpdated = getListOfZonesToBeUpdated(mLocation)
    // The service starts only when at least one zone has changed state and the network provider is
    // on. Otherwise nothing is sent from this path.
    if (listOfZonesToBeUpdated.size > 0 && isNetworkProviderOn(context)) {
        val i = Intent(context, ForegroundLocationFixService::class.java)
        i.putExtra("LIST_OF_LOCATIONS", Gson().toJson(listOfZonesToBeUpdated))
        logTriggeringForegroundService(listOfZonesToBeUpdated.size)

        // From API 26 on, startForegroundService is used to start the service. Older versions use
        // startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(i)
        } else {
            context.startService(i)
        }
    }
}

/**
 * The zone list is computed from mLocation when the request actually runs, so it can differ from
 * the list used at the pre-check. The listener completes either at once, when nothing changed, or
 * when the request ends.
 */
fun finalizeCheckLocationInZones(
    context: Context,
    mLocation: MLocation,
    listOfLocations: JSONArray?,
    simpleOnCompleteListener: SimpleOnCompleteListener?
) {
    if (isCheckingRequestRunning(context)) {
        // Handler() binds to the calling thread's Looper. The retry repeats every 3 seconds until
        // the running flag is cleared or it becomes older than the 60-second window in
        // isCheckingRequestRunning.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                try {
                    finalizeCheckLocationInZones(context, mLocation, listOfLocations, simpleOnCompleteListener)
                } catch (e: Exception) {
                    e.printStackTrace()
                    logException(context, e)
                }
            }
        }, 3000)
    } else {
        val listOfZonesToBeUpdated = getListOfZonesToBeUpdated(mLocation)
        // An empty list means every stored permission state already matches the location.
        if (!listOfZonesToBeUpdated.isEmpty()) {
            logToConsole(context, "we have to send some updates to the server: ${listOfZonesToBeUpdated.size}")
            Firebase.analytics.logEvent("left_or_entered_zone", Bundle())
            updateCheckInCheckOutState(context, listOfZonesToBeUpdated, listOfLocations, simpleOnCompleteListener)
        } else {
            logToConsole(context, "looks like this location should be skipped")
            simpleOnCompleteListener?.onComplete()
        }
    }
}

private fun updateCheckInCheckOutState(
    context: Context,
    listOfZonesToBeUpdated: List<ZoneCheckInState>,
    listOfLocations: JSONArray?,
    simpleOnCompleteListener: SimpleOnCompleteListener?
) {
    // The flag is set before the call, so a concurrent finalizeCheckLocationInZones waits instead
    // of sending a second request.
    logRequestRunning(context, true)

    // A zone takes the timestamp of the array entry whose zoneId and inZone both match it, so the
    // server receives that entry's time instead of mLocation's. If the array is present but holds
    // no match, the zone keeps mLocation's timestamp and skips the 24-hour check below.
    listOfZonesToBeUpdated.forEach { zoneCheckInState ->
        listOfLocations?.let {
            for (i in 0 until it.length()) {
                val locationArray = it.getJSONObject(i)
                if (zoneCheckInState.zoneId == locationArray.getLong("zoneId")) {
                    if (zoneCheckInState.inZone == locationArray.getBoolean("inZone")) {
                        logToConsole(
                            context, "override timestamp ${zoneCheckInState.timestamp} with original ${
                                locationArray.getLong(
                                    "timestamp"
                                )
                            }"
                        )

                        var ts = locationArray.getLong("timestamp")
                        val yesterday = Date().time - TimeUnit.DAYS.toMillis(1)
                        // Timestamps older than 24 hours are replaced with the current time. For
                        // example, an entry from 30 hours ago is sent as now.
                        if (yesterday > ts) {
                            logToConsole(context, "something went wrong with the date. timestamp: $ts")
                            ts = Date().time
                        }
                        zoneCheckInState.timestamp = ts
                    }
                }
            }
        } ?: run {
            // With no array, the same 24-hour check applies to the timestamp copied from
            // mLocation.
            val yesterday = Date().time - TimeUnit.DAYS.toMillis(1)
            if (yesterday > zoneCheckInState.timestamp) {
                logToConsole(context, "something went wrong with the date. timestamp: ${zoneCheckInState.timestamp}")
                zoneCheckInState.timestamp = Date().time
            }
        }
    }

    val data = RfPostDeviceObjectData(context, listOfZonesToBeUpdated)
    val call = RetrofitConnectors.getMZonesConnector(context).checkInOut(data)

    // Both overridden callbacks complete the listener and then clear the running flag. On success,
    // the zone details the server returns are stored, and the data-update flags and broadcast
    // follow.
    call.enqueue(object : MyCallback<RfServerAnswer<List<RfZoneDetails>>>(context) {
        override fun onSuccess(t: RfServerAnswer<List<RfZoneDetails>>) {
            processZonesToCheck(context, t.data)
            setFlagsToUpdateAllData(context)
            context.sendBroadcast(Intent("city.russ.MAIN_DATA_SHOULD_BE_UPDATED"))
            simpleOnCompleteListener?.onComplete()
            logRequestRunning(context, false)
        }

        override fun onInternetError(t: Throwable) {
            simpleOnCompleteListener?.onComplete()
            logRequestRunning(context, false)
        }
    })
}

/**
 * The log message holds the number of zones that triggered the service start.
 */
fun logTriggeringForegroundService(zonesOverThreshold: Int) {
    storeLog(MLog(0, Date().time, MLog.TYPE.START_FIX.name, "$zonesOverThreshold"))
}

/**
 * Only zones with fitToBilling are considered. A zone is added when the computed state contradicts
 * the stored one: UNKNOWN or OUT while inside, or IN while outside. UNKNOWN while outside is never
 * added. valueOf throws if myPermissionState is not a constant name.
 */
fun getListOfZonesToBeUpdated(mLocation: MLocation): List<ZoneCheckInState> {
    val allMinZonesFromBox = getAllMinZonesFromBox()
    val result = mutableListOf<ZoneCheckInState>()
    allMinZonesFromBox.forEach { mZone ->
        if (mZone.fitToBilling) {
            val permissionState = RfPermission.StateType.valueOf(mZone.myPermissionState)
            // This call also writes or clears the zone's last-known-in-zone record, so building
            // the list changes storage.
            val locationInZone = isLocationInZone(mZone, mLocation)
            if ((permissionState == RfPermission.StateType.UNKNOWN && locationInZone)
                || (permissionState == RfPermission.StateType.IN && !locationInZone)
                || (permissionState == RfPermission.StateType.OUT && locationInZone)
            ) {
                result.add(
                    ZoneCheckInState(
                        mZone.id,
                        mZone.myPermissionId,
                        locationInZone,
                        mLocation.timestamp
                    )
                )
            }
        }
    }
    return result
}

/**
 * Zone types other than RADIUS and POLYGON count as outside. An unknown name makes valueOf throw.
 */
fun isLocationInZone(mZone: MMinZone, mLocation: MLocation): Boolean {
    return if (ZoneType.valueOf(mZone.zoneType) == ZoneType.RADIUS) {
        isLocationInRadiusZone(RfPermission.StateType.valueOf(mZone.myPermissionState), mZone, mLocation)
    } else if (ZoneType.valueOf(mZone.zoneType) == ZoneType.POLYGON) {
        isLocationInPolygonZone(RfPermission.StateType.valueOf(mZone.myPermissionState), mZone, mLocation)
    } else {
        false
    }
}

/**
 * Entering a polygon requires the point itself to be inside it. A zone already marked IN is only
 * left once its accuracy circle no longer touches the polygon. For a point inside, the stored
 * record is replaced only when the new accuracy value is smaller. A point outside never clears the
 * record here.
 */
fun isLocationInPolygonZone(state: RfPermission.StateType, mZone: MMinZone, mLocation: MLocation): Boolean {
    val isInZone = PolyUtil.containsLocation(mLocation.toLatLng(), mZone.polygonAsList, true)

    var inZone = isInZone
    if (isInZone) {
        val lastKnownLocationInZone = getLastKnownLocationInZone(mZone.id)

        lastKnownLocationInZone.let { lastKnownLocation: MLastKnowLocationInZone? ->
            if (lastKnownLocation == null || lastKnownLocation.accuracy > mLocation.accuracy) {
                putLastKnownLocationInZone(mZone.id, mLocation)
            }
        }
    } else if (state == RfPermission.StateType.IN) {
        // Still counted as inside while the accuracy circle touches the polygon
        inZone = isPolygonIntersectCircle(mZone.polygonAsList, mLocation.toLatLng(), mLocation.accuracy.toDouble())
    }

    return inZone
}

/**
 * Accuracy works as a margin with hysteresis. Take radius 100 and accuracy 20. At distance 110, a
 * zone marked IN stays inside, because 110 − 20 = 90 < 100. Any other zone needs distance + 20 <
 * 100, that is, a distance under 80. Being inside stores the location, and being outside clears
 * the record.
 */
private fun isLocationInRadiusZone(state: RfPermission.StateType, mZone: MMinZone, mLocation: MLocation): Boolean {
    val distanceToZone = getDistanceBetweenLatLngs(mLocation.toLatLng(), mZone.center)
    val isInZone =
        if (state == RfPermission.StateType.IN) distanceToZone - mLocation.accuracy < mZone.radius
        else distanceToZone + mLocation.accuracy < mZone.radius
    if (isInZone) {
        putLastKnownLocationInZone(mZone.id, mLocation)
    } else {
        clearLastKnownLocationInZone(mZone.id)
    }
    return isInZone
}

/**
 * Every zone is measured as distance to its center minus its radius, including polygon zones. A
 * negative value means the point is inside that circle. The result is truncated to Int, and it is
 * null when the box has no zones.
 */
fun minDistanceToTheNextZoneEdge(mLocation: MLocation): Int? {
    val allMinZonesFromBox = getAllMinZonesFromBox()
    var minDistance: Int? = null
    allMinZonesFromBox.forEach { mZone ->
        val currentDistanceToCenter = getDistanceBetweenLatLngs(mLocation.toLatLng(), mZone.center)
        val currentDistance = currentDistanceToCenter - mZone.radius
        if (minDistance == null || minDistance!! > currentDistance) {
            minDistance = currentDistance.toInt()
        }
    }
    return minDistance
}

/**
 * A user id of 0 rejects every fix, and a fix with no stored predecessor is accepted. Gaps of one
 * hour or more are accepted without a speed check.
 */
fun haveToBeProcessed(
    context: Context,
    mLocation: MLocation
): Boolean {
    val lastKnownLocation = getLastKnownLocation()
    val currentUserId = UserManager.getInstance().getCurrentUserId(context)
    var processLocation = currentUserId != 0L

    if (processLocation && lastKnownLocation != null) {
        val timeDiffInMilliseconds = abs(mLocation.timestamp - lastKnownLocation.timestamp)
        val distanceBetweenLocationsInMeters =
            getDistanceBetweenLatLngs(mLocation.toLatLng(), lastKnownLocation.toLatLng())
        val hoursInMilliseconds = 60 * 60 * 1000
        // Locations within 10 seconds of the last stored one are only kept if their accuracy value
        // is smaller; the speed check runs only for gaps between 10 seconds and one hour.
        processLocation = processLocation && timeDiffInMilliseconds > 10 * 1000

        if (!processLocation) {
            processLocation = mLocation.accuracy < lastKnownLocation.accuracy
        } else if (timeDiffInMilliseconds < hoursInMilliseconds) {
            // Implausibly fast movement is rejected, but only for a few retries in a row
            val locationSpeedInKilometersPerHour: Double =
                distanceBetweenLocationsInMeters / 1000.toDouble() /
                        (timeDiffInMilliseconds / 1000.toDouble() / 60 / 60)
            // The counter increases on every speed check, fast or not, and returns the value from
            // before the increase. Values 0 to 3 allow rejection, so the fifth check in a row
            // without a reset passes any speed.
            val times = increaseCountFastSpeedRetries(context)
            if (locationSpeedInKilometersPerHour > 150 && times < 4) {
                processLocation = false
                logToConsole(context, "location movement was to fast: $locationSpeedInKilometersPerHour kmH, retries: $times")
            } else {
                logToConsole(context, "location movement was ok: $locationSpeedInKilometersPerHour kmH")
            }
        }
    }

    return processLocation
}

/**
 * The flag counts only if it was set within the last 60 seconds. A request whose callback never
 * runs stops blocking after one minute.
 */
fun isCheckingRequestRunning(context: Context): Boolean {
    val clearCacheSharedPreferences = context.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
    val checkingRequestRunning = clearCacheSharedPreferences.getBoolean("CHECKING_REQUEST_RUNNING", false)
    val requestStartTime = clearCacheSharedPreferences.getLong("CHECKING_REQUEST_RUNNING_TIME", 0)
    val nowMinusOneMinute = Date().time - TimeUnit.SECONDS.toMillis(60)
    return checkingRequestRunning && nowMinusOneMinute < requestStartTime
}

fun increaseCountFastSpeedRetries(context: Context): Int {
    val clearCacheSharedPreferences = context.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
    val speedCheckCounter = clearCacheSharedPreferences.getInt("FAILED_CHECK_SPEED_COUNT", 0)
    val edit = clearCacheSharedPreferences.edit()
    edit.putInt("FAILED_CHECK_SPEED_COUNT", speedCheckCounter + 1)
    // commit() writes synchronously, so the next read sees the new count.
    edit.commit()
    return speedCheckCounter
}

fun resetFastSpeedRetriesCounter(context: Context) {
    val clearCacheSharedPreferences = context.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
    val edit = clearCacheSharedPreferences.edit()
    edit.putInt("FAILED_CHECK_SPEED_COUNT", 0)
    edit.commit()
}

fun logRequestRunning(context: Context, value: Boolean) {
    val clearCacheSharedPreferences = context.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
    val edit = clearCacheSharedPreferences.edit()
    edit.putBoolean("CHECKING_REQUEST_RUNNING", value)
    // The time is stored when the flag is cleared too, but isCheckingRequestRunning ignores it
    // while the flag is false.
    edit.putLong("CHECKING_REQUEST_RUNNING_TIME", Date().time)
    edit.commit()
}
