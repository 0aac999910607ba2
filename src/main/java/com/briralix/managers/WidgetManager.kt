/*
 * Holds one static helper, called as WidgetManager.updateContactsWidget(context), that triggers a
 * redraw of the contact widgets.
 */
package com.briralix.managers

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.briralix.widgets.ContactWidgetProvider

class WidgetManager {
    companion object {
        /**
         * Asks ContactWidgetProvider to redraw every contact widget on the home screen, the same
         * way the system does: an APPWIDGET_UPDATE broadcast carrying all of its widget ids. With
         * no widget placed the list is empty and the provider does nothing.
         */
        fun updateContactsWidget(context: Context) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            // The ids are fetched fresh on each call, so widgets placed since the last call are
            // included.
            val ids = appWidgetManager.getAppWidgetIds(ComponentName(context, ContactWidgetProvider::class.java))
            // This is an explicit intent aimed at ContactWidgetProvider, so only this app's
            // provider receives the broadcast.
            val intent = Intent(context, ContactWidgetProvider::class.java)
            intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            context.sendBroadcast(intent)
        }
    }
}
