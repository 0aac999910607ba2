/*
 * log writes the entry to the console first, then posts it with the device data to the server's
 * log without waiting for the answer.
 */
package com.briralix.managers

import android.content.Context
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.listener.MyCallback
import com.briralix.retrofit.models.RfPostDeviceObjectData
import com.briralix.retrofit.models.RfServerAnswer
import com.briralix.retrofit.models.user.RfUserLog
import com.briralix.utils.logToConsole

/**
 * Sends the user's clicks and screens to the server's log.
 */
object UserLogManager {
    fun log(context: Context, action: String, screen: String?) {
        val applicationContext = context.applicationContext
        // A null screen prints as the word null, so screen null with action "tap" gives "null:
        // tap".
        logToConsole(applicationContext, "UserLog", "$screen: $action")
        // The application context keeps a failed log request from showing dialogs.
        RetrofitConnectors.getMUsersConnector(applicationContext)
            .log(RfPostDeviceObjectData(applicationContext, RfUserLog(action, screen)))
            .enqueue(object : MyCallback<RfServerAnswer<String>>(applicationContext) {
                // The answer is ignored.
                override fun onSuccess(response: RfServerAnswer<String>) {}
            })
    }
}
