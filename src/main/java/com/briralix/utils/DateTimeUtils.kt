/*
 * Turns millisecond timestamps into "dd.MM.yyyy HH:mm[:ss]" strings, using Calendar in the
 * device's default time zone. It also turns durations into either compact unit text or clock-style
 * text, and month and weekday numbers into names from string resources. All numeric fields go
 * through twoNum for zero padding. A null input returns a fixed placeholder ("?", "-" or "???")
 * instead of throwing.
 */
package com.briralix.utils

import android.content.Context
import com.briralix.R
import java.util.Calendar
import java.util.Date

const val AMPM = false

fun getDateOnly(timestamp: Long): String {
    val calendar: Calendar = Calendar.getInstance()
    calendar.timeInMillis = timestamp
    val day = twoNum(calendar.get(Calendar.DAY_OF_MONTH))
    // Calendar.MONTH is zero-based, so March comes back as 2 and is printed as "03".
    val month = twoNum(calendar.get(Calendar.MONTH)+1)

    return "${day}.${month}.${calendar.get(Calendar.YEAR)}"
}

/**
 * Always returns both the date and the time, unlike getShortedTime, which drops the date for
 * timestamps from today.
 */
fun getDate(timestamp: Long, withSeconds: Boolean = false): String {

    val firstPartCalendar: Calendar = Calendar.getInstance()
    firstPartCalendar.add(Calendar.HOUR_OF_DAY, -firstPartCalendar.get(Calendar.HOUR_OF_DAY))
    firstPartCalendar.add(Calendar.MINUTE, -firstPartCalendar.get(Calendar.MINUTE))
    firstPartCalendar.add(Calendar.SECOND, -firstPartCalendar.get(Calendar.SECOND))
    firstPartCalendar.add(Calendar.MILLISECOND, -firstPartCalendar.get(Calendar.MILLISECOND))
    firstPartCalendar.timeInMillis = timestamp
    val day = twoNum(firstPartCalendar.get(Calendar.DAY_OF_MONTH))
    val month = twoNum(firstPartCalendar.get(Calendar.MONTH)+1)
    val year = firstPartCalendar.get(Calendar.YEAR)
    val time = getTime(timestamp, withSeconds)
    return "$day.$month.$year $time"
}

fun getShortedTime(timestamp: Long?, withSeconds: Boolean = false): String {

    if (timestamp != null) {
        // Subtracting the current hour, minute, second and millisecond moves this calendar back to
        // midnight at the start of today.
        val calendarAktualna: Calendar = Calendar.getInstance()
        calendarAktualna.add(Calendar.HOUR_OF_DAY, -calendarAktualna.get(Calendar.HOUR_OF_DAY))
        calendarAktualna.add(Calendar.MINUTE, -calendarAktualna.get(Calendar.MINUTE))
        calendarAktualna.add(Calendar.SECOND, -calendarAktualna.get(Calendar.SECOND))
        calendarAktualna.add(Calendar.MILLISECOND, -calendarAktualna.get(Calendar.MILLISECOND))

        val jeToCitame = calendarAktualna.getTimeInMillis()
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTimeInMillis(timestamp)

        // timestamps before the start of today also show the date
        val rozdiel = jeToCitame - timestamp
        // The test is strict, so a timestamp exactly at midnight, a later time today, or a future
        // time shows only the time.
        if (rozdiel > 0) {
            val day = twoNum(calendar.get(Calendar.DAY_OF_MONTH))
            val month = twoNum(calendar.get(Calendar.MONTH) + 1)
            val year = calendar.get(Calendar.YEAR)
            val time = getTime(timestamp, withSeconds)

            return "$day.$month.$year $time"
        }
        return getTime(timestamp, withSeconds)
    }

    return "?"
}

fun getTimeElapsed(context: Context, timestamp: Long?): String {
    if (timestamp != null) {
        val currentDate = Date()
        return countTimeElapsed(context, currentDate.time - timestamp)
    }
    return "?"
}
/**
 * Splits the duration into days, hours, minutes and seconds and prints only the non-zero units,
 * each followed by its resource suffix. For example, 90061000 ms gives 90061 s, then 1501 min 1 s,
 * then 25 h 1 min, then 1 day 1 h 1 min. Seconds are shown only when days and hours are both zero,
 * so that example prints days, hours and minutes. With stopByHours set, the hours stay at 25 and
 * are not folded into a day.
 */
fun countTimeElapsed(context: Context, elapsed: Long, stopByHours: Boolean = false) : String {

    var sekundy: Long = elapsed/1000

    var minuty: Long = 0
    if (sekundy >= 60){
        minuty = sekundy / 60
        sekundy -= minuty*60
    }
    var hodiny: Long = 0
    if (minuty >= 60){
        hodiny = minuty / 60
        minuty -= hodiny*60
    }
    var dni: Long = 0
    if (hodiny >= 24 && !stopByHours){
        dni = hodiny / 24
        hodiny -= dni*24
    }

    // A duration under one second prints as 0 seconds. The trailing space left by the last unit is
    // removed by trim.
    return "${if(dni >0) "$dni${context.getString(R.string.day_short)} " else ""}${if(hodiny >0) "$hodiny${context.getString(R.string.hours_short)} " else ""}${if(minuty >0) "$minuty${context.getString(R.string.minutes_short)} " else ""}${if(dni+hodiny == 0L) "$sekundy${context.getString(R.string.seconds_short)} " else ""}".trim()
}

/**
 * For example, 3723000 ms becomes "01:02:03" with seconds and "01:02" without them.
 */
fun countTimeInterval(total: Long?, withSeconds: Boolean = false): String{
    if (total != null){
        var sekundy: Long = total/1000

        var minuty: Long = 0
        if (sekundy >= 60){
            minuty = sekundy / 60
            sekundy -= minuty*60
        }
        var hodiny: Long = 0
        if (minuty >= 60){
            hodiny = minuty / 60
            minuty -= hodiny*60
        }
        // whole days are dropped, hours wrap at 24
        var dni: Long = 0
        if (hodiny >= 24){
            dni = hodiny / 24
            hodiny -= dni*24
        }

        val hourStr = twoNum(hodiny.toInt())
        val minStr = twoNum(minuty.toInt())
        val secStr = if(withSeconds) ":${twoNum(sekundy.toInt())}" else ""

        return "$hourStr:$minStr$secStr"
    }
    return "-"
}

/**
 * Takes seconds, not milliseconds. For example, 3900 becomes 65 min, then 1 h 5 min, giving
 * "01:05". The seconds remainder is never printed.
 */
fun countTimeIntervalFromSeconds(secondsTotal: Long): String{
        var sekundy: Long = secondsTotal

        var minuty: Long = 0
        if (sekundy >= 60){
            minuty = sekundy / 60
        }
        var hodiny: Long = 0
        if (minuty >= 60){
            hodiny = minuty / 60
            minuty -= hodiny*60
        }
        // Hours wrap at 24, so 90000 seconds, which is 25 h, prints as "01:00".
        if (hodiny >= 24){
            val hodiny_navyse = hodiny / 24
            hodiny -= hodiny_navyse*24
        }

        val hourStr = twoNum(hodiny.toInt())
        val minStr = twoNum(minuty.toInt())

        return "$hourStr:$minStr"

}

/**
 * HOUR_OF_DAY gives a 24-hour clock, so 3 PM prints as "15".
 */
fun getTime(timestamp: Long, withSeconds: Boolean = false) : String {
    val calendar: Calendar = Calendar.getInstance()
    calendar.timeInMillis = timestamp
    return "${twoNum(calendar.get(Calendar.HOUR_OF_DAY))}:${twoNum(calendar.get(Calendar.MINUTE))}${if(withSeconds) ":${twoNum(calendar.get(Calendar.SECOND))}" else ""}"

}

/**
 * Pads values below 10 with a leading zero, so 7 becomes "07". Larger values are returned
 * unchanged.
 */
fun twoNum(number: Int): String {
    return if (number<10) "0$number" else "$number"
}

/**
 * Returns the localized month name followed by the four-digit year.
 */
fun getMonthOfTimestamp(context: Context, timestamp: Long?): String {
    if (timestamp != null) {
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTimeInMillis(timestamp)
        return "${monthIntToStr(context, calendar.get(Calendar.MONTH))} ${calendar.get(Calendar.YEAR)}"
    }
    return "???"
}

/**
 * Expects Calendar's zero-based month. Any value outside 0 to 10, including 11, falls through to
 * December.
 */
fun monthIntToStr(context: Context, month: Int): String {
    return when (month) {
        0 -> context.getString(R.string.january)
        1 -> context.getString(R.string.february)
        2 -> context.getString(R.string.march)
        3 -> context.getString(R.string.april)
        4 -> context.getString(R.string.may)
        5 -> context.getString(R.string.june)
        6 -> context.getString(R.string.july)
        7 -> context.getString(R.string.august)
        8 -> context.getString(R.string.september)
        9 -> context.getString(R.string.october)
        10 -> context.getString(R.string.november)
        else -> context.getString(R.string.december)
    }
}

/**
 * Maps Calendar's weekday constants to short names. Any other value returns "?".
 */
fun dayOfWeekIntToStr(context: Context, dayOfWeek: Int): String {
    return when (dayOfWeek) {
        Calendar.SUNDAY -> context.getString(R.string.sunday_short)
        Calendar.MONDAY -> context.getString(R.string.monday_short)
        Calendar.TUESDAY -> context.getString(R.string.tuesday_short)
        Calendar.WEDNESDAY -> context.getString(R.string.wednesday_short)
        Calendar.THURSDAY -> context.getString(R.string.thursday_short)
        Calendar.FRIDAY -> context.getString(R.string.friday_short)
        Calendar.SATURDAY -> context.getString(R.string.saturday_short)
        else -> "?"
    }
}
