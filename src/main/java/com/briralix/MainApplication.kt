/*
 * Initialises process-wide services once, when the app process starts and before any activity
 * runs. It sets up ObjectBox storage, the Facebook SDK, Google Places, notification channels, the
 * current user, data-refresh flags and analytics. It then applies the saved theme and runs a
 * functionality check.
 */
package com.briralix

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication
import com.briralix.constants.RuntimeConstants
import com.briralix.managers.createNotificationChannels
import com.briralix.managers.doCheckAllFunctionality
import com.briralix.managers.setFlagsToUpdateAllData
import com.briralix.utils.initCurrentUser
import com.facebook.FacebookSdk
import com.google.android.libraries.places.api.Places
import com.google.firebase.analytics.FirebaseAnalytics
import com.briralix.objectbox.ObjectBox

class MainApplication : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        val context = this

        ObjectBox.init(context)

        // Initialize Facebook SDK
        FacebookSdk.setApplicationId(RuntimeConstants.FACEBOOK_ID)
        // The application id is set first, so the SDK initialises with it.
        FacebookSdk.sdkInitialize(applicationContext)

        // Initialize Google Places
        Places.initialize(applicationContext, RuntimeConstants.PLACES_API_KEY)

        createNotificationChannels(context)
        initCurrentUser(context)
        setFlagsToUpdateAllData(context)
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true)

        // Apply the saved theme mode (Night vs Day)
        val sp = getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // Only "dark" and "light" change the night mode. Any other stored value, including the
        // "default" fallback when the key is missing, leaves AppCompat's default mode in place.
        when (sp.getString("THEME_MODE", "default")) {
            "dark" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            "light" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }

        // Check that all required functionality is available
        doCheckAllFunctionality(applicationContext)

    }
}
