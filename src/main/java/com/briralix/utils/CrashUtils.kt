/*
 * Sends errors to Firebase Crashlytics and tags them with the current user's id, which is read
 * from UserManager on every call. The two logException overloads that take a Context store that id
 * under the custom key "user_id" before recording, and then also write a line to the app's own
 * logging. The Throwable-only overload records the error without tagging it.
 */
package com.briralix.utils

import android.content.Context
import com.briralix.managers.UserManager
import com.google.firebase.crashlytics.FirebaseCrashlytics

fun initCurrentUser(context: Context) {
    FirebaseCrashlytics.getInstance().setUserId(UserManager.getInstance().getCurrentUserId(context).toString())
}

fun initCurrentUserAlternativeKey(context: Context) {
    FirebaseCrashlytics.getInstance().setCustomKey("user_id", UserManager.getInstance().getCurrentUserId(context).toString())
}

fun logException(context: Context, e: Throwable) {
    initCurrentUserAlternativeKey(context)
    FirebaseCrashlytics.getInstance().recordException(e)
    logToFile(context, "ERROR", e.message ?: "no message")
}

fun logToCrashlytics(message: String) {
    FirebaseCrashlytics.getInstance().log(message)
}

fun logException(context: Context, message: String, e: Throwable) {
    initCurrentUserAlternativeKey(context)
    FirebaseCrashlytics.getInstance().log(message)
    FirebaseCrashlytics.getInstance().recordException(e)
    // The message and the exception text are merged into one line, with "no message" used when the
    // exception has none.
    logToConsole(context, "ERROR", "$message, exception: ${e.message ?: "no message"}")


}

fun logException(t: Throwable) {
    FirebaseCrashlytics.getInstance().recordException(t)
}
