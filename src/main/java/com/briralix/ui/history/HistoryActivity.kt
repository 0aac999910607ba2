/*
 * Shows one zone's history in a three-tab pager and holds the time arithmetic its pages rely on.
 * The activity reads the zone id from the intent, fills the header from the cached zone and hands
 * the id to the pager adapter, whose pages do the loading. Below it, the timestamp helpers give
 * local midnights for today and for month starts, and move a calendar date between local and UTC
 * midnights for the date picker. collectUsersInZoneIntervals turns state logs into back-to-back
 * intervals over a range, and the two counters sum the inside ones; the counters rely on that
 * gap-free, non-overlapping shape.
 */
package com.briralix.ui.history

import android.os.Bundle
import android.view.View
import com.briralix.databinding.ActivityHistoryBinding
import com.briralix.managers.UserLogManager
import com.briralix.objectbox.providers.getZoneDetailsByIdFromBox
import com.briralix.retrofit.models.PermissionAndUser
import com.briralix.retrofit.models.RfPermission
import com.briralix.ui.MLAppCompatActivity
import com.briralix.ui.history.components.SectionsPagerAdapter
import com.briralix.ui.history.components.ZoneIntervals
import com.briralix.utils.getZoneCategoryImg
import java.util.Calendar
import java.util.TimeZone

/**
 * History of one zone (extra "zone_id"), for its creators: the chart, list and table tabs. The
 * pager does not react to swipes, so pages change only through the tabs; the chart's horizontal
 * bars and the table scroll sideways themselves.
 */
class HistoryActivity : MLAppCompatActivity() {

    private lateinit var binding: ActivityHistoryBinding
    private var zoneId: Long = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra leaves -1, which is still passed to the cache lookup and to the pager
        // adapter.
        zoneId = intent.getLongExtra("zone_id", -1L)

        // The title comes from the cached zone; a zone not in the cache leaves the header empty.
        val zoneDetails = getZoneDetailsByIdFromBox(zoneId)
        if (zoneDetails != null) {
            binding.textViewTitleZoneDetails.text = zoneDetails.zone.name
            binding.imageCategory.setImageResource(getZoneCategoryImg(zoneDetails.zone.type, zoneDetails.zone.category))
        }

        // The pages bring their own menus (the table's export and recalculate), so the header
        // menu button is not shown here.
        binding.menuBtn.visibility = View.GONE

        binding.viewPager.adapter = SectionsPagerAdapter(this, supportFragmentManager, zoneId)
        // All three pages stay loaded, so switching tabs does not reload the chart or the list.
        binding.viewPager.offscreenPageLimit = 2
        // setupWithViewPager builds the tabs from the adapter's page titles, so it runs after the
        // adapter is set.
        binding.tabs.setupWithViewPager(binding.viewPager)

        binding.imageButtonBack.setOnClickListener {
            UserLogManager.log(this, "Clicked on back button", HistoryActivity::class.simpleName)
            finish()
        }
    }
}

/**
 * Local midnight of today, in epoch millis.
 */
fun beginningOfTodayTimestamp(): Long {
    // Calendar.getInstance uses the device's default time zone, so zeroing the time fields gives
    // local midnight: 14:37:12.345 becomes 00:00:00.000 of the same day.
    val calendar = Calendar.getInstance()
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar.timeInMillis
}

/**
 * Local midnight of the first day of the current month moved by monthOffset months: 0 is this
 * month, -1 the previous one.
 */
fun beginningOfMonthTimestamp(monthOffset: Int = 0): Long {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = beginningOfTodayTimestamp()
    // The day is set to 1 before the month moves, so the shift always lands on a first: from 31
    // March with offset -1 it gives 1 February, and from January it rolls back to 1 December of
    // the previous year.
    calendar.set(Calendar.DAY_OF_MONTH, 1)
    calendar.add(Calendar.MONTH, monthOffset)
    return calendar.timeInMillis
}

/**
 * The date picker works with UTC midnights: takes a local timestamp and gives the UTC midnight of
 * the same calendar date.
 */
fun fromLTtoUTCbeginningOfDay(timestamp: Long): Long {
    val local = Calendar.getInstance()
    local.timeInMillis = timestamp
    val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    // clear() zeroes the hour and smaller fields, so only the date survives: 01:30 on 10 May in
    // UTC+2 (23:30 UTC on 9 May) gives 10 May 00:00 UTC, not 9 May.
    utc.clear()
    utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH))
    return utc.timeInMillis
}

/**
 * The reverse of fromLTtoUTCbeginningOfDay: takes a UTC timestamp (as the date picker returns it)
 * and gives the local midnight of the same calendar date.
 */
fun fromUTCtoLTbeginningOfDay(timestamp: Long): Long {
    val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    utc.timeInMillis = timestamp
    val local = Calendar.getInstance()
    // Cleared the same way, so the UTC value's time of day is dropped and the result is 00:00
    // local on that date.
    local.clear()
    local.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH))
    return local.timeInMillis
}

/**
 * Turns each user's state logs into back-to-back intervals covering startTimestamp to
 * endTimestamp, alternating between inside and outside the zone, so every user gets at least one
 * interval. The state before the first log inside the range is the last log at or before the
 * start if there is one, else the opposite of the first log in the range; a user without logs
 * counts as inside only when the permission was already IN at the start. Logs are sorted here
 * because portions may append them out of order, and a log that repeats the current state does
 * not split an interval.
 */
fun collectUsersInZoneIntervals(
    usersReport: Map<Long, PermissionAndUser>,
    startTimestamp: Long,
    endTimestamp: Long
): Map<Long, List<ZoneIntervals>> {
    val result = mutableMapOf<Long, List<ZoneIntervals>>()
    for ((userId, permissionAndUser) in usersReport) {
        // A null log list counts as no logs, and logs without a timestamp are dropped before
        // sorting.
        val logs = (permissionAndUser.stateLogs ?: emptyList())
            .filter { it.timestamp != null }
            .sortedBy { it.timestamp }
        // A log exactly at startTimestamp belongs to the state before the range; logs at or after
        // endTimestamp are in neither list and never change the result.
        val logsBefore = logs.filter { it.timestamp <= startTimestamp }
        val logsInside = logs.filter { it.timestamp > startTimestamp && it.timestamp < endTimestamp }

        // Example for a range 0 to 100 with logs IN at 20, IN at 30 and OUT at 60, none before:
        // inZone starts false, the opposite of the first log, since a log marks a change of state.
        var inZone = when {
            logsBefore.isNotEmpty() -> logsBefore.last().inZone
            logsInside.isNotEmpty() -> !logsInside.first().inZone
            else -> permissionAndUser.permission?.state == RfPermission.StateType.IN &&
                    (permissionAndUser.permission?.stateTimestamp ?: 0L) <= startTimestamp
        }

        val intervals = mutableListOf<ZoneIntervals>()
        var intervalStart = startTimestamp
        // Tracing the example: IN at 20 closes outside 0 to 20; IN at 30 repeats the state and is
        // skipped; OUT at 60 closes inside 20 to 60.
        for (log in logsInside) {
            if (log.inZone != inZone) {
                intervals.add(ZoneIntervals(intervalStart, log.timestamp, inZone))
                intervalStart = log.timestamp
                inZone = log.inZone
            }
        }
        // The open interval is always closed at endTimestamp, here outside 60 to 100, so the list
        // is never empty and ends exactly at the range end.
        intervals.add(ZoneIntervals(intervalStart, endTimestamp, inZone))
        result[userId] = intervals
    }
    return result
}

/**
 * Total time in millis each user spent inside the zone over all of the given intervals.
 */
fun countUsersInZone(usersIntervals: Map<Long, List<ZoneIntervals>>): Map<Long, Long> {
    val result = mutableMapOf<Long, Long>()
    for ((userId, intervals) in usersIntervals) {
        var total = 0L
        for (interval in intervals) {
            // Only inside intervals count; the example above gives 40, and a user who was never
            // inside still gets an entry of 0.
            if (interval.inZone) {
                total += interval.endTime - interval.startTime
            }
        }
        result[userId] = total
    }
    return result
}

/**
 * Time in millis each user spent inside the zone between startTimestamp and endTimestamp: the
 * inside intervals are cut to that range before they are summed.
 */
fun countUsersInZoneInTime(
    usersIntervals: Map<Long, List<ZoneIntervals>>,
    startTimestamp: Long,
    endTimestamp: Long
): Map<Long, Long> {
    val result = mutableMapOf<Long, Long>()
    for ((userId, intervals) in usersIntervals) {
        var total = 0L
        for (interval in intervals) {
            if (interval.inZone) {
                // Each inside interval is cut to the range: inside 20 to 60 with a range of 50 to
                // 100 adds 10.
                val from = maxOf(interval.startTime, startTimestamp)
                val to = minOf(interval.endTime, endTimestamp)
                // An interval wholly outside the range gives to <= from and adds nothing, so the
                // total never goes negative.
                if (to > from) {
                    total += to - from
                }
            }
        }
        result[userId] = total
    }
    return result
}
