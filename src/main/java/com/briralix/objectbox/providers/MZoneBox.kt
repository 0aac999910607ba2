/*
 * Keeps a local ObjectBox copy of the user's zones, their permissions, public users, invites and
 * invite requests, and decides when to serve from it or refetch from the server. A full fetch runs
 * getAllZonesViaBox, then processAllZonesData, which calls storeZonesToBox and the invite stores,
 * and then updateZonesToCheck, which fills the separate MMinZone box. Reads rebuild RfZoneDetails
 * from stored rows through getZoneDetailsForMZone. Freshness comes from the SharedPreferences file
 * "SHARED_PREFERENCES": a force flag plus a last-fetch timestamp older than 15 minutes. The
 * top-level request flags and listener list are shared, so overlapping full fetches are merged
 * into one.
 */
package com.briralix.objectbox.providers

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences

import com.briralix.listeners.SimpleEventListener
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.listeners.SimpleOnErrorListener
import com.briralix.listeners.SimpleResultListener
import com.briralix.managers.notifyMainDataUpdate
import com.briralix.models.Zone
import com.briralix.objectbox.models.MInvite
import com.briralix.objectbox.models.MInviteRequest
import com.briralix.objectbox.models.MMinZone
import com.briralix.objectbox.models.MPermission
import com.briralix.objectbox.models.MPermission_
import com.briralix.objectbox.models.MPublicUser
import com.briralix.objectbox.models.MZone
import com.briralix.objectbox.models.MZone_
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.listener.MyCallback
import com.briralix.retrofit.models.RfAllZones
import com.briralix.retrofit.models.RfBillingProblemDetails
import com.briralix.retrofit.models.RfInvite
import com.briralix.retrofit.models.RfInviteRequest
import com.briralix.retrofit.models.RfPermission
import com.briralix.retrofit.models.RfPostDeviceData
import com.briralix.retrofit.models.RfPostDeviceObjectData
import com.briralix.retrofit.models.RfServerAnswer
import com.briralix.retrofit.models.RfZoneDetails
import com.briralix.utils.logToConsole

import java.util.Date
import java.util.concurrent.TimeUnit

import com.briralix.objectbox.ObjectBox

/**
 * Broadcast action sent after the min-zone box is replaced, so receivers can reload it.
 */
const val MIN_ZONES_UPDATED = "MIN_ZONES_UPDATED"
private const val LAST_ZONES_FETCH_TIMESTAMP = "LAST_ZONES_FETCH_TIMESTAMP"
/**
 * Shared global state for the full-zone request: true from launch until success, error or logout.
 */
var requestToAllRunning = false
/**
 * Wall-clock millis when the running full request began; checked against a 3000 ms merge window.
 */
var requestToAllStarted = 0L
/**
 * Callers waiting on a running full request; each gets the same sorted list, then the list is
 * replaced with an empty one.
 */
var requestsToAll = mutableListOf<SimpleResultListener<List<RfZoneDetails>>>()
/**
 * Tags stored in MPermission.propertyType that mark a row's role in its zone: ordinary permission
 * list, creators, or the current user's own permission.
 */
private val PROPERTY_TYPE_LIST = "list"
private val PROPERTY_TYPE_CREATORS = "creators"
private val PROPERTY_TYPE_MY = "my"
private val minZoneBox = ObjectBox.boxStore.boxFor(MMinZone::class.java)
private val zoneBox = ObjectBox.boxStore.boxFor(MZone::class.java)
private val permissionBox = ObjectBox.boxStore.boxFor(MPermission::class.java)
private val publicUserBox = ObjectBox.boxStore.boxFor(MPublicUser::class.java)

/**
 * Serves one zone from the box unless it is missing, force is set or a full refresh is due; the
 * server path passes t.data straight to the listener without writing it to the box.
 */
fun getZoneDetailsByIdViaBox(context: Context,
                             id: Long,
                             simpleResultListener: SimpleResultListener<RfZoneDetails>,
                             force: Boolean = false) {
    val mZone = zoneBox[id]
    if (mZone == null || force || haveToUpdateAllData(context)) {
        val call = RetrofitConnectors.getMZonesConnector(context).getZoneDetails(
                RfPostDeviceObjectData(context, ZoneDetailsRequest(id)))
        call.enqueue(object : MyCallback<RfServerAnswer<RfZoneDetails>>(context) {
            override fun onSuccess(t: RfServerAnswer<RfZoneDetails>) {
                simpleResultListener.onResult(t.data)
            }
        })
    } else {
        val zoneDetails = getZoneDetailsForMZone(mZone)
        simpleResultListener.onResult(zoneDetails)
    }
}

fun updateAllData(context: Context, simpleResultListener: SimpleResultListener<List<RfZoneDetails>>?) {
    getAllZonesViaBox(context, simpleResultListener, true, null)
}

fun getAllZonesViaBox(context: Context,
                      simpleResultListener: SimpleResultListener<List<RfZoneDetails>>?,
                      forceFetch: Boolean,
                      sendRequestListener: SimpleEventListener? = null) {
    // sendRequestListener fires whenever the network path is taken, including when the call is
    // merged into a running request.
    if (forceFetch || haveToUpdateAllData(context)) {
        sendRequestListener?.onEvent(1)
        // A request started less than 3 seconds ago is still pending: wait for its result instead
        if (requestToAllRunning && simpleResultListener != null && (Date().time - requestToAllStarted) < 3000) {
            requestsToAll.add(simpleResultListener)
        } else {
            requestToAllRunning = true
            requestToAllStarted = Date().time
            val call = RetrofitConnectors.getMZonesConnector(context).getAll(
                    RfPostDeviceData(context))
            // On error only the running flag is reset; queued listeners stay in requestsToAll
            // until a later success reaches them.
            call.enqueue(object : MyCallback<RfServerAnswer<RfAllZones>>(context, object : SimpleOnErrorListener {
                override fun onError() {
                    requestToAllRunning = false
                }
            }) {
                override fun onSuccess(t: RfServerAnswer<RfAllZones>) {
                    // Storing first also saves LAST_ZONES_FETCH_TIMESTAMP, so haveToUpdateAllData
                    // reports fresh before any listener runs.
                    processAllZonesData(context, t.data)
                    val sp: SharedPreferences = context.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    val editor = sp.edit()
                    // Clears the force flag set elsewhere, so later calls within 15 minutes read
                    // from the box.
                    editor.putBoolean("HAVE_TO_UPDATE_ALL_ZONES_DATA", false)
                    editor.commit()
                    val list = sortByLastUpdated(t.data.zones)
                    simpleResultListener?.onResult(list)
                    for (listener in requestsToAll) {
                        listener.onResult(list)
                    }
                    updateZonesToCheck(context, null)
                    // Queue and flag are reset only after every waiting listener has been called,
                    // and after updateZonesToCheck has been started.
                    requestsToAll = mutableListOf()
                    requestToAllRunning = false
                }

                override fun onLoggedOut() {
                    super.onLoggedOut()
                    requestToAllRunning = false
                }
            })
        }
    } else {
        simpleResultListener?.onResult(getAllZonesFromBox())
    }
}

/**
 * Fetches the reduced zone set from the server and replaces the MMinZone box with it; the optional
 * listener runs only on success.
 */
fun updateZonesToCheck(context: Context, simpleOnCompleteListener: SimpleOnCompleteListener?) {
    val call = RetrofitConnectors.getMZonesConnector(context).getZonesToCheck(
            RfPostDeviceData(context))
    call.enqueue(object : MyCallback<RfServerAnswer<List<RfZoneDetails>>>(context) {
        override fun onSuccess(t: RfServerAnswer<List<RfZoneDetails>>) {
            logToConsole(context, "Got zone data ${t.data.size}")
            processZonesToCheck(context, t.data)
            simpleOnCompleteListener?.onComplete()
        }
    })
}

fun processZonesToCheck(context: Context,
                        data: List<RfZoneDetails>) {
    // Flattens each zone and the caller's own permission (id, visibility, state) into one MMinZone
    // row, with enum values stored by name.
    val minZones =
            data.map {
                val zone = it.zone
                MMinZone(
                        zone.id,
                        zone.name,
                        zone.description,
                        zone.pictureUrl,
                        zone.type.name,
                        zone.category.name,
                        zone.center.latitude,
                        zone.center.longitude,
                        zone.radius,
                        zone.polygonAsString,
                        zone.timestamp,
                        it.myPermission.id,
                        it.myPermission.visibility.name,
                        it.myPermission.state.name,
                        it.isFitToBilling
                )
            }
    // Whole-box replace: zones missing from this response disappear locally, and an empty list
    // leaves the box empty.
    minZoneBox.removeAll()
    minZoneBox.put(minZones)
    context.sendBroadcast(Intent(MIN_ZONES_UPDATED))
}

/**
 * Refreshes a single zone in place; unlike storeZonesToBox it leaves other zones' rows alone.
 */
fun updateOneZoneDetails(
        zoneDetail: RfZoneDetails) {
    // The old permission rows for this zone are deleted first, so the re-stored list, creators and
    // own permission replace them instead of adding to them.
    val oldPermissions = permissionBox
            .query()
            .equal(MPermission_.zoneId, zoneDetail.zone.id)
            .build()
            .find()

    permissionBox.remove(oldPermissions)
    val zones = mutableListOf<MZone>()
    val permissionsToBeStored = mutableListOf<MPermission>()
    // Keyed by user id, so a user who appears in several permissions is written once, with the
    // data from the last permission seen.
    val publicUsers = mutableMapOf<Long, MPublicUser>()
    val zone = zoneDetail.zone
    zones.add(MZone(
            id = zone.id,
            name = zone.name,
            description = zone.description,
            pictureUrl = zone.pictureUrl,
            zoneType = zone.type.name,
            zoneCategory = zone.category.name,
            centerLat = zone.center.latitude,
            centerLng = zone.center.longitude,
            radius = zone.radius,
            polygon = zone.polygonAsString,
            timestamp = zone.timestamp,
            lastUpdate = zoneDetail.lastUpdate,
            unreadMessages = zoneDetail.unreadMessages,
            totalPermissions = zoneDetail.totalPermissions,
            totalIn = zoneDetail.totalIn,
            mCursor = zoneDetail.cursor,
            sort = zoneDetail.sort,
            fitToBilling = zoneDetail.isFitToBilling,
            billingProblemCode = zoneDetail.billingProblemDetails?.code,
            billingProblemActualValue = zoneDetail.billingProblemDetails?.actualValue,
            billingProblemPossibleValue = zoneDetail.billingProblemDetails?.possibleValue,
            billingProblemHighestPlan = zoneDetail.billingProblemDetails?.highestPlan
    ))

    // Turns one permission into an MPermission row tagged with propertyType, and records its
    // public user; contact fields stay null when the permission has no contact.
    val storePermission = { it: RfPermission, propertyType: String ->
        publicUsers[it.publicUser.id] = MPublicUser(
                it.publicUser.id,
                it.publicUser.pictureUrl,
                it.publicUser.name)

        permissionsToBeStored.add(MPermission(
                internalId = 0,
                id = it.id,
                zoneId = zone.id,
                contactId = it.contact?.id,
                permissionType = it.type.name,
                visibilityType = it.visibility.name,
                state = it.state.name,
                stateTimestamp = it.stateTimestamp,
                valid = it.isValid,
                permissionTimestamp = it.timestamp,
                userId = it.publicUser.id,
                name = it.publicUser.name,
                pictureUrl = it.publicUser.pictureUrl,
                notify = it.isNotify,
                notifyMyself = it.isNotifyMyself,
                propertyType = propertyType,
                locationSettings = it.locationSettings.name,
                contactName = it.contact?.name,
                contactTimeStamp = it.contact?.timestamp,
                contactStateTimestamp = it.contact?.stateTimestamp,
                contactMuted = it.contact?.isMuted,
                zoneUpdateTimestamp = it.zoneUpdateTimestamp
        ))
    }
    zoneDetail.permissions.forEach {
        storePermission(it, PROPERTY_TYPE_LIST)
    }
    zoneDetail.creators.forEach {
        storePermission(it, PROPERTY_TYPE_CREATORS)
    }

    val myPermission = zoneDetail.myPermission
    // The caller's own permission is always stored, tagged "my", which is the row
    // getZoneDetailsForMZone later reads back as myPermission.
    storePermission(myPermission, PROPERTY_TYPE_MY)

    zoneBox.put(zones)
    permissionBox.put(permissionsToBeStored)
    // Public users are only upserted, never removed, so users from dropped permissions stay in
    // their box.
    publicUserBox.put(publicUsers.values)
}

/**
 * Persists a full server snapshot, then records the fetch time, cursor, zone count and billing
 * plan; commit() writes synchronously, so notifyMainDataUpdate observers see the new values.
 */
fun processAllZonesData(context: Context, data: RfAllZones) {
    storeZonesToBox(context, data.zones)
    val requests = data.inviteRequests
    storeInviteRequestsToBox(requests)
    val invites = data.invites
    storeInvitesToBox(invites)
    val sp: SharedPreferences = context.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
    val editor = sp.edit()
    editor.putLong(LAST_ZONES_FETCH_TIMESTAMP, Date().time)
    editor.putString("ZONES_CURSOR", data.cursor)
    // Stores the size of the full zone list returned, not a count filtered by creator.
    editor.putInt("TOTAL_CREATED_ZONES", data.zones.size)
    editor.putString("CURRENT_USER_BILLING_PLAN", data.currentUserBillingPlan)
    editor.commit()
    notifyMainDataUpdate(context)
}

/**
 * Box-only lookup that returns null when the zone is not stored and never touches the network.
 */
fun getZoneDetailsByIdFromBox(id: Long): RfZoneDetails? {
    val mZone = zoneBox[id]
    return if (mZone == null) {
        null
    } else {
        getZoneDetailsForMZone(mZone)
    }
}

fun getTimeSinceLastZonesFetch(context: Context): Long {
    val sp: SharedPreferences = context.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
    // When no fetch was ever recorded the default 0 is used, so the result is the current epoch
    // time and a refresh is always due.
    return Date().time - sp.getLong(LAST_ZONES_FETCH_TIMESTAMP, 0)
}

/**
 * True when the force flag is set or the last fetch is more than 900000 ms (15 minutes) old; for
 * example 16 minutes gives true and 14 gives false unless flagged.
 */
fun haveToUpdateAllData(context: Context): Boolean {
    return context.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("HAVE_TO_UPDATE_ALL_ZONES_DATA", false) ||
            getTimeSinceLastZonesFetch(context) > TimeUnit.MINUTES.toMillis(15)
}

/**
 * Both sorts are stable, so the second makes zoneUpdateTimestamp the main key, newest first, and
 * permission state only breaks ties. Example: timestamps 5 and 9 put 9 first whatever the states,
 * and two zones both at 7 are ordered by state.
 */
fun sortByLastUpdated(input: List<RfZoneDetails>): List<RfZoneDetails> {
    return input
            .sortedWith(compareBy({ it.myPermission.state }))
            .sortedWith(compareByDescending { it.myPermission.zoneUpdateTimestamp })
}

fun getMZoneFromBox(id: Long): MZone {
    return zoneBox[id]
}

/**
 * The lastUpdate ordering only decides ties left after sortByLastUpdated, which sets the final
 * order.
 */
fun getAllZonesFromBox(): List<RfZoneDetails> {
    val mZones = zoneBox
            .query()
            .orderDesc(MZone_.lastUpdate)
            .build()
            .find()

    val list = mutableListOf<RfZoneDetails>()
    mZones.forEach {
        list.add(getZoneDetailsForMZone(it))
    }
    return sortByLastUpdated(list)
}

/**
 * Reads the reduced rows last written by processZonesToCheck.
 */
fun getAllMinZonesFromBox(): MutableList<MMinZone> {
    return minZoneBox.getAll()
}

fun getMinZoneFromBox(id: Long): MMinZone {
    return minZoneBox[id]
}

/**
 * Zeroes the local unread counter only; does nothing if the zone is not stored.
 */
fun markChatInZoneAsRead(zoneId: Long) {
    val zone = zoneBox[zoneId]
    if (zone != null) {
        zone.unreadMessages = 0
        zoneBox.put(zone)
    }
}

/**
 * Rebuilds the network model from local rows: zone fields come from MZone, and the three
 * permission groups are read back by their propertyType tag.
 */
fun getZoneDetailsForMZone(mZone: MZone): RfZoneDetails {
    val zoneDetails = RfZoneDetails()
    zoneDetails.zone = Zone.fromMZone(mZone)
    zoneDetails.lastUpdate = mZone.lastUpdate
    zoneDetails.unreadMessages = mZone.unreadMessages
    zoneDetails.totalPermissions = mZone.totalPermissions
    zoneDetails.totalIn = mZone.totalIn
    zoneDetails.cursor = mZone.mCursor
    zoneDetails.sort = mZone.sort
    zoneDetails.isFitToBilling = mZone.fitToBilling

    val mPermissions = permissionBox
            .query()
            .equal(MPermission_.zoneId, mZone.id)
            .equal(MPermission_.propertyType, PROPERTY_TYPE_LIST)
            .build()
            .find()

    // Creators are also filtered by permission type CREATOR, so a row tagged "creators" with
    // another type is not returned.
    val mCreators = permissionBox
            .query()
            .equal(MPermission_.zoneId, mZone.id)
            .equal(MPermission_.propertyType, PROPERTY_TYPE_CREATORS)
            .equal(MPermission_.permissionType, RfPermission.PermissionType.CREATOR.name)
            .build()
            .find()

    // findFirst yields null when no "my" row exists for the zone, and that value is passed on to
    // fromMPermission.
    val mMyPermission = permissionBox
            .query()
            .equal(MPermission_.zoneId, mZone.id)
            .equal(MPermission_.propertyType, PROPERTY_TYPE_MY)
            .build()
            .findFirst()

    val permissions = mutableListOf<RfPermission>()
    mPermissions.forEach {
        val permission = RfPermission.fromMPermission(it)
        permissions.add(permission)
    }
    val creators = mutableListOf<RfPermission>()
    mCreators.forEach {
        val creator = RfPermission.fromMPermission(it)
        creators.add(creator)
    }
    zoneDetails.permissions = permissions
    zoneDetails.creators = creators
    zoneDetails.myPermission = RfPermission.fromMPermission(mMyPermission)

    // The stored billing code decides if billing problem details are rebuilt; without it the field
    // is left at its default.
    if (mZone.billingProblemCode != null) {
        zoneDetails.billingProblemDetails = RfBillingProblemDetails(
                mZone.billingProblemCode,
                mZone.billingProblemHighestPlan,
                mZone.billingProblemActualValue,
                mZone.billingProblemPossibleValue
        )
    }
    return zoneDetails
}

/**
 * Builds every zone, permission and user row in memory first, then swaps the zone and permission
 * boxes in one pass, so zones missing from the response disappear.
 */
fun storeZonesToBox(context: Context, zoneDetails: List<RfZoneDetails>) {
    val zones = mutableListOf<MZone>()
    val permissionsToBeStored = mutableListOf<MPermission>()
    val publicUsers = mutableMapOf<Long, MPublicUser>()

    zoneDetails.forEach { zoneDetail ->
        val zone = zoneDetail.zone

        zones.add(MZone(
                id = zone.id,
                name = zone.name,
                description = zone.description,
                pictureUrl = zone.pictureUrl,
                zoneType = zone.type.name,
                zoneCategory = zone.category.name,
                centerLat = zone.center.latitude,
                centerLng = zone.center.longitude,
                radius = zone.radius,
                polygon = zone.polygonAsString,
                timestamp = zone.timestamp,
                lastUpdate = zoneDetail.lastUpdate,
                unreadMessages = zoneDetail.unreadMessages,
                totalPermissions = zoneDetail.totalPermissions,
                totalIn = zoneDetail.totalIn,
                mCursor = zoneDetail.cursor,
                sort = zoneDetail.sort,
                fitToBilling = zoneDetail.isFitToBilling,
                billingProblemCode = zoneDetail.billingProblemDetails?.code,
                billingProblemActualValue = zoneDetail.billingProblemDetails?.actualValue,
                billingProblemPossibleValue = zoneDetail.billingProblemDetails?.possibleValue,
                billingProblemHighestPlan = zoneDetail.billingProblemDetails?.highestPlan
        ))

        val storePermission = { it: RfPermission, propertyType: String ->
            publicUsers[it.publicUser.id] = MPublicUser(
                    it.publicUser.id,
                    it.publicUser.pictureUrl,
                    it.publicUser.name)

            permissionsToBeStored.add(MPermission(
                    internalId = 0,
                    id = it.id,
                    zoneId = zone.id,
                    contactId = it.contact?.id,
                    permissionType = it.type.name,
                    visibilityType = it.visibility.name,
                    state = it.state.name,
                    stateTimestamp = it.stateTimestamp,
                    valid = it.isValid,
                    permissionTimestamp = it.timestamp,
                    userId = it.publicUser.id,
                    name = it.publicUser.name,
                    pictureUrl = it.publicUser.pictureUrl,
                    notify = it.isNotify,
                    notifyMyself = it.isNotifyMyself,
                    propertyType = propertyType,
                    locationSettings = it.locationSettings.name,
                    contactName = it.contact?.name,
                    contactTimeStamp = it.contact?.timestamp,
                    contactStateTimestamp = it.contact?.stateTimestamp,
                    contactMuted = it.contact?.isMuted,
                    zoneUpdateTimestamp = it.zoneUpdateTimestamp
            ))
        }
        zoneDetail.permissions.forEach {
            storePermission(it, PROPERTY_TYPE_LIST)
        }
        zoneDetail.creators.forEach {
            storePermission(it, PROPERTY_TYPE_CREATORS)
        }

        val myPermission = zoneDetail.myPermission
        storePermission(myPermission, PROPERTY_TYPE_MY)
    }
    zoneBox.removeAll()
    zoneBox.put(zones)
    // All permission rows are cleared because every zone's permissions were rebuilt above; the
    // single-zone path removes only its own zone's rows.
    permissionBox.removeAll()
    permissionBox.put(permissionsToBeStored)
    publicUserBox.put(publicUsers.values)
}

/**
 * Replaces all stored invite requests with this list, copying requester and zone fields into one
 * flat row.
 */
fun storeInviteRequestsToBox(inviteRequests: List<RfInviteRequest>) {
    val inviteRequestBox = ObjectBox.boxStore.boxFor(MInviteRequest::class.java)
    val mInviteRequests = mutableListOf<MInviteRequest>()
    inviteRequests.forEach {
        mInviteRequests.add(MInviteRequest(
                id = it.id,
                userName = it.requester.name,
                userPictureUrl = it.requester.pictureUrl,
                userId = it.requester.id,
                zoneName = it.zone.name,
                zonePictureUrl = it.zone.pictureUrl,
                zoneId = it.zone.id,
                timestamp = it.timestamp
        ))
    }
    inviteRequestBox.removeAll()
    inviteRequestBox.put(mInviteRequests)
}

/**
 * Replaces all stored invites; an empty list clears the box.
 */
fun storeInvitesToBox(invites: List<RfInvite>) {
    val inviteBox = ObjectBox.boxStore.boxFor(MInvite::class.java)
    val mInvites = mutableListOf<MInvite>()
    invites.forEach {
        mInvites.add(MInvite(
                id = it.id,
                type = it.type.name,
                secret = it.secret,
                creatorName = it.creator.name,
                creatorPictureUrl = it.creator.pictureUrl,
                zoneName = it.zone.name,
                zonePictureUrl = it.zone.pictureUrl,
                timestamp = it.timestamp
        ))
    }
    inviteBox.removeAll()
    inviteBox.put(mInvites)
}

fun getAllInvitesFromBox(): MutableList<MInvite> {
    val inviteBox = ObjectBox.boxStore.boxFor(MInvite::class.java)
    return inviteBox.all
}

/**
 * Newest invite request first, by timestamp.
 */
fun getAllInviteRequestsFromBox(): List<MInviteRequest> {
    val inviteRequestBox = ObjectBox.boxStore.boxFor(MInviteRequest::class.java)
    val all = inviteRequestBox.all
    return all.sortedWith(compareByDescending { it.timestamp })
}

/**
 * Deletes one stored request locally.
 */
fun removeInviteRequestFromBox(invite: MInviteRequest) {
    val inviteRequestBox = ObjectBox.boxStore.boxFor(MInviteRequest::class.java)
    inviteRequestBox.remove(invite)
}
