/*
 * Stores log entries in ObjectBox, drops the oldest when the count passes MAX_LOGS_ENTRIES, and
 * reads entries filtered by their type string.
 */
package com.briralix.objectbox.providers

import com.briralix.objectbox.models.MLog
import com.briralix.objectbox.models.MLog_

import io.objectbox.Box

import com.briralix.objectbox.ObjectBox

const val MAX_LOGS_ENTRIES = 3100

val mLogBox: Box<MLog> = ObjectBox.boxStore.boxFor(MLog::class.java)

fun storeLog(mLog: MLog) {
    mLogBox.put(mLog)
    // Removes only the 100 oldest entries per call once the count exceeds 3100, so the total can
    // stay above the limit by up to 100.
    if(mLogBox.count() > MAX_LOGS_ENTRIES) {
        val toBeRemoved: List<MLog> = mLogBox.query()
            .order(MLog_.timestamp)
            .build().find(0, 100)
        mLogBox.remove(toBeRemoved)
    }
}

fun getAllLogs(type: String): List<MLog> {
    return mLogBox.query()
        .equal(MLog_.type, type)
        .build().find()
}

fun getLastLogByType(type: String): MLog? {
    return mLogBox.query()
        .equal(MLog_.type, type)
        .orderDesc(MLog_.timestamp)
        .build().findFirst()
}

/**
 * Returns entries strictly newer than since, newest first; an entry timestamped exactly at since
 * is left out.
 */
fun getLastLogsByType(type: String, since: Long): List<MLog> {
    return mLogBox.query()
        .equal(MLog_.type, type)
        .orderDesc(MLog_.timestamp)
        .greater(MLog_.timestamp, since)
        .build().find()
}
