/*
 * Sends the device's information to the server only when it has changed. The check compares the
 * JSON form of RfPostDeviceData with the last successfully sent value in shared preferences, and
 * with the payload sent in the last five seconds.
 */
@file:JvmName("DeviceManagerKt")

package com.briralix.managers

import android.content.Context
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.listener.MyCallback
import com.briralix.retrofit.models.RfPostDeviceData
import com.briralix.retrofit.models.RfServerAnswer
import com.briralix.utils.logToConsole
import com.google.gson.Gson
import java.util.Date
import java.util.concurrent.TimeUnit

const val DEVICE_INFORMATION = "DEVICE_INFORMATION"
/**
 * Process-wide in-memory state shared by all calls. It is lost when the process restarts, and then
 * only the stored preference is left.
 */
var lastUpdate: Long = 0
var tempLastInfo: String = ""

fun updateDeviceInfo(context: Context) {
    val pref = context.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
    val postData = RfPostDeviceData(context)
    val lastValue = pref.getString(DEVICE_INFORMATION, null)
    val postDataStr = Gson().toJson(postData)
    // skip if the same info was just sent or is already stored
    if ((Date().time - lastUpdate < TimeUnit.SECONDS.toMillis(5) && tempLastInfo == postDataStr) || (lastValue != null && lastValue == postDataStr)) {
        logToConsole(context, "Device info is the same")
        return
    }
    lastUpdate = Date().time
    tempLastInfo = postDataStr
    RetrofitConnectors.getMUsersConnector(context).updateDeviceInformation(postData).enqueue(object : MyCallback<RfServerAnswer<String>>(context) {
        override fun onSuccess(t: RfServerAnswer<String>) {
            // The value is stored only on success, so after a failed send the same payload is
            // posted again once the five seconds have passed.
            pref.edit().putString(DEVICE_INFORMATION, postDataStr).apply()
            logToConsole(context, "Device info updated")
        }
    })
}
