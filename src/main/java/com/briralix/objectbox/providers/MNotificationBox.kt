/*
 * Saves notifications and marks them read, fetching the box on every call. Reads return the newest
 * entries first, capped by a limit.
 */
package com.briralix.objectbox.providers

import com.briralix.objectbox.models.MNotification
import com.briralix.objectbox.models.MNotification_

import io.objectbox.Box

import com.briralix.objectbox.ObjectBox

fun storeNotification(notification: MNotification) {
    val box = ObjectBox.boxStore.boxFor(MNotification::class.java)
    box.put(notification)
}

fun getAllNotifications(limit: Long = 150): List<MNotification> {
    val box = ObjectBox.boxStore.boxFor(MNotification::class.java)
    return box.query().orderDesc(MNotification_.timestamp)
        .build().find(0, limit)
}

/**
 * Filters only the 150 newest, so older unread notifications are neither returned here nor marked
 * by markAllNotificationsAsRead.
 */
fun getAllUnreadNotifications(): List<MNotification> {
    return getAllNotifications().filter { !it.read }
}

fun markNotificationAsRead(id: Long) {
    val box = ObjectBox.boxStore.boxFor(MNotification::class.java)
    // An id with no stored notification leaves the store unchanged.
    box[id]?.let {
        it.read = true
        box.put(it)
    }
}

fun markAllNotificationsAsRead() {
    val box = ObjectBox.boxStore.boxFor(MNotification::class.java)
    val all = getAllUnreadNotifications()
    all.forEach {
        it.read = true
    }
    box.put(all)
}
