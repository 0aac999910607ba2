/*
 * Runs as a WorkManager job that parses a notification from the "notification" input string with
 * Gson, saves it unless its type is NEW_MESSAGE, shows it, then requests a full data refresh and
 * signals a main-data update once the refresh reports its result.
 */
package com.briralix.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.briralix.listeners.SimpleResultListener
import com.briralix.managers.NotificationType
import com.briralix.managers.notifyMainDataUpdate
import com.briralix.managers.sendNotification
import com.briralix.objectbox.models.MNotification
import com.briralix.objectbox.providers.storeNotification
import com.briralix.objectbox.providers.updateAllData
import com.briralix.retrofit.models.RfZoneDetails
import com.briralix.utils.logToConsole
import com.google.gson.Gson

class ShowNotificationWork(appContext: Context, workerParams: WorkerParameters)
    : Worker(appContext, workerParams) {

    override fun doWork(): Result {
        logToConsole(applicationContext, "Performing long running task in scheduled job")

        val notificationData = inputData.getString("notification")

        val notification = Gson().fromJson(notificationData, MNotification::class.java)
        // New-message notifications are shown but not saved, and every other type is saved before
        // it is shown.
        if (notification.type != NotificationType.NEW_MESSAGE.name)
            storeNotification(notification)
        sendNotification(applicationContext, notification)

        updateAllData(applicationContext, object : SimpleResultListener<List<RfZoneDetails>> {
            override fun onResult(result: List<RfZoneDetails>) {
                notifyMainDataUpdate(applicationContext)
            }

        })

        // Success is returned without checking whether saving, showing or refreshing worked.
        return Result.success()
    }
}
