/*
 * Collects a snapshot of device and app state when constructed: identifiers and tokens from secure
 * settings and shared preferences, build and app details, battery, activity-tracking access, the
 * time of the last stored location, the language and a location-settings result. Each read wrapped
 * in try logs its failure and leaves its field null instead of failing construction. Subclasses
 * add their own payload fields after calling this constructor, so they all carry the same
 * snapshot.
 */
package com.briralix.retrofit.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.briralix.managers.LocationSettingsResult;
import com.briralix.objectbox.models.MLocation;
import com.briralix.objectbox.providers.MLocationBoxKt;
import com.briralix.utils.CrashUtilsKt;
import com.briralix.utils.LocaleHelper;
import com.briralix.utils.LoggingUtilsKt;
import com.briralix.utils.PermissionUtilsKt;
import com.briralix.utils.PhoneUtilsKt;

public class RfPostDeviceData {
    String deviceId,
            fcmToken,
            secret,
            manufacturer,
            model,
            osVersion,
            platform,
            appVersion,
            packageName,
            language;
    boolean hasActivityAccess;
    Long lastKnownLocation;
    Float battery;
    LocationSettingsResult locationSettings;

    public RfPostDeviceData(Context context) {
        try {
            // On failure deviceId stays null and the exception goes to the crash logger.
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            CrashUtilsKt.logException(context, e);
            LoggingUtilsKt.logToConsole(context, "could not detect device id");
        }

        // Mode 0 is private mode; FCM_TOKEN and ACCESS_TOKEN fall back to null when absent.
        SharedPreferences preferences = context.getSharedPreferences("SHARED_PREFERENCES", 0);
        try {
            fcmToken = preferences.getString("FCM_TOKEN", null);
        } catch (Exception e) {
            CrashUtilsKt.logException(context, e);
            LoggingUtilsKt.logToConsole(context, "could not detect fcm token");
        }
        try {
            secret = preferences.getString("ACCESS_TOKEN", null);
        } catch (Exception e) {
            CrashUtilsKt.logException(context, e);
            LoggingUtilsKt.logToConsole(context, "could not detect access token");
        }
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        platform = "ANDROID";
        appVersion = PhoneUtilsKt.getAppVersion(context);
        battery = PhoneUtilsKt.getBatteryLevel(context);
        hasActivityAccess = PermissionUtilsKt.canAccessActivityTracking(context);
        packageName = context.getPackageName();

        // With no stored location the field is -1 rather than null, so a number is always sent;
        // otherwise it is that location's timestamp.
        MLocation lcoation = MLocationBoxKt.getLastKnownLocation();
        if (lcoation != null) {
            lastKnownLocation = lcoation.getTimestamp();
        } else {
            lastKnownLocation = -1L;
        }

        try {
            // The value "default", also used when nothing is stored, means the system language is
            // sent; any other stored value is sent as is.
            String selectedLanguage = preferences.getString("CURRENT_LANGUAGE", "default");
            if (!selectedLanguage.equals("default")) {
                language = selectedLanguage;
            } else {
                language = LocaleHelper.getSystemLanguage(context);
            }
        } catch (Exception e) {
            CrashUtilsKt.logException(context, e);
            LoggingUtilsKt.logToConsole(context, "could not detect language");
        }

        //location settings
        if (preferences.getBoolean("SHARING_IS_ON", true)) {
            // The first failing check decides, in order: the app sharing switch (on by default),
            // foreground permission, background permission, then the system location setting; for
            // example sharing on with only foreground permission gives BACKGROUND_PERMISSION_OFF.
            if (PermissionUtilsKt.canAccessForegroundLocation(context)) {
                if (PermissionUtilsKt.canAccessBackgroundLocation(context)) {
                    if (PhoneUtilsKt.areLocationSettingsOn(context)) {
                        locationSettings = LocationSettingsResult.OK;
                    } else {
                        locationSettings = LocationSettingsResult.ANDROID_SETTINGS_OFF;
                    }
                } else {
                    locationSettings = LocationSettingsResult.BACKGROUND_PERMISSION_OFF;
                }
            } else {
                locationSettings = LocationSettingsResult.FOREGROUND_PERMISSION_OFF;
            }
        } else {
            locationSettings = LocationSettingsResult.APP_SETTINGS_OFF;
        }
    }
}
