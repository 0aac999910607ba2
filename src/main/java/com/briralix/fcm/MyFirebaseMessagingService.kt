/*
 * Receives Firebase Cloud Messaging pushes and token changes for the app. A data message counts
 * only when its sender ID equals RuntimeConstants.FCM_SENDER_ID. Its "data", "type" and
 * "timestamp" entries are built into an MNotification, which goes to processServiceNotification
 * when the type is the SERVICE name and to processNotification otherwise. A refreshed token is
 * written to the shared preferences under FCM_TOKEN. The companion's getFcmToken fetches the
 * current token on demand and hands it to a listener.
 */
package com.briralix.fcm

import android.content.Context
import com.briralix.constants.RuntimeConstants
import com.briralix.listeners.SimpleResultListener
import com.briralix.managers.NotificationType
import com.briralix.managers.processNotification
import com.briralix.managers.processServiceNotification
import com.briralix.objectbox.models.MNotification
import com.briralix.utils.LocaleHelper
import com.briralix.utils.logToConsole
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        /**
         * The result is delivered asynchronously from the task's completion callback, so callers
         * must wait for the listener. It gets null when the task fails and the token string on
         * success.
         */
        fun getFcmToken(context: Context, simpleResultListener: SimpleResultListener<String?>) {
            val instanceId = FirebaseMessaging.getInstance()
            instanceId.token.addOnCompleteListener(object : OnCompleteListener<String> {
                override fun onComplete(task: Task<String>) {
                    if (!task.isSuccessful) {
                        logToConsole(context, "getInstanceId failed" + task.exception?.message)
                        simpleResultListener.onResult(null)
                        return
                    }
                    val token: String? = task.result
                    logToConsole(context, "fcm token: $token")
                    simpleResultListener.onResult(token)
                }
            })
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        logToConsole(this@MyFirebaseMessagingService, "From: " + remoteMessage.from)

        remoteMessage.data.isEmpty()
        logToConsole(this@MyFirebaseMessagingService, "Message data payload: " + remoteMessage.data)
        // Messages from any other sender are only logged, and no notification is built for them.
        if (remoteMessage.senderId == RuntimeConstants.FCM_SENDER_ID) {
            // A message from the expected sender must carry "data", "type" and a numeric
            // "timestamp". A missing key throws at the !!, and a non-numeric timestamp throws in
            // toLong.
            val notificationJson = remoteMessage.data["data"]!!
            val notificationType = remoteMessage.data["type"]!!
            val timestamp = remoteMessage.data["timestamp"]!!.toLong()
            val notification = MNotification(0, notificationJson, notificationType, timestamp)
            // Only the exact enum name SERVICE takes the service path, so any other or unknown
            // type string is handled as an ordinary notification.
            if (notification.type != NotificationType.SERVICE.name) {
                processNotification(baseContext, notification)
            } else {
                processServiceNotification(baseContext, notification)
            }
        } else {
            logToConsole(this@MyFirebaseMessagingService, "Sender ID is wrong: " + remoteMessage.senderId)
        }
        // A notification block in the message is only logged and is never processed.
        remoteMessage.notification?.let {
            logToConsole(this@MyFirebaseMessagingService, "Message Notification Body: " + it.body)
        }
    }

    override fun onNewToken(token: String) {
        logToConsole(this, "Refreshed token: $token")
        sendRegistrationToServer(token)
    }

    private fun sendRegistrationToServer(token: String) {
        val editor = getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
        editor.putString("FCM_TOKEN", token)
        // commit writes synchronously, so the token is on disk before the log line runs.
        editor.commit()
        logToConsole(this@MyFirebaseMessagingService, "sendRegistrationTokenToServer($token)")
    }

    override fun attachBaseContext(newBase: Context?) {
        // Every context the service uses derives from this base, so it is the one returned by
        // LocaleHelper.wrap.
        super.attachBaseContext(LocaleHelper.wrap(newBase))
    }
}
