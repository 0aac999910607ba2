/*
 * Robolectric tests of the app's background work: location fixes, zone check-in and check-out, FCM
 * pushes, alarms and notifications. Each test first calls signedIn, which clears the boxes and
 * singletons an earlier test left in this JVM, grants permissions and signs in through the app's
 * own request. zonesKnown then creates zones on the server and waits until the app's boxes hold
 * them. Events are injected as Android or Play services would deliver them (PendingIntents,
 * service starts, pushes), and outcomes are read back from the server's store, the app's boxes and
 * Robolectric shadows, mostly through waits on AppStart.idleUntil whose Boolean result is
 * asserted.
 */
package com.briralix

import android.Manifest
import android.app.Activity
import android.content.ServiceConnection
import android.os.IBinder
import android.widget.TextView
import com.briralix.services.LOCATION_UPDATE_MAIN_INTENT
import com.briralix.services.MainActivityLocationUpdatesService
import com.briralix.ui.main.MainScreenActivity
import com.google.android.gms.location.LocationCallback
import android.app.ActivityManager
import android.app.Notification
import android.content.ComponentName
import android.location.LocationManager
import android.os.SystemClock
import android.provider.Settings
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.managers.DEVICE_INFORMATION
import com.briralix.managers.MyLocationManager
import com.briralix.managers.finalizeCheckLocationInZones
import com.briralix.managers.getListOfZonesToBeUpdated
import com.briralix.managers.logRequestRunning
import com.briralix.managers.processLocation
import com.briralix.managers.storeCurrentActivityType
import com.briralix.managers.updateDeviceInfo
import com.briralix.objectbox.models.MLocation
import com.briralix.objectbox.models.MLog
import com.briralix.objectbox.providers.getAllMinZonesFromBox
import com.briralix.objectbox.providers.getAllNotifications
import com.briralix.objectbox.providers.getAllZonesFromBox
import com.briralix.objectbox.providers.getMinZoneFromBox
import com.briralix.objectbox.providers.storeLog
import com.briralix.objectbox.providers.updateAllData
import com.briralix.retrofit.models.user.RfFinishRegistration
import com.briralix.services.ForegroundLocationFixService
import org.json.JSONArray
import com.briralix.ui.zoneSettings.ShareLinkActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.content.Intent
import android.location.Location
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import backend.Store
import com.briralix.broadcastReceivers.BackgroundLocationBroadcastReceiver
import com.briralix.broadcastReceivers.TransitionRecognitionActivityReceiver
import com.briralix.constants.RuntimeConstants
import com.briralix.fcm.MyFirebaseMessagingService
import com.briralix.listeners.SimpleSuccessFailureListener
import com.briralix.managers.UserManager
import com.briralix.models.MLatLng
import com.briralix.models.Zone
import com.briralix.models.ZoneCategory
import com.briralix.models.ZoneType
import com.briralix.objectbox.providers.clearAllLocations
import com.briralix.objectbox.providers.mLastKnownLocationInBox
import com.briralix.objectbox.providers.mLogBox
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.models.RfPostDeviceObjectData
import com.briralix.services.ForegroundLocationUpdatesService
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import com.google.android.gms.location.LocationResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Background location, zone check-in/out, pushes and notifications. */
@RunWith(RobolectricTestRunner::class)
class BackgroundTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
    private val server get() = AppStart.server
    /**
     * Finds this install's device on the server by matching its secret to the stored ACCESS_TOKEN.
     * single() throws if no device or more than one device matches, so this works only after
     * signedIn.
     */
    private val device: Store.Device get() = server.store.devices.values.single { it.secret == prefs.getString("ACCESS_TOKEN", null) }

    /**
     * The app's process, started by Android for a background event on a device where the user
     * signed in earlier (the app's own sign-in request, as its screens send it) and granted the
     * location and activity permissions.
     */
    private fun signedIn(email: String) {
        // The value is unused; reading server only runs its getter before anything below touches
        // the boxes.
        server
        // A new install's data: the providers' boxes outlive a test in this JVM.
        listOf(mLogBox, mLastKnownLocationInBox).forEach { it.removeAll() }
        clearAllLocations()
        // Singletons of the process: a new process makes them anew for its own context.
        MyLocationManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // WorkManager, as the manifest's startup provider sets it up in a new process.
        val config = Configuration.Builder().setDefaultProcessName(app.packageName).build()
        // setDelegate replaces the process-wide WorkManager with this one, so work enqueued during
        // the test runs with this configuration and executor.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor), true))
        // Granted on the application's shadow, so permission checks made through the application
        // context see them granted.
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION
        )
        // A device has an id; Robolectric's has none.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "android-" + email.substringBefore('@'))
        val auth = FirebaseAuth.getInstance()
        // Signing out first drops any Firebase user an earlier test left signed in, so the account
        // created next becomes the current user.
        auth.signOut()
        auth.createUserWithEmailAndPassword(email, "secret1")
        auth.verifyEmailForTest(email)
        var done = false
        // done flips only on success; a failure is ignored here and shows up as idleUntil
        // returning false, which fails the assertTrue below.
        UserManager.getInstance().loginOrRegisterDeviceViaFirebaseUser(app, object : SimpleSuccessFailureListener {
            override fun onSuccess() {
                done = true
            }

            override fun onFail(error: String?) {}
        }, null)
        assertTrue(AppStart.idleUntil { done })
        // The details the sign-up screen sends: a name and the letter avatar it uploads.
        val details = RfFinishRegistration(app).apply {
            name = email.substringBefore('@')
            pictureUrl = server.baseUrl() + "/files/avatar"
        }
        // execute() runs the request synchronously. body()!! throws on a response without a body,
        // and any status other than success fails the sign-in.
        assertEquals("success", RetrofitConnectors.getMIdentitiesConnector(app).finishRegistration(details).execute().body()!!.status)
    }

    /** The picture the zone screens upload with a zone. */
    private val picture get() = server.baseUrl() + "/files/zone"

    /**
     * Creates the zone on the server through the app's own connector, synchronously. The request
     * sends a null id and an empty point list, and the returned data is the server's copy, which
     * carries the id the tests use to look zones up.
     */
    private fun radiusZone(name: String, lat: Double, lng: Double, radius: Double): Zone =
        RetrofitConnectors.getMZonesConnector(app).create(RfPostDeviceObjectData(app,
            Zone(null, name, "", picture, ZoneType.RADIUS, ZoneCategory.HOME, MLatLng(lat, lng), radius, "[]", null)
        )).execute().body()!!.data

    /**
     * elapsedRealtimeNanos always reads the current clock. Only the wall time can be shifted by
     * the caller, as the tracking test does to simulate minutes passing.
     */
    private fun fix(lat: Double, lng: Double, accuracy: Float = 10f, time: Long = System.currentTimeMillis()) =
        Location("fused").apply {
            latitude = lat
            longitude = lng
            this.accuracy = accuracy
            this.time = time
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }

    /** The PendingIntent the app gave Play services, if it made one. */
    private fun pendingBroadcast(code: Int, intent: Intent): PendingIntent? =
        PendingIntent.getBroadcast(app, code, intent, PendingIntent.FLAG_NO_CREATE)

    /** The zones as the app fetches them (all zones, then the ones to check). */
    private fun zonesKnown(vararg zones: Zone) {
        // Asks the app to fetch its data, then waits until the minimal-zone ids equal the given
        // ids and the full-zone box holds exactly as many zones. Called with no zones, it waits
        // for both boxes to be empty.
        updateAllData(app, null)
        assertTrue(AppStart.idleUntil { getAllMinZonesFromBox().map { it.id }.toSet() == zones.map { it.id }.toSet() && getAllZonesFromBox().size == zones.size })
    }

    /** The user's membership of the zone on the server. */
    private fun permission(zone: Zone): Store.Permission = server.store.permissions[getMinZoneFromBox(zone.id).myPermissionId]!!

    /** The fused updates the app asks Play services for, found as the PendingIntent it gave them. */
    private fun fusedUpdates(): PendingIntent? = pendingBroadcast(0,
        Intent(app, BackgroundLocationBroadcastReceiver::class.java).setAction(BackgroundLocationBroadcastReceiver.ACTION_PROCESS_UPDATES))

    /** Play services delivering fixes to the PendingIntent. */
    private fun deliver(updates: PendingIntent, vararg fixes: Location) {
        // The result goes in as a fill-in intent, whose extras are merged into the PendingIntent's
        // before the receiver runs. Idling the main looper lets the receiver, and anything it
        // posts, run before the caller checks results.
        updates.send(app, 0, Intent().putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(fixes.toList())))
        ShadowLooper.idleMainLooper()
    }

    /** The services Android reports as running (Robolectric reports none by itself). */
    private fun running(vararg services: Class<*>) {
        // setServices replaces the whole list, so after each call only the given services are
        // reported as running.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(services.map {
            ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, it) }
        })
    }

    /**
     * Waits up to three seconds for a started service, but ignores the wait's result. It returns
     * null when nothing was started, so callers fail on their !!. nextStartedService also removes
     * the intent from the queue.
     */
    private fun startedService(): Intent? {
        AppStart.idleUntil(3000) { shadowOf(app).peekNextStartedService() != null }
        return shadowOf(app).nextStartedService
    }

    private fun fireSettingsAlarm() {
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // single() requires exactly one scheduled alarm, the settings alarm that is present after
        // signedIn. Firing it runs its PendingIntent, and idling the looper drains the work that
        // follows.
        alarms.fireAlarm(alarms.scheduledAlarms.single())
        ShadowLooper.idleMainLooper()
    }

    /** Another user, on another phone, joins through the share link. */
    private fun joins(email: String, code: String) {
        // Signs a second account in with raw JSON, as another phone would, and keeps the device
        // secret from the reply. Each later call sends that secret, and the last one joins using
        // the invite code.
        val login = AppStart.post("identities/loginOrRegisterDeviceViaFirebaseUser", JsonObject().apply { addProperty("idToken", "stub-token:$email:$email:true") }).asJsonObject
        val secret = login["device"].asJsonObject["secret"].asString
        AppStart.post("identities/finishRegistration", JsonObject().apply {
            addProperty("secret", secret)
            addProperty("name", email.substringBefore('@'))
            addProperty("pictureUrl", server.baseUrl() + "/files/avatar")
        })
        AppStart.post("zones/join", JsonObject().apply {
            addProperty("secret", secret)
            add("object", JsonObject().apply { addProperty("inviteCode", code) })
        })
    }

    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Test
    fun theSettingsAlarmSendsTheNewTokenAndArmsItselfAgain() {
        signedIn("h17-alarm@example.com")
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // Right after sign-in exactly one alarm must exist, and its PendingIntent must carry the
        // settings-checker action.
        val armed = alarms.scheduledAlarms.single()
        assertEquals("com.briralix.SETTINGS_CHECKER_INTENT", shadowOf(armed.operation).savedIntent.action)
        // The new token is reported to the messaging service before the alarm fires. The wait
        // below passes once the server's device holds that token.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onNewToken("fcm-token-2")

        alarms.fireAlarm(armed)

        assertTrue(AppStart.idleUntil { device.fcmToken == "fcm-token-2" })
        // After firing, exactly one alarm must be scheduled again, with the wakeup type and an
        // equal PendingIntent. This means the same operation was armed again.
        val next = alarms.scheduledAlarms.single()
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, next.type)
        assertEquals(armed.operation, next.operation)
    }

    @Test
    fun aVehicleTransitionStartsTheTrackingService() {
        signedIn("h17-transition@example.com")
        // Request code 1 with the transition receiver's component must match the PendingIntent the
        // app registered. The !! fails the test if the app never registered one.
        val transitions = pendingBroadcast(1, Intent(app, TransitionRecognitionActivityReceiver::class.java))!!
        val result = Intent()
        // Writes the result under the extra key Play services use, so the receiver can read it
        // back as an ActivityTransitionResult.
        SafeParcelableSerializer.serializeToIntentExtra(
            ActivityTransitionResult(listOf(ActivityTransitionEvent(DetectedActivity.IN_VEHICLE, ActivityTransition.ACTIVITY_TRANSITION_ENTER, 0L))),
            result, "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT"
        )

        transitions.send(app, 0, result)
        AppStart.idleUntil { shadowOf(app).peekNextStartedService() != null }

        val started = shadowOf(app).nextStartedService
        assertEquals(ForegroundLocationUpdatesService::class.java.name, started.component!!.className)
        // The detected type must reach both the service's start intent and the CURRENT_ACTIVITY
        // preference.
        assertEquals(DetectedActivity.IN_VEHICLE, started.getIntExtra("com.briralix.LocationUpdatesService.activity_type", -1))
        assertEquals(DetectedActivity.IN_VEHICLE, prefs.getInt("CURRENT_ACTIVITY", -1))
    }

    @Test
    fun serviceRequestsAreAnsweredAndAPushFromAnotherSenderIsDropped() {
        signedIn("h17-ping@example.com")
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // Builds a SERVICE-type push whose data field holds the room and the action as a JSON
        // string.
        fun request(action: String) = mapOf("data" to "{\"roomId\":\"room-1\",\"action\":\"$action\"}", "type" to "SERVICE", "timestamp" to "1")
        // One fix is stored first so the TIMELINE answer has a location to return, which is
        // checked below by its latitude.
        processLocation(app, MLocation(0, System.currentTimeMillis(), 52.52, 13.405, 10f, 0), true)

        // This push comes from another sender id and must be dropped. Only the two pushes from
        // FCM_SENDER_ID are expected to be answered.
        service.onMessageReceived(RemoteMessage("someone", "111111111111", request("PING"), null))
        service.onMessageReceived(RemoteMessage("fcm", RuntimeConstants.FCM_SENDER_ID, request("PING"), null))
        service.onMessageReceived(RemoteMessage("fcm", RuntimeConstants.FCM_SENDER_ID, request("TIMELINE"), null))

        // Answers are filtered by this device's id, because the server's store can also hold
        // answers from other devices.
        val answers = { server.store.requestAnswers.filter { it.deviceId == device.id } }
        assertTrue(AppStart.idleUntil { answers().size == 2 })
        assertEquals(listOf("PING", "TIMELINE"), answers().map { it.action }.sorted())
        assertTrue(answers().all { it.roomId == "room-1" })
        // The PING answer must carry an androidId equal to the deviceId the server recorded for
        // this device.
        assertEquals(device.deviceId, answers().single { it.action == "PING" }.data.asJsonObject["androidId"].asString)
        assertEquals(52.52, answers().single { it.action == "TIMELINE" }.data.asJsonObject["locations"].asJsonArray.single().asJsonObject["lat"].asDouble, 0.0)
    }

    @Test
    fun turningLocationOffPostsTheReminderAndTurningItOnRemovesIt() {
        signedIn("h17-providers@example.com")
        zonesKnown(radiusZone("Home", 52.52, 13.405, 300.0))
        val location = shadowOf(app.getSystemService(LocationManager::class.java))

        // Both providers are turned off. Notification id -2 must then hold the reminder, with its
        // big text and a tap that opens location settings.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        ShadowLooper.idleMainLooper()
        val reminder = notifications.getNotification(-2)!!
        assertEquals(app.getString(R.string.at_zone_needs_location_access), reminder.extras.getString(Notification.EXTRA_BIG_TEXT))
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(reminder.contentIntent).savedIntent.action)

        // Turning GPS back on alone is enough for the reminder to be removed.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        ShadowLooper.idleMainLooper()
        assertEquals(null, notifications.getNotification(-2))
    }

    @Test
    fun aBackgroundFixNearAZoneWhileDrivingStartsTrackingAndOneInsideWhileStillVerifiesIt() {
        signedIn("h17-fused@example.com")
        zonesKnown(radiusZone("Home", 52.52, 13.405, 300.0))
        // The alarm is fired before the lookup below, and the lookup must then find a
        // PendingIntent. Under FLAG_NO_CREATE it returns null, and the !! fails, when the app has
        // not requested updates.
        fireSettingsAlarm()
        val updates = fusedUpdates()!!
        // Counts the broadcasts sent so far, so the check below looks only at those the next fix
        // causes.
        val broadcasts = shadowOf(app).broadcastIntents.size

        // 52.55 is about 3.3 km north of the zone's centre (0.03° of latitude at roughly 111 km
        // per degree), far outside its 300 m radius, and the stored activity is driving. The
        // expected result is the tracking service started with that activity type and the fix
        // rebroadcast.
        storeCurrentActivityType(app, DetectedActivity.IN_VEHICLE)
        deliver(updates, fix(52.55, 13.405))
        val tracking = startedService()!!
        assertEquals(ForegroundLocationUpdatesService::class.java.name, tracking.component!!.className)
        assertEquals(DetectedActivity.IN_VEHICLE, tracking.getIntExtra("com.briralix.LocationUpdatesService.activity_type", -1))
        assertEquals(52.55, shadowOf(app).broadcastIntents.drop(broadcasts).single { it.action == "com.briralix.LOCATION_UPDATE_INTENT" }.getDoubleExtra("latitude", 0.0), 0.0)

        // With the user still and the fix at the zone's centre, the verification service must
        // start instead. Its JSON list of locations must have a first entry marked inZone.
        storeCurrentActivityType(app, DetectedActivity.STILL)
        deliver(updates, fix(52.52, 13.405))
        val verify = startedService()!!
        assertEquals(ForegroundLocationFixService::class.java.name, verify.component!!.className)
        assertEquals(true, JSONArray(verify.getStringExtra("LIST_OF_LOCATIONS")).getJSONObject(0).getBoolean("inZone"))
    }

    @Test
    fun theTrackingServiceChecksInNearAZoneAndStopsItselfFarFromIt() {
        signedIn("h17-tracking@example.com")
        val home = radiusZone("Home", 52.52, 13.405, 300.0)
        zonesKnown(home)
        fireSettingsAlarm()
        val start = Intent(app, ForegroundLocationUpdatesService::class.java)
            .putExtra("com.briralix.LocationUpdatesService.started_from_activity_tracker", true)
            .putExtra("com.briralix.LocationUpdatesService.activity_type", DetectedActivity.IN_VEHICLE)
        // Starts the service as the activity tracker would, with the driving type. startCommand(0,
        // 1) passes no flags and start id 1.
        val controller = Robolectric.buildService(ForegroundLocationUpdatesService::class.java, start).create().startCommand(0, 1)
        running(ForegroundLocationUpdatesService::class.java)
        val shown = shadowOf(controller.get()).lastForegroundNotification
        // The foreground notification must offer exactly these two actions, in this order.
        assertEquals(listOf(app.getString(R.string.i_am_not_moving), app.getString(R.string.details)), shown.actions.map { it.title.toString() })

        // A fix at Home's centre must check the user in on the server.
        deliver(fusedUpdates()!!, fix(52.52, 13.405))
        assertTrue(AppStart.idleUntil { permission(home).state == "IN" })

        // Driving, 3 km from the zone is under three minutes away.
        deliver(fusedUpdates()!!, fix(52.55, 13.405, time = System.currentTimeMillis() + 300_000))
        assertFalse(shadowOf(controller.get()).isStoppedBySelf)
        // 52.62 is about 11 km from the centre (0.10° of latitude), with five more minutes gone.
        // Only after this fix must the service have stopped itself.
        deliver(fusedUpdates()!!, fix(52.62, 13.405, time = System.currentTimeMillis() + 600_000))
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
    }

    @Test
    fun theVerificationServiceChecksInWithTheBestFixAtTheTimeItWasFirstSeen() {
        signedIn("h17-fix@example.com")
        val home = radiusZone("Home", 52.52, 13.405, 300.0)
        zonesKnown(home)
        // The fix is dated a minute ago. The check-in's timestamp must later equal this time, not
        // the time of the GPS fixes that confirm it.
        val seen = System.currentTimeMillis() - 60_000
        processLocation(app, MLocation(0, seen, 52.52, 13.405, 20f, 0))
        // Handing processLocation a fix inside Home must start the verification service. Its start
        // intent is reused below to build that service.
        val start = startedService()!!
        // The user walked lately (an activity transition was logged), so the fixes count.
        storeLog(MLog(0, System.currentTimeMillis(), MLog.TYPE.ACTIVITY_EVENT.name, "{}"))
        val controller = Robolectric.buildService(ForegroundLocationFixService::class.java, start).create().startCommand(0, 1)
        val gps = shadowOf(app.getSystemService(LocationManager::class.java))

        // Two GPS fixes in the zone, a second apart, with accuracy 15 m and then 5 m. Then 29 more
        // seconds of main-looper time pass, 30 s in all, before the check-in is checked.
        gps.simulateLocation(fix(52.5201, 13.405, 15f).apply { provider = LocationManager.GPS_PROVIDER })
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        gps.simulateLocation(fix(52.5202, 13.405, 5f).apply { provider = LocationManager.GPS_PROVIDER })
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS)

        assertTrue(AppStart.idleUntil { permission(home).state == "IN" })
        assertEquals(seen, permission(home).stateTimestamp)
        assertTrue(AppStart.idleUntil { shadowOf(controller.get()).isStoppedBySelf })
        // Finishing must also broadcast that the main data should be updated.
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "city.russ.MAIN_DATA_SHOULD_BE_UPDATED" })
    }

    @Test
    fun theDeviceInformationIsSentOnlyWhenItChanged() {
        signedIn("h17-device@example.com")
        updateDeviceInfo(app)
        // The first call must end with the device information stored under DEVICE_INFORMATION.
        assertTrue(AppStart.idleUntil { prefs.getString(DEVICE_INFORMATION, null) != null })
        // The server's token is overwritten directly. If the unchanged second call below sent the
        // data again, the server would get the old token back and the final assertEquals would
        // fail.
        device.fcmToken = "as the server had it"

        updateDeviceInfo(app)
        // commit() writes synchronously, so the third call already sees the new token.
        prefs.edit().putString("FCM_TOKEN", "fcm-token-3").commit()
        updateDeviceInfo(app)

        assertTrue(AppStart.idleUntil { device.fcmToken != "as the server had it" })
        assertEquals("fcm-token-3", device.fcmToken)
    }

    @Test
    fun aPushedCheckInIsStoredAndShownAndTheDataRefreshed() {
        signedIn("h17-push@example.com")
        val home = radiusZone("Home", 52.52, 13.405, 300.0)
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // A CHECK_IN_OUT push naming the zone by id and name, with one permission of another user
        // whose state is IN.
        val data = "{\"zone\":{\"id\":${home.id},\"name\":\"Home\",\"type\":\"RADIUS\"}," +
            "\"permissions\":[{\"state\":\"IN\",\"publicUser\":{\"id\":99,\"name\":\"Bob\"}}]}"

        service.onMessageReceived(RemoteMessage("fcm", RuntimeConstants.FCM_SENDER_ID,
            mapOf("data" to data, "type" to "CHECK_IN_OUT", "timestamp" to "1700000000000"), null))

        // Expected outcomes: a notification titled with the zone's name, with text from the
        // checked-in string, on the zones channel; the push stored as one notification; and the
        // data refreshed, after which exactly one zone is in the box.
        assertTrue(AppStart.idleUntil { notifications.allNotifications.any { it.extras.getString(Notification.EXTRA_TITLE) == "Home" } })
        val shown = notifications.allNotifications.first { it.extras.getString(Notification.EXTRA_TITLE) == "Home" }
        assertEquals(app.getString(R.string.notification_checked_in, "Bob", "Home"), shown.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(app.getString(R.string.zones_notification_channel_id), app.getSystemService(NotificationManager::class.java).getNotificationChannel(shown.channelId)?.id)
        assertEquals("CHECK_IN_OUT", getAllNotifications().single().type)
        assertTrue(AppStart.idleUntil { shadowOf(app).broadcastIntents.any { it.action == "city.russ.MAIN_DATA_UPDATED" } && getAllZonesFromBox().size == 1 })
    }

    // ---- the zone check engine's rules ----------------------------------------------------------

    @Test
    fun fixesImplyingMoreThan150KmhAreDroppedFourTimesInARow() {
        signedIn("h17-speed@example.com")
        val t = System.currentTimeMillis()
        // The first fix has no earlier fix to compare with and is accepted.
        assertTrue(processLocation(app, MLocation(0, t, 52.52, 13.405, 10f, 0), true))
        // 5 km in one minute is 300 km/h.
        val tooFast = (1..5).map { processLocation(app, MLocation(0, t + 60_000, 52.565, 13.405, 10f, 0), true) }
        // Four identical fast fixes are refused in a row, and the fifth identical one is accepted.
        assertEquals(listOf(false, false, false, false, true), tooFast)
        // 1 km in a minute more (60 km/h) passes at once.
        assertTrue(processLocation(app, MLocation(0, t + 120_000, 52.574, 13.405, 10f, 0), true))
        // Within ten seconds only a more accurate fix counts.
        assertFalse(processLocation(app, MLocation(0, t + 125_000, 52.574, 13.405, 20f, 0), true))
        // One second later, with 5 m accuracy instead of 20 m, the same place is accepted, 6 s
        // after the last accepted fix.
        assertTrue(processLocation(app, MLocation(0, t + 126_000, 52.574, 13.405, 5f, 0), true))
    }

    @Test
    fun aZoneKeepsItsStateWhileTheFixesAccuracyReachesItsEdge() {
        signedIn("h17-edge@example.com")
        val home = radiusZone("Home", 52.52, 13.405, 300.0)
        // Park is a square of 0.01° per side, from 52.60 to 52.61 north and from 13.40 to 13.41
        // east.
        val square = listOf(MLatLng(52.60, 13.40), MLatLng(52.60, 13.41), MLatLng(52.61, 13.41), MLatLng(52.61, 13.40))
        val park = RetrofitConnectors.getMZonesConnector(app).create(RfPostDeviceObjectData(app,
            Zone(null, "Park", "", picture, ZoneType.POLYGON, ZoneCategory.OTHER, MLatLng(52.605, 13.405), 0.0, square.toString(), null)
        )).execute().body()!!.data
        zonesKnown(home, park)
        val t = System.currentTimeMillis()
        // Returns the inZone values that getListOfZonesToBeUpdated reports for one zone at a
        // point. An empty list means the zone gets no entry.
        fun change(zone: Zone, lat: Double, accuracy: Float, lng: Double = 13.405) =
            getListOfZonesToBeUpdated(MLocation(0, t, lat, lng, accuracy, 0)).filter { it.zoneId == zone.id }.map { it.inZone }

        // 320 m from Home's centre (radius 300), 50 m south of Park's edge: each fix's accuracy
        // circle reaches the zone.
        for ((zone, edge, centre) in listOf(Triple(home, 52.52288, 52.52), Triple(park, 52.59955, 52.605))) {
            // 52.52288 is 0.00288° (about 320 m) north of Home's centre, 20 m past its radius, and
            // 52.59955 is 0.00045° (about 50 m) south of Park. A 60 m accuracy covers either gap,
            // so no entry is reported before the check-in.
            assertEquals(emptyList<Boolean>(), change(zone, edge, 60f))
            // Checks in from the zone's centre, then waits until the app's box shows IN.
            finalizeCheckLocationInZones(app, MLocation(0, t, centre, 13.405, 10f, 0), null, null)
            assertTrue(AppStart.idleUntil { getMinZoneFromBox(zone.id).myPermissionState == "IN" })
            assertEquals(emptyList<Boolean>(), change(zone, edge, 60f))
            // With 5 m accuracy the circle no longer reaches the zone, so an entry for leaving it
            // is reported.
            assertEquals(listOf(false), change(zone, edge, 5f))
        }
        // 50 m west of Park, by the side that closes its outline.
        assertEquals(emptyList<Boolean>(), change(park, 52.605, 60f, 13.39926))
    }

    @Test
    fun aZoneBeyondTheBillingPlanIsNeverReported() {
        signedIn("h17-billing@example.com")
        // The user had bought the family plan (up to 10 members in a zone).
        val me = server.store.users[prefs.getLong("CURRENT_USER_ID", 0)]!!
        me.billingPlan = "FAMILY"
        val home = radiusZone("Home", 52.52, 13.405, 300.0)
        val club = radiusZone("Club", 52.60, 13.405, 300.0)
        zonesKnown(home, club)
        // One share-link invite for Club, made from the user's own permission. single() expects
        // exactly one invite back.
        val link = RetrofitConnectors.getMZonesConnector(app).generateInvites(RfPostDeviceObjectData(app,
            ShareLinkActivity.GenerateInvites("share_link", getMinZoneFromBox(club.id).myPermissionId, false)
        )).execute().body()!!.data.single()
        joins("h17-billing-2@example.com", link.secret)
        joins("h17-billing-3@example.com", link.secret)
        // The family plan ended: three members are more than the free plan allows in Club.
        me.billingPlanEndTime = System.currentTimeMillis() - 1
        // Refetching lets the app learn that Club no longer fits the plan. The wait ends when
        // Club's fitToBilling flag turns false.
        updateAllData(app, null)
        assertTrue(AppStart.idleUntil { !getMinZoneFromBox(club.id).fitToBilling })
        val t = System.currentTimeMillis()

        // A fix at Home's centre still yields Home's entry, but a fix at Club's centre yields
        // nothing.
        assertEquals(listOf(home.id), getListOfZonesToBeUpdated(MLocation(0, t, 52.52, 13.405, 10f, 0)).map { it.zoneId })
        assertEquals(emptyList<Long>(), getListOfZonesToBeUpdated(MLocation(0, t, 52.60, 13.405, 10f, 0)).map { it.zoneId })
    }

    @Test
    fun aCheckWaitsForTheRunningRequestAndAFixOlderThanADaySendsTheTimeNow() {
        signedIn("h17-lock@example.com")
        val home = radiusZone("Home", 52.52, 13.405, 300.0)
        zonesKnown(home)
        val old = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2)
        // A prepared list with one change: inside Home, dated two days ago.
        val first = JSONArray().put(JSONObject().put("zoneId", home.id).put("inZone", true).put("timestamp", old))
        var done = false
        // Marks a request as running, so the check below must wait for it.
        logRequestRunning(app, true)

        finalizeCheckLocationInZones(app, MLocation(0, old, 52.52, 13.405, 10f, 0), first, object : SimpleOnCompleteListener {
            override fun onComplete() {
                done = true
            }
        })
        // Six seconds pass with the flag set, and the server still shows UNKNOWN, so nothing was
        // sent.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        assertEquals("UNKNOWN", permission(home).state)

        logRequestRunning(app, false)
        // Once the flag clears, three more seconds let the check send and complete. The stored
        // time must be later than old plus one day, so the server received a recent time instead
        // of the two-day-old one.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertTrue(AppStart.idleUntil { done })
        assertEquals("IN", permission(home).state)
        assertTrue(permission(home).stateTimestamp!! > old + TimeUnit.DAYS.toMillis(1))
    }

    /** The main screen a signed-in user opens, with the tracking service it binds. */
    private fun mainScreen(): Pair<Activity, MainActivityLocationUpdatesService> {
        // For a signed-in user, launching must open the main screen.
        val main = AppStart.launch()
        assertEquals(MainScreenActivity::class.java, main.javaClass)
        var service: MainActivityLocationUpdatesService? = null
        // Binds the service directly. BIND_AUTO_CREATE creates it if needed, and idling the looper
        // lets onServiceConnected set service before the !! below.
        app.bindService(Intent(app, MainActivityLocationUpdatesService::class.java), object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                service = (binder as MainActivityLocationUpdatesService.LocalBinder).service
            }

            override fun onServiceDisconnected(name: ComponentName?) {}
        }, Context.BIND_AUTO_CREATE)
        ShadowLooper.idleMainLooper()
        return main to service!!
    }

    private fun zoneStateShown(main: Activity): String = main.findViewById<TextView>(R.id.in_zone_info).text.toString()

    @Test
    fun theOpenMainScreenTracksEachFixAndChecksIn() {
        signedIn("h17-main@example.com")
        val home = radiusZone("Home", 52.52, 13.405, 300.0)
        zonesKnown(home)
        val (main, service) = mainScreen()
        val toMap = mutableListOf<Intent>()
        // Collects every broadcast of the main-screen location action.
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                toMap.add(intent)
            }
        }, IntentFilter(LOCATION_UPDATE_MAIN_INTENT))

        // Play services hand the callback the service registered a fix.
        val callback = MainActivityLocationUpdatesService::class.java.getDeclaredField("mLocationCallback")
            .apply { isAccessible = true }.get(service) as LocationCallback
        // Reflection reaches the private callback, so the fix enters where Play services would
        // deliver it.
        callback.onLocationResult(LocationResult.create(listOf(fix(52.52, 13.405))))
        ShadowLooper.idleMainLooper()

        // Exactly one broadcast must follow, and its source extra must be 2.
        assertEquals(2, toMap.single().getIntExtra("source", -1))
        assertTrue(AppStart.idleUntil { permission(home).state == "IN" })
        // Once the check-in lands, the zone text on the screen must change from its not-seen
        // string.
        assertTrue(AppStart.idleUntil { zoneStateShown(main) != app.getString(R.string.not_seen_in_this_zone) })
    }
}
