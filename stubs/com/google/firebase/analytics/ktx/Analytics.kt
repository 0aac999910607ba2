// Stand-in for the Firebase Analytics ktx extensions (not served here): Firebase.analytics and the
// logEvent { param(...) } builder, handing on to the no-op FirebaseAnalytics.
package com.google.firebase.analytics.ktx

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance(null)

fun FirebaseAnalytics.logEvent(name: String, block: ParametersBuilder.() -> Unit) {
    logEvent(name, ParametersBuilder().apply(block).bundle)
}

class ParametersBuilder {
    val bundle = Bundle()

    /**
     * Only String values; the real builder also accepts Long and Double.
     */
    fun param(key: String, value: String) {
        bundle.putString(key, value)
    }
}
