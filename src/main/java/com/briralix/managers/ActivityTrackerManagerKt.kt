/*
 * Registers the device for activity-transition updates from Google Play services, delivered as
 * broadcasts to TransitionRecognitionActivityReceiver. startTrackingActivity builds the request
 * and a broadcast PendingIntent. If activity tracking is allowed, it first removes any updates
 * tied to that intent and only then requests new ones. The request is made from
 * removeActivityUpdatesButtonHandler's completion callback, so the removal and the new request
 * always run in that order. storeCurrentActivityType saves an activity code to shared preferences
 * under CURRENT_ACTIVITY.
 */
@file:JvmName("ActivityTrackerManagerKt")

package com.briralix.managers

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.briralix.broadcastReceivers.TransitionRecognitionActivityReceiver
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.utils.canAccessActivityTracking
import com.briralix.utils.logToConsole
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionRequest
import com.google.android.gms.location.DetectedActivity
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

fun startTrackingActivity(context: Context) {
    logToConsole(context, "TransitionRecognitionActivityService", "startTrackingActivity")
    // Only ENTER transitions are requested, for five types: still, walking, running, in vehicle
    // and on bicycle. Leaving an activity is never reported on its own.
    val transitions: MutableList<ActivityTransition> = ArrayList()
    transitions.add(ActivityTransition.Builder().setActivityType(DetectedActivity.STILL).setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER).build())
    transitions.add(ActivityTransition.Builder().setActivityType(DetectedActivity.WALKING).setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER).build())
    transitions.add(ActivityTransition.Builder().setActivityType(DetectedActivity.RUNNING).setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER).build())
    transitions.add(ActivityTransition.Builder().setActivityType(DetectedActivity.IN_VEHICLE).setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER).build())
    transitions.add(ActivityTransition.Builder().setActivityType(DetectedActivity.ON_BICYCLE).setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER).build())
    val request = ActivityTransitionRequest(transitions)
    val PENDING_INTENT_REQUEST_CODE_CAR = 1
    // The same request code, receiver and flag give back the same PendingIntent on each call. That
    // is why the removal below finds the registration made by an earlier call.
    val mPendingIntent = PendingIntent.getBroadcast(
        context,
        PENDING_INTENT_REQUEST_CODE_CAR,
        Intent(context, TransitionRecognitionActivityReceiver::class.java),
        PendingIntent.FLAG_UPDATE_CURRENT
    )
    if (canAccessActivityTracking(context)) {
        // The new request waits for the removal to finish, so repeated calls replace the
        // registration instead of adding one per call.
        removeActivityUpdatesButtonHandler(context, mPendingIntent, object : SimpleOnCompleteListener {
            override fun onComplete() {
                val task = ActivityRecognition.getClient(context)
                    .requestActivityTransitionUpdates(request, mPendingIntent)

// 3. REGISTER THE CALLBACK
task.addOnSuccessListener(object : OnSuccessListener<Void?> {
    override fun onSuccess(v: Void?) {
        logToConsole(
            context,
            "TransitionRecognitionActivityService",
            "on successful connected to activity tracking"
        )
    }
})
task.addOnFailureListener(object : OnFailureListener {
    override fun onFailure(e: Exception) {
        logToConsole(
            context,
            "TransitionRecognitionActivityService",
            "on failed connection to activity tracking " + e.message
        )
    }
})
}
})
} else {
// Without permission nothing is removed or registered, and the outcome is only logged.
logToConsole(
context,
"TransitionRecognitionActivityService",
"Has no permission to track user activity"
)
}
}


/**
 * Removes the transition updates tied to mPendingIntent. The listener is called after both success
 * and failure, so a caller that chains work onto it goes on in either case.
 */
fun removeActivityUpdatesButtonHandler(
    context: Context,
    mPendingIntent: PendingIntent,
    simpleOnCompleteListener: SimpleOnCompleteListener
) {

    // 2. REMOVE THE REQUEST, PASSING THE PENDING INTENT THAT WAS
    // USED TO REQUEST THE ACTIVITY UPDATES AS A PARAMETER
    val task = ActivityRecognition.getClient(context)
        .removeActivityUpdates(mPendingIntent)
    task.addOnSuccessListener(object : OnSuccessListener<Void?> {
        override fun onSuccess(v: Void?) {
            logToConsole(
                context,
                "TransitionRecognitionActivityService",
                "Removed activity updates successfully "
            )
            simpleOnCompleteListener.onComplete()
        }
    })
    task.addOnFailureListener(object : OnFailureListener {
        override fun onFailure(e: Exception) {
            e.printStackTrace()
            logToConsole(
                context,
                "TransitionRecognitionActivityService",
                "Failed to remove activity updates " + e.message
            )
            simpleOnCompleteListener.onComplete()
        }
    })
}

/**
 * commit writes synchronously. The int is stored exactly as passed, with no check of its range.
 */
fun storeCurrentActivityType(context: Context, activity: Int) {
    val editor = context.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
    editor.putInt("CURRENT_ACTIVITY", activity)
    editor.commit()
}
