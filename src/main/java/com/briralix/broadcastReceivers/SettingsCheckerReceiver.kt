/*
 * Handles the periodic settings-check broadcast. Each SETTINGS_CHECKER_INTENT first schedules the
 * next checker run, so the cycle continues even when this run is throttled. A stored
 * SETTINGS_WORKER log acts as the throttle: if the last one is at most a minute old, the check is
 * skipped. Otherwise a new log with the battery level is stored, the location state registrar is
 * triggered, and settings are checked, with device info updated in the callback. Any other action
 * is only logged.
 */
package com.briralix.broadcastReceivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.briralix.listeners.SimpleResultListener
import com.briralix.managers.LocationSettingsResult
import com.briralix.managers.MyLocationManager
import com.briralix.managers.triggerLocationSettingsCheckerWork
import com.briralix.managers.triggerLocationStateRegistrar
import com.briralix.managers.updateDeviceInfo
import com.briralix.objectbox.models.MLog
import com.briralix.objectbox.providers.getLastLogByType
import com.briralix.objectbox.providers.storeLog
import com.briralix.utils.getBatteryLevel
import com.briralix.utils.logToConsole
import java.util.Date

/**
 * Receives the periodical trigger to check location settings.
 */

class SettingsCheckerReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val myContext = context.applicationContext
        if (intent.action == "com.briralix.SETTINGS_CHECKER_INTENT") {

            logToConsole(myContext, "GlobalFunctionalityChecker","Received action")

            // make continuous tasks by periodical way
            triggerLocationSettingsCheckerWork(
                myContext
            )

            // Stays false when no SETTINGS_WORKER log exists yet, so the first trigger always runs
            // the check.
            var skipPeroidicalSettingsChecker = false

            getLastLogByType(
                MLog.TYPE.SETTINGS_WORKER.name
            )?.let {
                // Milliseconds since the last check: 45000 is at most 60000 and skips, 61000
                // proceeds, and exactly 60000 still skips.
                skipPeroidicalSettingsChecker = Date().time - it.timestamp <= 60 * 1000 //less then minute
            }

            if (skipPeroidicalSettingsChecker) {
                logToConsole(
                    myContext, "GlobalFunctionalityChecker",
                    "Skip checking periodical location settings"
                )
            } else {
                // The log is stored before the check starts, so a second trigger within the next
                // minute is skipped even if this check fails.
                storeLog(
                    MLog(
                        0, Date().time,
                        MLog.TYPE.SETTINGS_WORKER.name, "" + getBatteryLevel(myContext)
                    )
                )

                logToConsole(
                    myContext, "GlobalFunctionalityChecker",
                    "Checking periodical location settings"
                )

                triggerLocationStateRegistrar(myContext)

                // The result value is not inspected; updateDeviceInfo runs for every outcome,
                // including null.
                MyLocationManager.getInstance(myContext)
                    .checkLocationSettingAndPreferences(object :
                        SimpleResultListener<LocationSettingsResult> {
                        override fun onResult(result: LocationSettingsResult?) {
                            updateDeviceInfo(myContext)
                        }
                    })
            }
        } else {
            // Any other action skips rescheduling and the check entirely.
            logToConsole(
                context,
                "GlobalFunctionalityChecker",
                "SettingsChecker has become some another trigger than alarm manager"
            )
        }
    }
}
