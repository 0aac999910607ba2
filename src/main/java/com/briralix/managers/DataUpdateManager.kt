/*
 * Two helpers for refreshing data. One flags the stored zones and contacts for a reload in the
 * app's shared preferences; the other broadcasts that the data has changed.
 */
package com.briralix.managers

import android.content.Context
import android.content.Intent

/**
 * Marks the cached zones and contacts as stale, so the next read fetches them from the server.
 */
fun setFlagsToUpdateAllData(context: Context) {
    // apply writes to disk in the background, but readers of the same preferences see the flags at
    // once.
    context.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
        .putBoolean("HAVE_TO_UPDATE_ALL_ZONES_DATA", true)
        .putBoolean("HAVE_TO_UPDATE_ALL_CONTACTS_DATA", true)
        .apply()
}

/**
 * Tells the open screens that the cached data has changed.
 */
fun notifyMainDataUpdate(context: Context) {
    // The action string must match the one the listening screens register for.
    context.sendBroadcast(Intent("city.russ.MAIN_DATA_UPDATED"))
}
