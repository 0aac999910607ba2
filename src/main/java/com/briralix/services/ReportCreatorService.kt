/*
 * A foreground service builds a month of per-user, per-day minute totals for one zone.
 * onStartCommand reads the start timestamp and zone id from the intent, sets the end one calendar
 * month later, shows a notification and broadcasts progress, then asks the server for the total
 * event count. Report portions are then fetched one at a time, each request carrying the cursor
 * from the previous reply, and merged into userIdToPermission until the cursor comes back null.
 * computeIntervals then turns the merged logs into daily minute records, replaces the stored rows
 * for each day, and stops the service. All state lives in fields shared by these callbacks, so the
 * steps run strictly in this order.
 */
package com.briralix.services

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.briralix.R
import com.briralix.objectbox.models.MMinZone
import com.briralix.objectbox.models.MUserMinutesInDay
import com.briralix.objectbox.providers.deleteUserMinutesForDateAndZone
import com.briralix.objectbox.providers.getMinZoneFromBox
import com.briralix.objectbox.providers.storeUserMinutesInDay
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.listener.MyCallback
import com.briralix.retrofit.models.PermissionAndUser
import com.briralix.retrofit.models.PermissionAndUserPortion
import com.briralix.retrofit.models.RfPostDeviceObjectData
import com.briralix.retrofit.models.RfServerAnswer
import com.briralix.retrofit.models.RfZoneReportCount
import com.briralix.ui.history.collectUsersInZoneIntervals
import com.briralix.ui.history.countUsersInZoneInTime
import com.briralix.utils.logToConsole
import com.briralix.utils.monthIntToStr
import com.google.gson.Gson
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

const val ACTION_REPORT_CREATOR_PROGRESS = "ACTION_REPORT_CREATOR_PROGRESS"
private const val CREATING_REPORT = 324

class ReportCreatorService : Service() {
    /**
     * Epoch milliseconds from the intent, or -1 when the extra is absent.
     */
    private var startTimestamp = -1L
    private var endTimestamp = -1L
    private var zoneId = -1L
    private var checkedEvents = 0
    private var totalEvents = 0
    private var cursor: String? = null
    private var minZone: MMinZone? = null
    /**
     * Month name plus zone name, shown in the notification and in every progress broadcast; it
     * stays empty when the zone is not found locally.
     */
    private var details = ""

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Collects users across all portions; a user seen again in a later portion gets its state logs
     * appended to the first entry instead of being replaced.
     */
    var userIdToPermission: MutableMap<Long, PermissionAndUser> = mutableMapOf()


    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        startTimestamp = intent.getLongExtra("timestamp", -1)
        zoneId = intent.getLongExtra("zoneId", -1)
        minZone = getMinZoneFromBox(zoneId)
        if (minZone != null) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = startTimestamp
            details = monthIntToStr(this, calendar.get(Calendar.MONTH))+ " " +
                    getString(R.string.in_zone)+" \""+ minZone!!.name+"\""
        }
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = startTimestamp
        // The end is one calendar month after the start, so 1 March 00:00 gives 1 April 00:00, and
        // the span is 28 to 31 days.
        calendar.add(Calendar.MONTH,1)
        endTimestamp = calendar.timeInMillis
        // The notification text uses details, so details has to be set before this call.
        startForeground(CREATING_REPORT, getNotification())
        // The first broadcast always reports 0, because totalEvents is still 0 at this point.
        sendProgress()
        startRetrievingData()
        return START_NOT_STICKY
    }

    private fun startRetrievingData() {
        val call = RetrofitConnectors.getMZonesConnector(this).countEventsInZone(
            RfPostDeviceObjectData(
                this,
                TimeIntervalInZone(startTimestamp, endTimestamp, zoneId)
            )
        )
        call.enqueue(object : MyCallback<RfServerAnswer<RfZoneReportCount>>(this) {
            override fun onSuccess(t: RfServerAnswer<RfZoneReportCount>) {
                // The total is only used as the denominator of the progress percentage.
                totalEvents = t.data.total
                logToConsole(this@ReportCreatorService, ReportCreatorService::class.java.simpleName,"Got total data: $totalEvents")
                // Paging starts only once the total is known, so progress has a denominator from
                // the first portion onward.
                getNextPortionData()
            }

            // Only internet errors stop the service here. The portion callback below stops the
            // service on internet errors in the same way.
            override fun onInternetError(t: Throwable?) {
                killService()
            }
        })
    }

    private fun getNextPortionData() {
        RetrofitConnectors.getMZonesConnector(this).getReportPortion(
            RfPostDeviceObjectData(
                this,
                ReportPortionRequest(zoneId, startTimestamp, endTimestamp, cursor)
            )
        ).enqueue(object : MyCallback<RfServerAnswer<PermissionAndUserPortion>>(this) {
            override fun onSuccess(t: RfServerAnswer<PermissionAndUserPortion>) {
                // Checked counts add up across portions, so a total of 400 with two portions of
                // 150 reports 37 and then 75.
                checkedEvents += t.data.checked
                cursor = t.data.cursor
                for ((k, v) in t.data.userIdToPermission) {
                    if (userIdToPermission[k] == null) {
                        userIdToPermission[k] = v
                    } else {
                        userIdToPermission[k]!!.stateLogs.addAll(v.stateLogs)
                    }
                }
                sendProgress()
                // Each request is enqueued from the previous reply, so portions arrive one at a
                // time and their merges never overlap.
                if (cursor != null) {
                    getNextPortionData()
                } else {
                    computeIntervals()
                }
            }

            override fun onInternetError(t: Throwable?) {
                killService()
            }
        })
    }

    private fun computeIntervals() {
        // The JSON is built only for the log.
        val json = Gson().toJson(userIdToPermission)
        logToConsole(this, ReportCreatorService::class.java.simpleName,json)
        val userToMakeDayTimestamp = collectUsersInZoneIntervals(
            userIdToPermission,
            startTimestamp,
            endTimestamp
        )
        var currentTimestamp: Long = startTimestamp
        // The loop steps in fixed 24-hour blocks from the start. It stops at the month end or at a
        // block that starts less than a day before now. With now at 10 March 15:00, the block for
        // 9 March 00:00 is processed and the one for 10 March is skipped.
        while (currentTimestamp < endTimestamp &&
            currentTimestamp < Date().time - TimeUnit.DAYS.toMillis(1)) {
            val intervals = countUsersInZoneInTime(
                userToMakeDayTimestamp,
                currentTimestamp,
                currentTimestamp + TimeUnit.DAYS.toMillis(1))
            // Old rows for this day and zone are deleted first, so running the same month again
            // replaces records instead of duplicating them.
            deleteUserMinutesForDateAndZone(currentTimestamp, zoneId)
            val userMinutesInDayList = mutableListOf<MUserMinutesInDay>()
            // Every user in the map gets a record for every day, with 0 minutes when there is no
            // interval for that day.
            userToMakeDayTimestamp.forEach { (userId, _) ->
                userMinutesInDayList.add(
                    MUserMinutesInDay(0, currentTimestamp, userId, zoneId,intervals[userId] ?: 0
                    )
                )
            }
            storeUserMinutesInDay(userMinutesInDayList)
            logToConsole(this@ReportCreatorService, ReportCreatorService::class.java.simpleName,"Statistics to zone on day ${Date(currentTimestamp)}: ${Gson().toJson(intervals)}")
            currentTimestamp += TimeUnit.DAYS.toMillis(1)
        }
        killService()
    }

    @Suppress("DEPRECATION")
    private fun killService() {
        logToConsole(this, ReportCreatorService::class.java.simpleName,"killing service")
        // Passing true also removes the notification; this overload is deprecated, which is why
        // the warning is suppressed.
        stopForeground(true)
        stopSelf()
    }

    private fun sendProgress() {
        Intent(ACTION_REPORT_CREATOR_PROGRESS).apply {
            // This guards against division by zero before the total is known or when it is zero;
            // integer division truncates, so 1 * 100 / 3 gives 33.
            if (totalEvents > 0) {
                putExtra("progress", checkedEvents * 100 / totalEvents)
            } else {
                putExtra("progress", 0)
            }
            putExtra("details", details)
            // Receivers pick up this broadcast by filtering on ACTION_REPORT_CREATOR_PROGRESS.
            sendBroadcast(this)
        }
    }

    private fun getNotification(): Notification {
        // Set the info for the views that show in the notification panel.
        val notification = NotificationCompat.Builder(
            this,
            getString(R.string.service_notification_channel_id)
        ) // required
            .setOngoing(true).setPriority(Notification.PRIORITY_LOW)
            .setSmallIcon(R.drawable.ic_summarize_black_24dp) // required
            .setWhen(System.currentTimeMillis())
            .setVibrate(longArrayOf(0))
        // The text is empty when the zone was not found locally.
        notification.setContentTitle(getString(R.string.creating_report))
            .setContentText(details)
        return notification.build()
    }
}
