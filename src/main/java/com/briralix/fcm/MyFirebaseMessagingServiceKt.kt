/*
 * Declares a top-level string constant that Java code sees through the
 * MyFirebaseMessagingServiceKt class.
 */
@file:JvmName("MyFirebaseMessagingServiceKt")

package com.briralix.fcm

const val WORK_NAME_NOTIFICATION = "WORK_NAME_NOTIFICATION"
