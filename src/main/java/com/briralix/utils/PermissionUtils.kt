/*
 * Answers whether the app holds the runtime permissions it relies on for location, activity
 * tracking and the camera. Each answer is a single check against the given context, and the
 * version tests count permissions that did not exist yet as held.
 */
package com.briralix.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

private fun Context.isGranted(permission: String) =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

/**
 * Only fine location counts, so a user who granted just approximate location gets false.
 */
fun canAccessForegroundLocation(context: Context): Boolean =
    context.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)

/** Before Android 10 the foreground permission covers the background too. */
fun canAccessBackgroundLocation(context: Context): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || context.isGranted(Manifest.permission.ACCESS_BACKGROUND_LOCATION)

/** Before Android 10 activity recognition needs no runtime permission. */
fun canAccessActivityTracking(context: Context): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || context.isGranted(Manifest.permission.ACTIVITY_RECOGNITION)

fun Context.canAccessCamera(): Boolean = isGranted(Manifest.permission.CAMERA)
