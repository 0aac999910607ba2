/*
 * Runs a short-lived foreground service that refreshes the contact home-screen widgets. On start
 * it listens for the "WIDGET_UPDATED" broadcast, shows a low-priority notification, sets the
 * "WIDGET_USER_UPDATING" preference and broadcasts a widget update. It then either requests all
 * contacts through getAllContactsViaBox or, if the last fetch was under 7 seconds ago, waits 100
 * ms. In both cases it clears the flag and broadcasts again. The first "WIDGET_UPDATED" broadcast
 * stops the service.
 */
package com.briralix.services

import android.app.Notification
import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.briralix.R
import com.briralix.listeners.SimpleEventListener
import com.briralix.listeners.SimpleResultListener
import com.briralix.objectbox.providers.getAllContactsViaBox
import com.briralix.retrofit.models.user.RfContactsInformation
import com.briralix.utils.logToConsole
import com.briralix.widgets.ContactWidgetProvider
import java.util.Date

/**
 * Notification id passed to startForeground; Android requires it to be nonzero.
 */
private const val UPDATING_CONTACT_WIDGET = 323

class ContactsWidgetService : Service()
{
    override fun onBind(intent: Intent): IBinder?
    {
        return null
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int
    {
        // Registered before any update is broadcast, so a "WIDGET_UPDATED" reply cannot arrive
        // before the receiver exists.
        registerReceiver(updateListener, IntentFilter("WIDGET_UPDATED"))
        logToConsole(this@ContactsWidgetService, "ContactsWidgetService", "Service started in Foreground")
        
        startForeground(UPDATING_CONTACT_WIDGET, notification)
        
        val preferences = getSharedPreferences("SHARED_PREFERENCES", MODE_PRIVATE)
        val editor = preferences.edit()
        // commit() writes synchronously, so the flag is stored before the first update broadcast
        // below.
        editor.putBoolean("WIDGET_USER_UPDATING", true)
        editor.commit()
        
        triggerUpdateWidgets()
        
        // Only request from the backend if the last update is older than 7 seconds
        val milis = preferences.getLong("WIDGET_USER_LAST_UPDATE", 0L)
        val now = Date();
        // With a stored time of 10000 and now 15000, the difference is 5000, which is not over
        // 7000, so the cached branch runs. The default of 0 makes the first start always fetch.
        if((now.time - milis) > 7000)
        {
            logToConsole(this@ContactsWidgetService, "ContactsWidgetService", "Requesting from backend")
            getAllContactsViaBox(this@ContactsWidgetService, object : SimpleResultListener<RfContactsInformation>
            {
                override fun onResult(information: RfContactsInformation?)
                {
                    val editor = preferences.edit()
                    editor.putBoolean("WIDGET_USER_UPDATING", false)
                    // The timestamp is written only here, when the result arrives, and it is what
                    // the 7-second check reads. The flag is cleared even when information is null.
                    editor.putLong("WIDGET_USER_LAST_UPDATE", Date().time)
                    editor.commit()
                    
                    triggerUpdateWidgets()
                }
            }, true, true, object : SimpleEventListener
            {
                override fun onEvent(event: Int)
                {
                
                }
            })
        }
        else
        {
            logToConsole(this@ContactsWidgetService, "ContactsWidgetService", "Update cached")
            // Artificial delay
            Handler(Looper.getMainLooper()).postDelayed({
                val editor = preferences.edit()
                editor.putBoolean("WIDGET_USER_UPDATING", false)
                editor.commit()
    
                triggerUpdateWidgets()
            }, 100L)
        }
        
        // If the process is killed, the system does not recreate the service on its own.
        return START_NOT_STICKY
    }

    override fun onDestroy()
    {
        super.onDestroy()
        unregisterReceiver(this.updateListener)
    }
    
    /**
     * Any broadcast with this action stops the service; onDestroy then unregisters this receiver.
     */
    val updateListener = object : BroadcastReceiver()
    {
        override fun onReceive(context: Context, intent: Intent)
        {
            logToConsole(this@ContactsWidgetService, "ContactsWidgetService", "widgets updated")
            killService()
        }
    }
    
    private fun triggerUpdateWidgets()
    {
        val appWidgetManager = AppWidgetManager.getInstance(this)
        val widgetIntent = Intent(this, ContactWidgetProvider::class.java)
        widgetIntent.action = "android.appwidget.action.APPWIDGET_UPDATE"
        
        // Ids of every placed ContactWidgetProvider instance. If none are placed the array is
        // empty, but the broadcast is still sent.
        val ids = appWidgetManager
            .getAppWidgetIds(ComponentName(this, ContactWidgetProvider::class.java))
        widgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
    
        sendBroadcast(widgetIntent)
    }
    
    private fun killService()
    {
        logToConsole(this@ContactsWidgetService, "ContactsWidgetService", "killing widget service")
        // Passing true also removes the foreground notification.
        stopForeground(true)
        stopSelf()
    }
    
    /**
     * A new notification is built on each access. The channel id comes from resources, and on
     * Android 8+ that channel must already exist.
     */
    private val notification: Notification
        get()
        {
            val notificationBuilder = NotificationCompat.Builder(this,
                this.getString(R.string.service_notification_channel_id))
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setSmallIcon(R.drawable.ic_widgets_black_24dp)
                .setWhen(System.currentTimeMillis())
                .setVibrate(longArrayOf(0))
            
            notificationBuilder.setContentTitle(this.getString(R.string.updating_your_contact_widgets))
                .setContentText("")
            
            return notificationBuilder.build()
        }

}
