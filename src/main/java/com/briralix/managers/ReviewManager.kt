/*
 * Shows a non-cancelable rate dialog only when the user has not opted out, a condition flag is
 * set, and at least 24 hours have passed since both the in-memory and the stored last ask. All
 * flags live in the SHARED_PREFERENCES file.
 */
package com.briralix.managers

import android.content.Context
import android.content.SharedPreferences
import com.briralix.dialogs.RateUsDialog
import com.briralix.ui.MLAppCompatActivity
import java.util.Date
import java.util.concurrent.TimeUnit

const val DONT_SHOW_RATE_US = "DONT_SHOW_RATE_US"
const val LAST_ASK_RATE_US = "LAST_ASK_RATE_US"
const val SEEN_ONCE_REPORT = "SEEN_ONCE_REPORT"
/**
 * 24 hours is 86,400,000 ms.
 */
var MINIMUM_TIME_BETWEEN_ASK: Long = TimeUnit.HOURS.toMillis(24) // milliseconds

class ReviewManager {
    companion object {
        /**
         * Held only in memory, so it is back at 0 after a process restart and the first check then
         * depends on the stored time.
         */
        var lastShown: Long = 0
        fun checkToRateTheApp(activity: MLAppCompatActivity) {
            val sharedPref: SharedPreferences = activity.getSharedPreferences(
                    "SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val dontShowRateUs = sharedPref.getBoolean(DONT_SHOW_RATE_US, false)
            if (!dontShowRateUs) {
                val nowMillis = Date().time
                if (nowMillis - lastShown > MINIMUM_TIME_BETWEEN_ASK) {
                    if (someConditionIsDone(sharedPref)) {
                        // Uses lastShown when the key is missing; with 0 stored, any current time
                        // exceeds the gap.
                        val lastAskRateUs = sharedPref.getLong(LAST_ASK_RATE_US, lastShown)
                        if (Date().time - lastAskRateUs > MINIMUM_TIME_BETWEEN_ASK) {
                            val fm = activity.supportFragmentManager
                            val dialog = RateUsDialog()
                            dialog.isCancelable = false
                            dialog.show(fm, "dialog")

                            lastShown = Date().time
                        }
                    }
                }
            }
        }

        /**
         * Clears the opt-out and stores 0 as the last ask, so the stored-time check passes next
         * time; commit writes synchronously.
         */
        fun reset(activity: MLAppCompatActivity) {
            val sharedPref = activity.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val edit: SharedPreferences.Editor = sharedPref.edit()
            edit.putBoolean(DONT_SHOW_RATE_US, false)
            edit.putLong(LAST_ASK_RATE_US, 0)
            edit.commit()
        }

        fun setConditionDone(context: Context, conditionName : String) {
            val sharedPref = context.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val edit: SharedPreferences.Editor = sharedPref.edit()
            edit.putBoolean(conditionName, true)
            edit.commit()
        }

        /**
         * Only SEEN_ONCE_REPORT counts, which setConditionDone can set.
         */
        fun someConditionIsDone(sharedPref: SharedPreferences): Boolean {
            return sharedPref.getBoolean(SEEN_ONCE_REPORT, false)
        }
    }
}
