/*
 * Caches Firebase custom tokens in ObjectBox, keyed by a zone or chat id, and fetches one from the
 * server when none is cached or when forced. Each ensure function answers at once from the cache
 * or enqueues a request. On success, that request either stores and delivers a fresh token or, on
 * a billing-plan warning, shows an error dialog that closes the calling activity. The zone and
 * chat variants differ only in the endpoint called and in which id is used.
 */
package com.briralix.objectbox.providers

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.briralix.R
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.listeners.SimpleResultListener
import com.briralix.managers.BillingManager
import com.briralix.objectbox.models.MFirebaseToken
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.listener.MyCallback
import com.briralix.retrofit.models.RfFirebaseToken
import com.briralix.retrofit.models.RfPostDeviceObjectData
import com.briralix.retrofit.models.RfServerAnswer
import com.briralix.ui.user.ProfileActivity
import com.briralix.utils.showMsgDialog

import io.objectbox.Box

import com.briralix.objectbox.ObjectBox

val mFirebaseTokenBox: Box<MFirebaseToken> = ObjectBox.boxStore.boxFor(MFirebaseToken::class.java)!!

/**
 * Looks up by entity id, so the zone or chat id serves directly as the key; returns null when
 * absent.
 */
fun getFirebaseToken(zoneId: Long): MFirebaseToken? {
    return mFirebaseTokenBox.get(zoneId)
}

fun storeFirebaseToken(mFirebaseToken: MFirebaseToken) {
    mFirebaseTokenBox.put(mFirebaseToken)
}

/**
 * Delivers through the listener either synchronously, when a token is cached and force is false,
 * or later from the network callback; context must be an Activity whenever the billing warning can
 * arrive, because of the casts below.
 */
fun ensureFirebaseTokenForZone(context: Context, isCreator:Boolean, zoneId: Long, force: Boolean, simpleResultListener: SimpleResultListener<MFirebaseToken>) {
    val mFirebaseToken = getFirebaseToken(zoneId)
    if (mFirebaseToken == null || force) {
        RetrofitConnectors.getMIdentitiesConnector(context).getFirebaseCustomToken(RfPostDeviceObjectData(context, zoneId)).enqueue(object : MyCallback<RfServerAnswer<RfFirebaseToken>>(context) {
            override fun onSuccess(t: RfServerAnswer<RfFirebaseToken>?) {
                // Other warning codes match no branch, so the listener is never called for them.
                if (t!!.isWarning) {
                    when (t.code) {
                        "BILLING_PLAN_OF_CREATOR_NOT_FIT" -> {
                            val activeBillingPlan = BillingManager.getCurrentBillingPlan(context)
                            var msg = context.getString(R.string.billing_plan_admins_not_fit_to_chat)
                            // Only creators see the plan-specific message, formatted with the
                            // current billing plan's name.
                            if(isCreator) msg = String.format(context.getString(R.string.billing_plan_not_fit_to_chat), activeBillingPlan.name)
                            showMsgDialog(context as Activity, R.string.error, msg, object : SimpleOnCompleteListener {
                                override fun onComplete() {
                                    // Creators are sent to the profile screen, and everyone then
                                    // leaves the current activity.
                                    if(isCreator) context.startActivity(Intent(context, ProfileActivity::class.java))
                                    (context as Activity).finish()
                                }
                            })
                        }
                    }
                } else {
                    val newMFirebaseToken = MFirebaseToken(zoneId, t.data.token)
                    // Stored before notifying, so a later call with force false finds this token
                    // in the cache.
                    storeFirebaseToken(newMFirebaseToken)
                    simpleResultListener.onResult(newMFirebaseToken)
                }
            }
        })
    } else {
        // On the cached path, the listener is called on the caller's thread without any network
        // call.
        simpleResultListener.onResult(mFirebaseToken)
    }
}

/**
 * Same flow as the zone variant, but calls the chat token endpoint and keys the cache by chat id.
 */
fun ensureFirebaseTokenForChatRoom(context: Context, isCreator:Boolean, chatId: Long, force: Boolean, simpleResultListener: SimpleResultListener<MFirebaseToken>) {
    val mFirebaseToken = getFirebaseToken(chatId)
    if (mFirebaseToken == null || force) {
        RetrofitConnectors.getMIdentitiesConnector(context).getFirebaseCustomTokenForChat(RfPostDeviceObjectData(context,  chatId)).enqueue(object : MyCallback<RfServerAnswer<RfFirebaseToken>>(context) {
            override fun onSuccess(t: RfServerAnswer<RfFirebaseToken>?) {
                if (t!!.isWarning) {
                    when (t.code) {
                        "BILLING_PLAN_OF_CREATOR_NOT_FIT" -> {
                            val activeBillingPlan = BillingManager.getCurrentBillingPlan(context)
                            var msg = context.getString(R.string.billing_plan_admins_not_fit_to_chat)
                            if(isCreator) msg = String.format(context.getString(R.string.billing_plan_not_fit_to_chat), activeBillingPlan.name)
                            showMsgDialog(context as Activity, R.string.error, msg, object : SimpleOnCompleteListener {
                                override fun onComplete() {
                                    if(isCreator) context.startActivity(Intent(context, ProfileActivity::class.java))
                                    (context as Activity).finish()
                                }
                            })
                        }
                    }
                } else {
                    val newMFirebaseToken = MFirebaseToken(chatId, t.data.token)
                    storeFirebaseToken(newMFirebaseToken)
                    simpleResultListener.onResult(newMFirebaseToken)
                }
            }
        })
    } else {
        simpleResultListener.onResult(mFirebaseToken)
    }
}
