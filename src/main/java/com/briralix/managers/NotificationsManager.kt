/*
 * Builds and posts the app's notifications from MNotification records. processNotification queues
 * each record on WorkManager, and sendNotification posts one. It asks
 * getIntentTitleAndDescriptionOfNotificationType for the target screen, texts and pictures, adds a
 * group summary, and wakes the chat and support screens by broadcast. SERVICE notifications take
 * their own path through processServiceNotification, which answers the server and posts nothing. A
 * screen opened from a notification calls checkNotificationIntent, which marks the record read and
 * cancels the posted notification under the same id.
 */
package com.briralix.managers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.briralix.R
import com.briralix.fcm.WORK_NAME_NOTIFICATION
import com.briralix.listeners.SimpleResultListener
import com.briralix.objectbox.models.MLog
import com.briralix.objectbox.models.MNotification
import com.briralix.objectbox.providers.getAllLocations
import com.briralix.objectbox.providers.getAllLogs
import com.briralix.objectbox.providers.markNotificationAsRead
import com.briralix.objectbox.providers.updateAllData
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.listener.MyCallback
import com.briralix.retrofit.models.RfChatMessage
import com.briralix.retrofit.models.RfInvite
import com.briralix.retrofit.models.RfInviteRequest
import com.briralix.retrofit.models.RfPermission
import com.briralix.retrofit.models.RfPostDeviceObjectData
import com.briralix.retrofit.models.RfRequestAnswer
import com.briralix.retrofit.models.RfServerAnswer
import com.briralix.retrofit.models.RfSupportTicket
import com.briralix.retrofit.models.RfZoneChat
import com.briralix.retrofit.models.RfZoneDetails
import com.briralix.ui.contact.ContactsInZoneActivity
import com.briralix.ui.info.TimelineData
import com.briralix.ui.joinZone.JoinZoneActivity
import com.briralix.ui.main.MainScreenActivity
import com.briralix.ui.support.SupportTicketActivity
import com.briralix.ui.zoneSettings.ZoneSettingsActivity
import com.briralix.utils.addOverlayInOut
import com.briralix.utils.getBatteryLevel
import com.briralix.utils.getSupportTopicText
import com.briralix.utils.loadBitmapFromUrl
import com.briralix.utils.logException
import com.briralix.utils.logToConsole
import com.briralix.workers.ShowNotificationWork
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.squareup.picasso.Picasso

/**
 * Creates the channels the app's notifications are posted on.
 */
fun createNotificationChannels(context: Context) {
    // Channels exist only from Android O on; earlier versions post without them.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        return
    }
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // Each channel id also serves as its visible name. Only the service channel is low importance;
    // the others may sound and peek.
    listOf(
        R.string.service_notification_channel_id to NotificationManager.IMPORTANCE_LOW,
        R.string.location_settings_notification_channel_id to NotificationManager.IMPORTANCE_HIGH,
        R.string.service_support_channel_id to NotificationManager.IMPORTANCE_HIGH,
        R.string.zones_notification_channel_id to NotificationManager.IMPORTANCE_HIGH,
        R.string.chat_notification_channel_id to NotificationManager.IMPORTANCE_HIGH
    ).forEach { (id, importance) ->
        val channelId = context.getString(id)
        notificationManager.createNotificationChannel(NotificationChannel(channelId, channelId, importance))
    }
}

// Group keys and the ids of their summary notifications. The chat and support screens look for
// their notifications by these group keys and by the "id", "zone_id" and "ticket_id" extras.
const val GROUP_KEY_NOTIFICATIONS_CHAT = "com.briralix.GROUP_KEY_NOTIFICATIONS_CHAT"
const val GROUP_KEY_NOTIFICATIONS_OTHER = "com.briralix.GROUP_KEY_NOTIFICATIONS_OTHER"
const val GROUP_KEY_NOTIFICATIONS_ZONES = "com.briralix.GROUP_KEY_NOTIFICATIONS_ZONES"
/**
 * Summary ids are negative, while a stored notification is posted under its positive id, so a
 * summary never replaces one of those.
 */
const val SUMMARY_ID_ZONES = -3
const val SUMMARY_ID_CHAT = -4
const val SUMMARY_ID_OTHER = -5

/** The intent extra holding the stored notification's id, read by [checkNotificationIntent]. */
const val EXTRA_NOTIFICATION_ID = "notification_id"

/**
 * Entry for a pushed notification: it is stored and shown by ShowNotificationWork, queued under
 * one unique work name so notifications are handled one after another in arrival order.
 */
fun processNotification(context: Context, notification: MNotification) {
    // The record travels to the worker as JSON in the work's input data.
    logToConsole(context, "New notification: ${notification.type}")
    val workRequest = OneTimeWorkRequest.Builder(ShowNotificationWork::class.java)
        .setInputData(Data.Builder().putString("notification", Gson().toJson(notification)).build())
        .build()
    // APPEND_OR_REPLACE chains the new work after any pending work. If the existing chain failed
    // or was cancelled, a new chain is started instead of the new work being dropped.
    WorkManager.getInstance(context)
        .enqueueUniqueWork(WORK_NAME_NOTIFICATION, ExistingWorkPolicy.APPEND_OR_REPLACE, workRequest)
}

/**
 * A SERVICE notification is a request from the server, never shown. Its data is a JSON object
 * with "roomId" and "action" (a [RequestAction] name); the answer goes back through
 * Commons.requestAnswer under the same room id and action:
 * - PING: a [CommonPingData] (device id, time, battery level);
 * - TIMELINE: the stored locations and settings-check logs ([TimelineData]);
 * - UPDATE: all data is refreshed and the device info is sent again, then answered like PING.
 */
fun processServiceNotification(context: Context, notification: MNotification) {
    // Any parse or request-building error is logged, and the request goes unanswered.
    try {
        val request = JsonParser.parseString(notification.data).asJsonObject
        // A missing or JSON-null roomId becomes null and is sent back as null.
        val roomId = if (request.has("roomId") && !request.get("roomId").isJsonNull) request.get("roomId").asString else null
        // An unknown or absent action name, which throws here, falls to UNKNOWN. UNKNOWN returns
        // before any answer is sent.
        val action = try {
            RequestAction.valueOf(request.get("action").asString)
        } catch (e: Exception) {
            RequestAction.UNKNOWN
        }
        logToConsole(context, "Service request: $action, room: $roomId")

        // answerData is the payload of the answer, and each action builds it differently.
        val answerData: Any = when (action) {
            RequestAction.PING -> getPingData(context)
            // Sends every stored location, but only the settings-worker logs.
            RequestAction.TIMELINE -> TimelineData(getAllLocations(), getAllLogs(MLog.TYPE.SETTINGS_WORKER.name))
            // UPDATE answers at once with ping data. The data refresh finishes later, and only
            // then are the screens notified.
            RequestAction.UPDATE -> {
                setFlagsToUpdateAllData(context)
                updateDeviceInfo(context)
                updateAllData(context, object : SimpleResultListener<List<RfZoneDetails>> {
                    override fun onResult(result: List<RfZoneDetails>?) {
                        notifyMainDataUpdate(context)
                    }
                })
                getPingData(context)
            }
            RequestAction.UNKNOWN -> return
        }

        // The answer is sent asynchronously, and a success is only logged.
        RetrofitConnectors.getMCommonsConnector(context)
            .requestAnswer(RfPostDeviceObjectData(context, RfRequestAnswer(roomId, action.name, answerData)))
            .enqueue(object : MyCallback<RfServerAnswer<String>>(context) {
                override fun onSuccess(response: RfServerAnswer<String>?) {
                    logToConsole(context, "Answered service request: $action")
                }
            })
    } catch (e: Exception) {
        logException(context, e)
    }
}

private fun getPingData(context: Context): CommonPingData {
    // A missing ANDROID_ID falls back to an empty string, so the answer always has a device field.
    // The time is the current epoch milliseconds.
    val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    return CommonPingData(androidId, System.currentTimeMillis(), getBatteryLevel(context))
}

/**
 * Posts a notification on its channel, with a group summary, and tells the open chat and support
 * screens about new messages. Runs on the worker thread, so the pictures are loaded here.
 */
fun sendNotification(context: Context, notification: MNotification) {
    // Returns without posting when no details can be built, which covers SERVICE, unknown types
    // and unreadable data.
    val builderAndDetails = getNotificationBuilder(context, notification) ?: return
    val details = builderAndDetails.notificationDetails
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // Posted under getNotificationId. For stored notifications, checkNotificationIntent cancels
    // the same id later.
    notificationManager.notify(getNotificationId(notification), builderAndDetails.notificationBuilder.build())

    // There is one summary per group, always under the same id, so posting it again replaces the
    // earlier summary rather than adding another. Any group other than chat or other maps to the
    // zones summary, and the summary uses the channel of the latest notification.
    details.groupKey?.let { groupKey ->
        val summaryId = when (groupKey) {
            GROUP_KEY_NOTIFICATIONS_CHAT -> SUMMARY_ID_CHAT
            GROUP_KEY_NOTIFICATIONS_OTHER -> SUMMARY_ID_OTHER
            else -> SUMMARY_ID_ZONES
        }
        val summary = NotificationCompat.Builder(context, details.channelId)
            .setSmallIcon(R.drawable.ic_logo)
            .setContentTitle(context.getString(R.string.app_name))
            .setGroup(groupKey)
            .setGroupSummary(true)
            .setAutoCancel(true)
            .build()
        notificationManager.notify(summaryId, summary)
    }

    // Only chat and support notifications wake the open screens, and the broadcast is limited to
    // this app's package.
    if (notification.type == NotificationType.NEW_MESSAGE.name ||
        notification.type == NotificationType.SUPPORT_TICKET_ANSWERED.name) {
        context.sendBroadcast(Intent("city.russ.CHAT_NOTIFICATION").setPackage(context.packageName))
    }
}

/**
 * The id a notification is posted under: the stored notification's id, or for a chat message
 * (which is not stored) the message id, or else its time.
 */
private fun getNotificationId(notification: MNotification): Int {
    // A stored notification with id 42, for example, is posted as 42.
    if (notification.id > 0) {
        return notification.id.toInt()
    }
    // Without a positive id, a chat message is posted under its message id, so a repeat of the
    // same message replaces the earlier one. A parse failure or a missing message falls through to
    // the time.
    if (notification.type == NotificationType.NEW_MESSAGE.name) {
        try {
            Gson().fromJson(notification.data, RfZoneChat::class.java)?.messages?.firstOrNull()?.id?.let {
                return it.toInt()
            }
        } catch (e: Exception) {
        }
    }
    // The remainder keeps a non-negative time within Int range, where a plain toInt would wrap.
    // For example, a time of 5,000,000,000 gives 5,000,000,000 − 2 × 2,147,483,647 = 705,032,706.
    return (notification.timestamp % Int.MAX_VALUE).toInt()
}

/**
 * Builds the notification that sendNotification posts. The details decide the target, texts and
 * group. The notification id also serves as the PendingIntent request code, so each notification
 * keeps its own intent.
 */
private fun getNotificationBuilder(context: Context, notification: MNotification): NotificationBuilderAndDetails? {
    val details = getIntentTitleAndDescriptionOfNotificationType(context, notification, true) ?: return null
    val notificationId = getNotificationId(notification)

    val targetIntent = details.intent
    // When the target is the main screen, it is launched alone on a cleared task. Any other target
    // is started on top of a freshly cleared main screen.
    val intents = if (targetIntent.component?.className == MainScreenActivity::class.java.name) {
        arrayOf(targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    } else {
        // The main screen sits under the target screen, so back leads into the app.
        arrayOf(
            Intent(context, MainScreenActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK),
            targetIntent
        )
    }
    // FLAG_UPDATE_CURRENT lets a later notification with the same id refresh the extras of the
    // earlier intent. From Android 12 on, a PendingIntent must declare whether it is mutable, and
    // this one is immutable.
    val pendingIntent = PendingIntent.getActivities(
        context,
        notificationId,
        intents,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    // The chat and support screens match these extras when they clear their own notifications.
    val extras = Bundle()
    extras.putInt("id", notificationId)
    if (targetIntent.hasExtra("ticket_id")) {
        extras.putLong("ticket_id", targetIntent.getLongExtra("ticket_id", 0))
    }
    // For example, a chat intent with show_chat = 7 and no zone_id gives the notification zone_id
    // 7. An intent with neither extra gets no zone_id.
    val zoneId = if (targetIntent.hasExtra("zone_id")) targetIntent.getLongExtra("zone_id", 0)
    else targetIntent.getLongExtra("show_chat", 0)
    if (zoneId > 0) {
        extras.putLong("zone_id", zoneId)
    }

    val builder = NotificationCompat.Builder(context, details.channelId)
        .setSmallIcon(R.drawable.ic_logo)
        .setContentTitle(details.title)
        .setContentText(details.description)
        .setWhen(notification.timestamp)
        .setShowWhen(true)
        .setAutoCancel(true)
        .setContentIntent(pendingIntent)
        .addExtras(extras)
        .setPriority(NotificationCompat.PRIORITY_HIGH)
    details.bitmap?.let { builder.setLargeIcon(it) }
    details.groupKey?.let { builder.setGroup(it) }
    // A picture message shows the picture expanded, with the description below it. Anything else
    // expands to bigText, or to the description when bigText is null.
    if (details.bigBitmap != null) {
        builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(details.bigBitmap).setSummaryText(details.description))
    } else {
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(details.bigText ?: details.description))
    }
    return NotificationBuilderAndDetails(builder, details)
}

/**
 * What a notification is about, read from its JSON data, which per type is:
 * - INVITE_CREATED: an RfInvite (creator, zone, inviteeRole, secret);
 * - INVITE_REQUEST_CREATED, INVITE_REQUEST_ACCEPTED, INVITE_REQUEST_REJECTED: an RfInviteRequest
 *   (requester, zone);
 * - INVITE_ACCEPTED, INVITE_REJECTED, USER_JOINED_ZONE, USER_LEAVED_ZONE, CHECK_IN_OUT: an
 *   RfZoneDetails whose first permission is the user it is about (for CHECK_IN_OUT with its IN/OUT
 *   state);
 * - ADMIN_APPLIED, ADMIN_REVOKED, PERMISSION_REMOVED_BY_ADMIN, ZONE_DELETED: an RfZoneDetails
 *   (the zone);
 * - NEW_MESSAGE: an RfZoneChat (the zone and the new message with its author);
 * - SUPPORT_TICKET_ANSWERED: an RfSupportTicket (id, topic, lastMessage).
 * Returns the intent of the screen to open, the texts, the pictures (loaded only with
 * loadBitmaps, off the main thread), group and channel; null for SERVICE, an unknown type or data
 * that cannot be read.
 */
fun getIntentTitleAndDescriptionOfNotificationType(
    context: Context,
    notification: MNotification,
    loadBitmaps: Boolean
): MNotificationDetails? {
    // Any exception is logged and yields null. This includes an unknown type name in valueOf and a
    // field missing from the JSON.
    try {
        val type = NotificationType.valueOf(notification.type)
        val gson = Gson()
        val zonesChannel = context.getString(R.string.zones_notification_channel_id)
        // Each branch parses the data as its type's model and fills MNotificationDetails by
        // position. All invite and zone branches use the zones group and channel.
        val details: MNotificationDetails = when (type) {
            NotificationType.INVITE_CREATED -> {
                val invite = gson.fromJson(notification.data, RfInvite::class.java)
                val intent = Intent(context, JoinZoneActivity::class.java)
                // The invite secret is handed to the join screen as code.
                intent.putExtra("code", invite.secret)
                val invitation = context.getString(
                    if (invite.inviteeRole == RfPermission.PermissionType.CREATOR) R.string.invites_you_to_be_admin
                    else R.string.invites_you_to_be_member
                )
                // The title is the zone name. With no creator, the leading space left in the
                // description is trimmed away.
                MNotificationDetails(
                    intent, invite.zone.name, "${invite.creator?.name ?: ""} $invitation ${invite.zone.name}".trim(),
                    invite.creator?.pictureUrl, null, null, null, null, false,
                    GROUP_KEY_NOTIFICATIONS_ZONES, zonesChannel
                )
            }
            NotificationType.INVITE_REQUEST_CREATED,
            NotificationType.INVITE_REQUEST_ACCEPTED,
            NotificationType.INVITE_REQUEST_REJECTED -> {
                val inviteRequest = gson.fromJson(notification.data, RfInviteRequest::class.java)
                val zoneName = inviteRequest.zone.name
                val intent: Intent
                val description: String
                val imageUrl: String?
                when (type) {
                    NotificationType.INVITE_REQUEST_CREATED -> {
                        // The requests are answered on the contacts tab.
                        intent = Intent(context, MainScreenActivity::class.java).putExtra("show_page", 1)
                        description = context.getString(R.string.notification_invite_request_created, inviteRequest.requester?.name ?: "", zoneName)
                        imageUrl = inviteRequest.requester?.pictureUrl
                    }
                    NotificationType.INVITE_REQUEST_ACCEPTED -> {
                        // An accepted request opens the zone's contact list, since the requester
                        // is now a member.
                        intent = Intent(context, ContactsInZoneActivity::class.java).putExtra("zone_id", inviteRequest.zone.id)
                        description = context.getString(R.string.notification_invite_request_accepted, zoneName)
                        imageUrl = inviteRequest.zone.pictureUrl
                    }
                    else -> {
                        intent = Intent(context, MainScreenActivity::class.java)
                        description = context.getString(R.string.notification_invite_request_rejected, zoneName)
                        imageUrl = inviteRequest.zone.pictureUrl
                    }
                }
                MNotificationDetails(
                    intent, zoneName, description, imageUrl, null, null, null, null, false,
                    GROUP_KEY_NOTIFICATIONS_ZONES, zonesChannel
                )
            }
            NotificationType.INVITE_ACCEPTED,
            NotificationType.INVITE_REJECTED,
            NotificationType.USER_JOINED_ZONE,
            NotificationType.USER_LEAVED_ZONE,
            NotificationType.CHECK_IN_OUT -> {
                val zoneDetails = gson.fromJson(notification.data, RfZoneDetails::class.java)
                val zone = zoneDetails.zone
                // The first permission is taken as the user the notification is about. With none,
                // the name is empty and inZone is false.
                val permission = zoneDetails.permissions?.firstOrNull()
                val userName = permission?.publicUser?.name ?: ""
                val inZone = permission?.state == RfPermission.StateType.IN
                // For CHECK_IN_OUT, any state other than IN reads as checked out.
                val description = when (type) {
                    NotificationType.INVITE_ACCEPTED -> context.getString(R.string.notification_invite_accepted, userName, zone.name)
                    NotificationType.INVITE_REJECTED -> context.getString(R.string.notification_invite_rejected, userName, zone.name)
                    NotificationType.USER_JOINED_ZONE -> context.getString(R.string.notification_user_joined_zone, userName, zone.name)
                    NotificationType.USER_LEAVED_ZONE -> context.getString(R.string.notification_user_left_zone, userName, zone.name)
                    else -> context.getString(
                        if (inZone) R.string.notification_checked_in else R.string.notification_checked_out,
                        userName, zone.name
                    )
                }
                val intent = Intent(context, ContactsInZoneActivity::class.java).putExtra("zone_id", zone.id)
                if (type == NotificationType.CHECK_IN_OUT) {
                    // The zone picture with the member's picture in a ring: green while inside.
                    MNotificationDetails(
                        intent, zone.name, description, zone.pictureUrl, permission?.publicUser?.pictureUrl,
                        null, null, null, inZone, GROUP_KEY_NOTIFICATIONS_ZONES, zonesChannel
                    )
                } else {
                    // Other types show the member's picture, or the zone's picture when the member
                    // has none. inZone is passed along, but only the CHECK_IN_OUT overlay uses it.
                    MNotificationDetails(
                        intent, zone.name, description, permission?.publicUser?.pictureUrl ?: zone.pictureUrl, null,
                        null, null, null, inZone, GROUP_KEY_NOTIFICATIONS_ZONES, zonesChannel
                    )
                }
            }
            NotificationType.ADMIN_APPLIED,
            NotificationType.ADMIN_REVOKED,
            NotificationType.PERMISSION_REMOVED_BY_ADMIN,
            NotificationType.ZONE_DELETED -> {
                // Only the zone part of the details is read.
                val zone = gson.fromJson(notification.data, RfZoneDetails::class.java).zone
                val intent: Intent
                val description: String
                when (type) {
                    NotificationType.ADMIN_APPLIED -> {
                        intent = Intent(context, ZoneSettingsActivity::class.java).putExtra("zone_id", zone.id)
                        description = context.getString(R.string.notification_admin_applied, zone.name)
                    }
                    NotificationType.ADMIN_REVOKED -> {
                        intent = Intent(context, ZoneSettingsActivity::class.java).putExtra("zone_id", zone.id)
                        description = context.getString(R.string.notification_admin_revoked, zone.name)
                    }
                    NotificationType.PERMISSION_REMOVED_BY_ADMIN -> {
                        intent = Intent(context, MainScreenActivity::class.java)
                        description = context.getString(R.string.notification_permission_removed, zone.name)
                    }
                    else -> {
                        intent = Intent(context, MainScreenActivity::class.java)
                        description = context.getString(R.string.notification_zone_deleted, zone.name)
                    }
                }
                MNotificationDetails(
                    intent, zone.name, description, zone.pictureUrl, null, null, null, null, false,
                    GROUP_KEY_NOTIFICATIONS_ZONES, zonesChannel
                )
            }
            NotificationType.NEW_MESSAGE -> {
                val zoneChat = gson.fromJson(notification.data, RfZoneChat::class.java)
                val zone = zoneChat.zone
                val message = zoneChat.messages?.firstOrNull()
                val userName = message?.user?.name ?: ""
                // For an image message, the message text is the picture's URL. It is passed as
                // subImageUrl and loaded as the big picture.
                val isImage = message?.type == RfChatMessage.Type.IMAGE
                val description = if (isImage) context.getString(R.string.notification_new_image_message, userName)
                else "$userName: ${message?.message ?: ""}"
                // The main screen opens the zone's chat.
                val intent = Intent(context, MainScreenActivity::class.java).putExtra("show_chat", zone.id)
                // show_chat carries the zone id, which getNotificationBuilder copies into the
                // zone_id extra.
                MNotificationDetails(
                    intent, zone.name, description, message?.user?.pictureUrl, if (isImage) message?.message else null,
                    null, null, null, false, GROUP_KEY_NOTIFICATIONS_CHAT,
                    context.getString(R.string.chat_notification_channel_id)
                )
            }
            NotificationType.SUPPORT_TICKET_ANSWERED -> {
                val ticket = gson.fromJson(notification.data, RfSupportTicket::class.java)
                val intent = Intent(context, SupportTicketActivity::class.java).putExtra("ticket_id", ticket.id)
                // Uses the answer text first, then the topic's text, and an empty string when
                // neither exists.
                val description = ticket.lastMessage?.message
                    ?: ticket.topic?.let { getSupportTopicText(context, it) } ?: ""
                MNotificationDetails(
                    intent, context.getString(R.string.notification_support_ticket_answered), description,
                    ticket.lastMessage?.user?.pictureUrl, null, null, null, null, false,
                    GROUP_KEY_NOTIFICATIONS_OTHER, context.getString(R.string.service_support_channel_id)
                )
            }
            // SERVICE never becomes a visible notification.
            NotificationType.SERVICE -> return null
        }
        // Only stored notifications carry their id in the intent, so checkNotificationIntent can
        // mark them read when the screen opens.
        if (notification.id > 0) {
            details.intent.putExtra(EXTRA_NOTIFICATION_ID, notification.id)
        }
        // Without loadBitmaps, the details keep only URLs. Loading blocks on the network, so it is
        // for background callers.
        if (loadBitmaps) {
            loadNotificationBitmaps(context, type, details)
        }
        return details
    } catch (e: Exception) {
        logException(context, e)
        return null
    }
}

/** Loads the large icon and, for a picture message, the picture itself. Blocks: worker thread only. */
private fun loadNotificationBitmaps(context: Context, type: NotificationType, details: MNotificationDetails) {
    val imageUrl = details.imageUrl
    val subImageUrl = details.subImageUrl
    // A CHECK_IN_OUT notification with both pictures gets the combined overlay; otherwise the main
    // picture is loaded alone. A failed overlay is logged and leaves no large icon.
    if (type == NotificationType.CHECK_IN_OUT && !imageUrl.isNullOrEmpty() && !subImageUrl.isNullOrEmpty()) {
        try {
            details.bitmap = addOverlayInOut(context, imageUrl, subImageUrl, details.inZone)
        } catch (e: Exception) {
            logException(context, e)
        }
    } else if (!imageUrl.isNullOrEmpty()) {
        details.bitmap = loadBitmapFromUrl(context, imageUrl)
    }
    if (type == NotificationType.NEW_MESSAGE && !subImageUrl.isNullOrEmpty()) {
        try {
            // Picasso's get loads synchronously and throws on errors, which are logged. The
            // message is then shown with big text instead.
            details.bigBitmap = Picasso.get().load(subImageUrl).get()
        } catch (e: Exception) {
            logException(context, e)
        }
    }
}

/**
 * Handles a screen opened from a notification: the stored notification it came from is marked
 * read and its posted notification is removed.
 */
fun checkNotificationIntent(intent: Intent?, context: Context) {
    // A missing intent or extra reads as 0, and nothing happens.
    val notificationId = intent?.getLongExtra(EXTRA_NOTIFICATION_ID, 0L) ?: 0L
    if (notificationId > 0) {
        markNotificationAsRead(notificationId)
        // The id is narrowed to Int, the same conversion getNotificationId applies when posting.
        closeNotificationById(context, notificationId.toInt())
    }
}

fun closeNotificationById(context: Context, id: Int) {
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // Removes the posted notification with this id; an id that is not showing leaves everything
    // unchanged.
    notificationManager.cancel(id)
}
