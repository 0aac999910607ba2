/*
 * Reads device and app state. Each function asks one system service or the package manager afresh
 * and keeps no state, so a result reflects the moment of the call. Only openAppInPlayStore acts,
 * by starting an activity, and the extension form hands on to the plain function.
 */
package com.briralix.utils

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager

fun getAppVersion(context: Context): String? =
    context.packageManager.getPackageInfo(context.packageName, 0).versionName

/** The battery charge in percent, or -1 when the battery state is unknown. */
fun getBatteryLevel(context: Context): Float {
    // Passing no receiver returns the last sticky battery broadcast without registering anything.
    // For level 45 of scale 100 the result is 45.0, and for level 3 of scale 5 it is 60.0.
    val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return -1f
    val level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
    val scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
    return if (level < 0 || scale <= 0) -1f else level * 100f / scale
}

fun areLocationSettingsOn(context: Context): Boolean {
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    // Either provider being enabled counts, so a network-only location mode also gives true.
    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
}

/** Whether the device has a connected network to reach the server with. */
fun isNetworkProviderOn(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return connectivityManager.activeNetworkInfo?.isConnected == true
}

fun isMyServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    return activityManager.getRunningServices(Int.MAX_VALUE).any { it.service.className == serviceClass.name }
}

/**
 * The extension compiles to a static method that takes the Context first. That is the same JVM
 * signature as the plain function in this file, so it needs another JVM name.
 */
@JvmName("isMyServiceRunningExt")
fun Context.isMyServiceRunning(serviceClass: Class<*>): Boolean = isMyServiceRunning(this, serviceClass)

/** Whether the app is exempt from battery optimisation (always true before Android 6, which has none). */
fun isBatteryOptimizationWhitelisted(context: Context): Boolean {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        return true
    }
    val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
    return powerManager.isIgnoringBatteryOptimizations(context.packageName)
}

fun Context.isAppInstalled(packageId: String): Boolean {
    return try {
        // Only whether this lookup throws matters; the returned info is discarded.
        packageManager.getPackageInfo(packageId, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

/**
 * Opens this app's page in the Play Store app, or on the Play web site when no store app is
 * installed. A null context opens nothing.
 */
fun openAppInPlayStore(context: Context?) {
    if (context == null) {
        return
    }
    val packageName = context.packageName
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // A null resolution means no app handles the store scheme. The new-task flag lets a context
    // that is not an activity start either intent.
    if (intent.resolveActivity(context.packageManager) != null) {
        context.startActivity(intent)
    } else {
        val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(webIntent)
    }
}
