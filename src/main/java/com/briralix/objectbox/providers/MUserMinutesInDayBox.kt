/*
 * Stores per-day minute records tagged with user, zone and timestamp. Records can be deleted by
 * day and zone, or looked up for one user and zone.
 */
package com.briralix.objectbox.providers

import com.briralix.objectbox.models.MUserMinutesInDay
import com.briralix.objectbox.models.MUserMinutesInDay_

import io.objectbox.Box

import com.briralix.objectbox.ObjectBox

val mUserMinutesInDayBox: Box<MUserMinutesInDay> = ObjectBox.boxStore.boxFor(MUserMinutesInDay::class.java)

/**
 * Matches the timestamp exactly, so callers must pass the same timestamp value that was stored.
 */
fun deleteUserMinutesForDateAndZone(timestamp: Long, zoneId: Long) {
    val toRemove = mUserMinutesInDayBox.query()
        .equal(MUserMinutesInDay_.timestamp, timestamp)
        .equal(MUserMinutesInDay_.zoneId, zoneId)
        .build().find()
    mUserMinutesInDayBox.remove(toRemove)
}

fun storeUserMinutesInDay(entries: List<MUserMinutesInDay>) {
    mUserMinutesInDayBox.put(entries)
}

fun getAllByUserInZone(userId: Long, zoneId: Long): Map<Long, MUserMinutesInDay> {
    return mUserMinutesInDayBox.query()
        .equal(MUserMinutesInDay_.userId, userId)
        .equal(MUserMinutesInDay_.zoneId, zoneId)
        .build().find().associateBy { it.timestamp }
}
