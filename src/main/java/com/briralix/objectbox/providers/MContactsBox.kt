/*
 * Keeps contacts, their zone states, public users and permission-based members in ObjectBox and
 * refreshes contacts from the backend through Retrofit when a refresh is forced, the last fetch is
 * over 15 minutes old, or a shared-preferences flag asks for one. getAllContactsViaBox either
 * answers from getCachedContacts or sends one request; on success, storeContacts replaces both
 * contact boxes and records the cursor and fetch time, and then the caller and any joined
 * listeners get the result. Top-level mutable state shared by every caller merges overlapping
 * contact requests and overlapping public-user requests per id. The other functions edit stored
 * contacts and permissions or build sorted member lists.
 */
package com.briralix.objectbox.providers

import android.content.Context
import android.content.SharedPreferences

import com.briralix.listeners.SimpleEventListener
import com.briralix.listeners.SimpleOnErrorListener
import com.briralix.listeners.SimpleResultListener
import com.briralix.managers.LocationSettingsResult
import com.briralix.managers.UserManager
import com.briralix.models.Contact
import com.briralix.models.Zone
import com.briralix.models.ZoneAndState
import com.briralix.objectbox.models.MContact
import com.briralix.objectbox.models.MContactZoneAndState
import com.briralix.objectbox.models.MContactZoneAndState_
import com.briralix.objectbox.models.MContact_
import com.briralix.objectbox.models.MPermission
import com.briralix.objectbox.models.MPermission_
import com.briralix.objectbox.models.MPublicUser
import com.briralix.objectbox.models.MPublicUser_
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.listener.MyCallback
import com.briralix.retrofit.models.RfContact
import com.briralix.retrofit.models.RfPermission
import com.briralix.retrofit.models.RfPostDeviceObjectData
import com.briralix.retrofit.models.RfServerAnswer
import com.briralix.retrofit.models.RfZoneDetailsAndUserState
import com.briralix.retrofit.models.user.RfContactInformation
import com.briralix.retrofit.models.user.RfContactsInformation
import com.briralix.retrofit.models.user.RfUser

import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit

import com.briralix.objectbox.ObjectBox

/**
 * Key in "SHARED_PREFERENCES" holding the epoch millis of the last stored contacts answer;
 * storeContacts writes it and haveToUpdateContactsData reads it.
 */
private const val LAST_CONTACTS_FETCH_TIMESTAMP: String = "LAST_CONTACTS_FETCH_TIMESTAMP"

/**
 * Set when a contacts request is sent; onSuccess and onError clear it.
 */
var requestToContactsRunning = false
/**
 * Epoch millis when the current contacts request was sent. If it started at 10_000, a call at
 * 12_500 (2_500 ms later) joins it, while a call at 13_500 sends a new request even if the flag is
 * still true.
 */
var requestToContactsStarted = 0L
/**
 * Listeners that joined an in-flight request; on success each gets the same data and the list is
 * replaced. The error path resets only the running flag and leaves this list as it is.
 */
var requestsToContacts: MutableList<SimpleResultListener<RfContactsInformation>> =
    mutableListOf<SimpleResultListener<RfContactsInformation>>()

/**
 * These boxes are opened when the file's top-level properties are initialised, so
 * ObjectBox.boxStore must already be ready before any function here is first used.
 */
private val permissionBox = ObjectBox.boxStore.boxFor(MPermission::class.java)
private val contactBox = ObjectBox.boxStore.boxFor(MContact::class.java)
private val contactZoneAndStateBox = ObjectBox.boxStore.boxFor(MContactZoneAndState::class.java)

/**
 * Delivers contacts only through simpleResultListener. A forced or stale refresh goes to the
 * network, and the listener is called only if the request succeeds. Otherwise the listener is
 * called synchronously with the cached data. sendRequestListener fires with 0 only when a new
 * request is actually sent, never for joined or cached calls.
 */
fun getAllContactsViaBox(
        context: Context,
        simpleResultListener: SimpleResultListener<RfContactsInformation>,
        forceFetch: Boolean,
        includeMyself: Boolean,
        sendRequestListener: SimpleEventListener?
) {

    if (forceFetch || haveToUpdateContactsData(context)) {
        // a request started less than 3 seconds ago is joined instead of sending another one
        if (requestToContactsRunning && Date().time - requestToContactsStarted < 3000) {
            // A joined listener gets no cached data now; it waits for the in-flight answer.
            requestsToContacts.add(simpleResultListener)
        } else {

            requestToContactsRunning = true
            requestToContactsStarted = Date().time

            sendRequestListener?.onEvent(0)

            // The error listener only resets requestToContactsRunning, so on failure neither this
            // caller nor joined listeners are called.
            RetrofitConnectors.getMContactsConnector(context).getContacts(RfPostDeviceObjectData(context, ContactsRequest(null, false, includeMyself))).enqueue(object : MyCallback<RfServerAnswer<RfContactsInformation>>(context, object : SimpleOnErrorListener {
                override fun onError() {
                    requestToContactsRunning = false
                }
            }) {
                override fun onSuccess(t: RfServerAnswer<RfContactsInformation>?) {
                    // Storing before notifying means listeners and later getCachedContacts calls
                    // see the same data. t!! assumes the answer is not null.
                    storeContacts(context, t!!.data)
                    val sharedPreferences = context.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    val editor = sharedPreferences.edit()
                    // Clears the forced-refresh flag that haveToUpdateContactsData checks; commit
                    // writes synchronously before listeners run.
                    editor.putBoolean("HAVE_TO_UPDATE_ALL_CONTACTS_DATA", false)
                    editor.commit()

                    simpleResultListener.onResult(t.data)

                    // This loop variable shadows the parameter, which was already notified above.
                    for (simpleResultListener in requestsToContacts) {
                        simpleResultListener.onResult(t.data)
                    }

                    requestToContactsRunning = false
                    // A new list replaces the old one instead of clearing it.
                    requestsToContacts = mutableListOf()
                }
            })
        }
    } else {
        simpleResultListener.onResult(getCachedContacts(context = context))
    }
}

/**
 * Returns false when the flag was never written; nothing in this file writes it.
 */
fun haveToUpdateLocalContactsData(context: Context): Boolean {
    return context.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("HAVE_TO_UPDATE_LOCAL_CONTACTS_DATA", false)
}

fun haveToUpdateContactsData(context: Context): Boolean {
    val sharedPreferences = context.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
    val currentTimestamp = Date().time
    // 15 minutes is 900_000 ms. With no stored timestamp the default 0 makes the difference huge,
    // so the first call always fetches; a fetch 600_000 ms ago gives false unless the flag below
    // is set.
    val needToPerformBackendFetch = currentTimestamp - sharedPreferences.getLong(LAST_CONTACTS_FETCH_TIMESTAMP, 0) > TimeUnit.MINUTES.toMillis(15)
    return needToPerformBackendFetch || sharedPreferences.getBoolean("HAVE_TO_UPDATE_ALL_CONTACTS_DATA", false)
}

/**
 * Rebuilds a server-shaped answer from the boxes; the cursor is null if no answer was ever stored.
 * Each contact costs one zone-state query, and the list ends up sorted by contact stateTimestamp,
 * newest first.
 */
fun getCachedContacts(context: Context): RfContactsInformation {
    val contacts = contactBox.all
    val rfAnswer = RfContactsInformation()
    rfAnswer.cursor = context.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("CONTACTS_CURSOR", null)
    val contactDetailsList = mutableListOf<RfContactInformation>()

    for (mContact in contacts) {
        val rfContactInformation = RfContactInformation()

        val rfUser = RfUser()
        rfUser.pictureUrl = mContact.userPictureUrl
        rfUser.name = mContact.userName
        rfUser.id = mContact.userId
        rfContactInformation.user = rfUser
        // valueOf throws if the stored string is not a constant name; storeContacts always writes
        // a name, falling back to NO_DEVICE_REGISTERED.
        rfContactInformation.locationSettings = LocationSettingsResult.valueOf(mContact.locationSettings)
        rfContactInformation.lastKnownLocation = mContact.lastKnowLocation


        val rfContact = RfContact(
                mContact.contactId,
                mContact.contactTimestamp,
                mContact.contactStateTimestamp,
                mContact.contactName,
                mContact.muted
        )

        rfContactInformation.contact = rfContact

        rfContactInformation.isFitToBilling = mContact.fitToBilling

        // Zone rows are linked to a contact only by the contactId column written in storeContacts.
        val contactZoneAndStates = contactZoneAndStateBox.query().equal(MContactZoneAndState_.contactId, mContact.contactId).build().find()

        val zoneAndStates = mutableListOf<RfZoneDetailsAndUserState>()

        for (contactZoneAndState in contactZoneAndStates) {
            val zone = Zone(
                    contactZoneAndState.id,
                    contactZoneAndState.name,
                    contactZoneAndState.description,
                    contactZoneAndState.pictureUrl,
                    contactZoneAndState.zoneType,
                    contactZoneAndState.zoneCategory,
                    contactZoneAndState.centerLat,
                    contactZoneAndState.centerLng,
                    contactZoneAndState.radius,
                    contactZoneAndState.polygon,
                    contactZoneAndState.timestamp
            )

            val userState = RfPermission(
                    contactZoneAndState.state,
                    contactZoneAndState.stateTimestamp,
                    contactZoneAndState.visibility
            )

            zoneAndStates.add(
                    RfZoneDetailsAndUserState(
                            zone,
                            userState,
                            contactZoneAndState.fitToBilling
                    )
            )
        }

        rfContactInformation.zoneAndStates = zoneAndStates

        contactDetailsList.add(rfContactInformation)
    }

    // sortedWith is stable, so contacts with equal stateTimestamp keep box order.
    rfAnswer.list = contactDetailsList.sortedWith(compareByDescending { it.contact.stateTimestamp })

    return rfAnswer
}

fun hasContacts(): Boolean {
    return contactBox.count() > 0
}

/**
 * Removes every contact and zone-state row before writing, so contacts missing from the answer
 * disappear from the cache; callers see an empty cache while this runs.
 */
private fun storeContacts(context: Context, rfContactsInformation: RfContactsInformation) {
    contactBox.removeAll()
    contactZoneAndStateBox.removeAll()

    for (rfCi in rfContactsInformation.list) {
        val contact = MContact(
                rfCi.contact.id,
                rfCi.contact.stateTimestamp,
                rfCi.contact.timestamp,
                rfCi.contact.name,
                rfCi.lastKnownLocation,
                (rfCi.locationSettings?:LocationSettingsResult.NO_DEVICE_REGISTERED).name,
                rfCi.user.pictureUrl,
                rfCi.user.name,
                rfCi.user.id,
                rfCi.contact.isMuted,
                rfCi.isFitToBilling
        )

        contactBox.put(contact)

        for (contactZoneAndState in rfCi.zoneAndStates) {
            // Id 0 makes ObjectBox assign a new id on put, which is fine because all old rows were
            // just removed.
            val contactState = MContactZoneAndState(
                    0,
                    rfCi.contact.id,
                    contactZoneAndState.zone.id,
                    contactZoneAndState.zone.name,
                    contactZoneAndState.zone.description,
                    contactZoneAndState.zone.pictureUrl,
                    contactZoneAndState.zone.type.name,
                    contactZoneAndState.zone.category.name,
                    contactZoneAndState.zone.centerLat,
                    contactZoneAndState.zone.centerLng,
                    contactZoneAndState.zone.radius,
                    contactZoneAndState.zone.polygonAsString,
                    contactZoneAndState.userPermission.timestamp,
                    contactZoneAndState.userPermission.visibility.name,
                    contactZoneAndState.userPermission.state.name,
                    contactZoneAndState.userPermission.stateTimestamp,
                    contactZoneAndState.isFitToBilling
            )

            contactZoneAndStateBox.put(contactState)
        }
    }

    val sharedPreferences = context.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
    val currentTimestamp = Date().time
    val editor: SharedPreferences.Editor = sharedPreferences.edit()
    // Read back by getCachedContacts as the answer's cursor.
    editor.putString("CONTACTS_CURSOR", rfContactsInformation.cursor)
    // Restarts the 15-minute window in haveToUpdateContactsData.
    editor.putLong(LAST_CONTACTS_FETCH_TIMESTAMP, currentTimestamp)
    editor.commit()
}

/**
 * Pending public-user callbacks by user id; a null or absent entry means no request for that id is
 * running.
 */
var publicUserRequests: MutableMap<Long, MutableList<SimpleResultListener<MPublicUser>>?> = HashMap()
/**
 * Passes one null-filtering wrapper as both listeners, so simpleResultListenerNow is called only
 * with a real user: at once from the cache, or later when a fetch succeeds. If the fetch fails, it
 * is never called.
 */
fun getPublicUserAsync(context: Context, id: Long, simpleResultListenerNow: SimpleResultListener<MPublicUser>) {

    getPublicUser(
            context,
            id,
            object : SimpleResultListener<MPublicUser> {
                override fun onResult(t: MPublicUser?) {
                    if (t != null) {
                        simpleResultListenerNow.onResult(t)
                    }
                }
            },
            object : SimpleResultListener<MPublicUser> {
                override fun onResult(t: MPublicUser?) {
                    if (t != null) {
                        simpleResultListenerNow.onResult(t)
                    }
                }
            }
    )
}

/**
 * simpleResultListenerNow always fires synchronously with the cached user or null.
 * simpleResultListenerCallback fires only after a cache miss, when the backend answer arrives.
 */
fun getPublicUser(context: Context, id: Long, simpleResultListenerNow: SimpleResultListener<MPublicUser>, simpleResultListenerCallback: SimpleResultListener<MPublicUser>) {
    val publicUserBox = ObjectBox.boxStore.boxFor(MPublicUser::class.java)

    var publicUser = publicUserBox.query().equal(MPublicUser_.id, id).build().findFirst()

    if (publicUser != null) {
        simpleResultListenerNow.onResult(publicUser)
    } else {

        simpleResultListenerNow.onResult(null)

        // only the first request for an id goes to the backend, later ones wait for its answer
        if (publicUserRequests[id] == null) {
            publicUserRequests[id] = mutableListOf()
            // The first callback is queued before the request is enqueued, so the success loop
            // includes it.
            publicUserRequests[id]?.add(simpleResultListenerCallback)

            RetrofitConnectors.getMContactsConnector(context).getPublicUser(RfPostDeviceObjectData(context, id)).enqueue(object : MyCallback<RfServerAnswer<RfUser>>(context, object : SimpleOnErrorListener {
                override fun onError() {
                    // Clearing the entry on error lets the next cache miss for this id start a
                    // new request.
                    publicUserRequests[id] = null
                }
            }) {
                override fun onSuccess(t: RfServerAnswer<RfUser>?) {
                    // Reassigning the captured var lets the stored object be the one handed to
                    // every listener.
                    publicUser = MPublicUser(
                            t!!.data.id,
                            t.data.pictureUrl,
                            t.data.name
                    )

                    publicUserBox.put(publicUser)

                    // The !! relies on the entry created above still being present; only success
                    // and error reset it.
                    for (requestListener in publicUserRequests[id]!!) {
                        requestListener.onResult(publicUser)
                    }

                    // Resetting the entry means the next cache miss for this id sends a fresh
                    // request.
                    publicUserRequests[id] = null
                }
            })
        } else {
            // A later miss while the request is pending just waits for the same answer.
            publicUserRequests[id]?.add(simpleResultListenerCallback)
        }
    }
}

/**
 * Extension form of [getPublicUser] for callers holding a context.
 */
@JvmName("getPublicUserExt")
fun Context.getPublicUser(id: Long, simpleResultListenerNow: SimpleResultListener<MPublicUser>, simpleResultListenerCallback: SimpleResultListener<MPublicUser>) =
    getPublicUser(this, id, simpleResultListenerNow, simpleResultListenerCallback)

/**
 * Empties the public-user cache, so the next getPublicUser for any id misses and fetches again.
 */
fun cleanPublicUsers() {
    val publicUserBox = ObjectBox.boxStore.boxFor(MPublicUser::class.java)
    publicUserBox.removeAll()
}

/**
 * Matches contact.id against the box id property and updates only when exactly one row is found;
 * zero matches leave the store unchanged. Zone states are left untouched.
 */
fun updateContact(contact: RfContact) {
    val contactInfos = contactBox.query().equal(MContact_.__ID_PROPERTY, contact.id).build().find()

    if (contactInfos.size == 1) {
        val contactInfo = contactInfos[0]

        contactInfo.contactName = contact.name
        contactInfo.contactStateTimestamp = contact.stateTimestamp
        contactInfo.contactTimestamp = contact.timestamp
        contactInfo.muted = contact.isMuted

        contactBox.put(contactInfo)
    }
}

/**
 * Copies the contact fields into every permission of userId, or nulls them when contact is null,
 * then writes all of them back in one put.
 */
fun updateContactForAllPermissionsByUser(userId: Long, contact: RfContact?) {
    val permissions = permissionBox.query().equal(MPermission_.userId, userId).build().find()

    for (permission in permissions) {
        if(contact != null){
            permission.contactId = contact.id
            permission.contactName = contact.name
            permission.contactStateTimestamp = contact.stateTimestamp
            permission.contactTimeStamp = contact.timestamp
        }
        else{
            permission.contactId = null
            permission.contactName = null
            permission.contactStateTimestamp = null
            permission.contactTimeStamp = null
        }
    }

    permissionBox.put(permissions)
}

/**
 * Groups cached permissions by userId, skipping the current user, into one Contact per user whose
 * zoneAndStates get one entry per permission. For permissions A(stateTimestamp 5) and B(9) of one
 * user, the Contact holds both zones and takes B as its permission. The result is sorted newest
 * first and delivered synchronously.
 */
fun getCachedMembers(context: Context, simpleResultListener: SimpleResultListener<List<Contact>>) {

    val currentUserId = UserManager.getInstance().getCurrentUserId(context)

    val permissions = permissionBox.all

    val memberMap = linkedMapOf<Long, Contact>()

    for (mPermission in permissions) {
        if (mPermission.userId == currentUserId) {
            continue
        }

        val contact = memberMap[mPermission.userId]
        if (contact == null) {
            val contact = Contact(mPermission, mutableListOf(ZoneAndState.fromZoneAndPermission(getMZoneFromBox(mPermission.zoneId), mPermission)))
            memberMap[mPermission.userId] = contact
        } else {

            // The comparison is strict, so on equal timestamps the first-seen permission stays.
            if(contact.permission.stateTimestamp < mPermission.stateTimestamp)
            {
                contact.permission = mPermission
            }

            contact.zoneAndStates.add(ZoneAndState.fromZoneAndPermission(getMZoneFromBox(mPermission.zoneId), mPermission))
        }
    }

    simpleResultListener.onResult(sortByLastUpdated(memberMap.values.toList()))
}

/**
 * Stable descending sort, so members with equal stateTimestamp keep their grouping order.
 */
fun sortByLastUpdated(input: List<Contact>): List<Contact> {
    return input.sortedWith(compareByDescending { it.permission.stateTimestamp })
}
