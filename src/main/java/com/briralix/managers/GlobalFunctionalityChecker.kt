/*
 * Re-arms the app's background checks: a one-shot alarm that broadcasts to SettingsCheckerReceiver
 * fifteen minutes later, a runtime receiver for location provider changes, and activity tracking.
 * Each step first clears what an earlier call set up, so repeated calls to doCheckAllFunctionality
 * replace alarms and registrations rather than stack them. Every step receives the application
 * context.
 */
package com.briralix.managers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Build
import android.os.SystemClock
import com.briralix.broadcastReceivers.LocationSettingsStateReceiver
import com.briralix.broadcastReceivers.SettingsCheckerReceiver
import com.briralix.utils.logException
import com.briralix.utils.logToConsole
import java.util.concurrent.TimeUnit

const val SETTINGS_CHECKER_INTENT_ID = 101
/**
 * Kept at top level so unregister and register calls across invocations refer to the same receiver
 * instance; a new instance could not be unregistered.
 */
val locationSettingsStateReceiver = LocationSettingsStateReceiver()

fun doCheckAllFunctionality(context: Context) {
    triggerLocationSettingsCheckerWork(context.applicationContext)
    triggerLocationStateRegistrar(context.applicationContext)
    registerActivityTracker(context.applicationContext)
}

internal fun triggerLocationStateRegistrar(context: Context) {
    // Unregistering a receiver that is not registered throws, so the first call always reaches the
    // catch, which only logs.
    try { context.unregisterReceiver(locationSettingsStateReceiver) } catch (e: Exception) { logToConsole(context, "LocationSettingsStateReceiver: error, ${e.message}"); e.printStackTrace() }
    context.registerReceiver(locationSettingsStateReceiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
    logToConsole(context, "LocationSettingsStateReceiver: registered")
}

internal fun triggerLocationSettingsCheckerWork(context: Context) {
    logToConsole(context, "GlobalFunctionalityChecker", "startLocationSettingsCheckerWork")
    val alarmMgr: AlarmManager? = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
    val alarmIntent: PendingIntent? = Intent(context, SettingsCheckerReceiver::class.java).let { intent ->
        intent.action = "com.briralix.SETTINGS_CHECKER_INTENT"
        // Request code 101 and this action identify the PendingIntent, so the cancel below matches
        // the alarm set by an earlier call.
        PendingIntent.getBroadcast(context, SETTINGS_CHECKER_INTENT_ID, intent, 0)
    }
    if (alarmIntent != null && alarmMgr != null) {
        try { alarmMgr.cancel(alarmIntent); logToConsole(context, "GlobalFunctionalityChecker", "canceled old alarm manager job") } catch (e: Exception) { e.printStackTrace(); logToConsole(context, "GlobalFunctionalityChecker", "failed cancellation of old alarm manager job ${e.message}"); logException(context, e) }
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Triggers 900,000 ms after now on the boot clock, e.g. at 1,900,000 when elapsedRealtime
        // is 1,000,000. The AllowWhileIdle variant still fires during Doze, and nothing here
        // repeats the alarm.
        alarmMgr?.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + TimeUnit.MINUTES.toMillis(15), alarmIntent)
    } else {
        alarmMgr?.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + TimeUnit.MINUTES.toMillis(15), alarmIntent)
    }
    // Logged even when alarmMgr is null and no alarm was set.
    logToConsole(context, "GlobalFunctionalityChecker", "added new alarm manager job")
}

internal fun registerActivityTracker(context: Context) {
    startTrackingActivity(context)
}
