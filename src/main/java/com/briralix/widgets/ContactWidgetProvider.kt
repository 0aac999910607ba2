/*
 * Renders one home-screen widget per contact, choosing a layout from the widget's size and a color
 * theme from shared preferences, then filling it from the cached contact list. Both system
 * callbacks go through updateWidgets, which first pushes an "updating" placeholder to every id.
 * updateNextWidget then fills the ids one at a time: each step loads the avatar and the zone image
 * in turn, pushes the finished views, and only then moves to the next index. After the last id it
 * sends the WIDGET_UPDATED broadcast. The shared state is three kinds of key in
 * "SHARED_PREFERENCES": WIDGET_USER_UPDATING, WIDGET_USER_<id> and WIDGET_COLOR_<id>.
 */
package com.briralix.widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import com.briralix.R
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.listeners.SimpleResultListener
import com.briralix.managers.LocationSettingsResult
import com.briralix.objectbox.providers.getCachedContacts
import com.briralix.retrofit.models.RfPermission
import com.briralix.retrofit.models.RfZoneDetailsAndUserState
import com.briralix.services.ContactsWidgetService
import com.briralix.ui.contact.ContactInfoActivity
import com.briralix.utils.getCachedBitmap
import com.briralix.utils.getDate
import com.briralix.utils.getTimeElapsed
import com.briralix.utils.logToConsole

/**
 * Action of the broadcast sent once a whole batch of widgets has been filled. updateNextWidget
 * builds that intent from an identical string literal rather than from this constant, so the two
 * texts must stay equal.
 */
const val WIDGET_UPDATED = "WIDGET_UPDATED"

class ContactWidgetProvider : AppWidgetProvider() {

    /**
     * sizeWidth and sizeHeight are each "S" or "M", as picked in getDefaultRemoteViews. Callers
     * compare sizeWidth against "S" to decide whether the layout has a zone_image view to
     * toggle.
     */
    data class RemoteViewsAndSize(var remoteViews: RemoteViews, var sizeWidth: String, var sizeHeight: String)

    val WIDTH_SETTING_WIDGET_ = "WIDTH_SETTING_WIDGET_"
    val HEIGHT_SETTING_WIDGET_ = "HEIGHT_SETTING_WIDGET_"

    /**
     * Runs the full placeholder-then-fill cycle for every id the system asks to refresh.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        updateWidgets(context, appWidgetManager, appWidgetIds)
    }

    /**
     * A resize changes the min width and max height in the options, so only this widget is
     * rebuilt, and getDefaultRemoteViews can pick a new layout for it. The super call comes after
     * the rebuild.
     */
    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle?) {
        updateWidgets(context, appWidgetManager, intArrayOf(appWidgetId))
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
    }

    /**
     * Fills the widget at appWidgetIds[index] and then calls itself with index + 1 from the
     * image-loading callback. This is why widgets are finished strictly in order, each one only
     * after the previous one's images have loaded. Each step starts from fresh default views, so
     * the theme and the layout choice are applied again.
     */
    private fun updateNextWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray, index: Int) {
        val sp = context.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
        if (index < appWidgetIds.size) {
            val widgetId = appWidgetIds[index]
            val remoteViewsAndSize = getDefaultRemoteViews(context, widgetId, appWidgetManager)
            val remoteViews = remoteViewsAndSize.remoteViews
            // While this flag is set, the widget shows the loading state and the method returns
            // without calling updateImagesAndViews. That means no later index is processed and no
            // WIDGET_UPDATED broadcast is sent in this pass.
            if (sp.getBoolean("WIDGET_USER_UPDATING", false)) {
                remoteViews.setViewVisibility(R.id.zone_state, View.GONE)
                if (remoteViewsAndSize.sizeWidth == "S") {
                    remoteViews.setViewVisibility(R.id.zone_image, View.GONE)
                }
                remoteViews.setViewVisibility(R.id.loading_progressbar, View.VISIBLE)
                remoteViews.setTextViewText(R.id.state_type, context.getString(R.string.updating))
                appWidgetManager.updateAppWidget(widgetId, remoteViews)
            }
            else {
                var url : String? = null
                var urlZoneImage : String? = null
                // -1 is returned when no contact has been stored for this widget. info is then
                // null unless a cached user has that id, and the block below is skipped. The image
                // step still runs with null URLs, so the chain moves on to the next widget.
                val userId = sp.getLong("WIDGET_USER_" + widgetId, -1)
                val rfLocation1 = getCachedContacts(context)
                // If the list holds several entries with the same user id, only the first one is
                // used.
                val info = rfLocation1?.list?.firstOrNull { it.user.id == userId }
                if (info != null) {
                    url = info.user.pictureUrl
                    remoteViews.setTextViewText(R.id.user_name, info.user.name)
                    remoteViews.setViewVisibility(R.id.zone_state, View.VISIBLE)
                    if (remoteViewsAndSize.sizeWidth == "S") {
                        remoteViews.setViewVisibility(R.id.zone_image, View.VISIBLE)
                    }
                    remoteViews.setViewVisibility(R.id.loading_progressbar, View.GONE)
                    // only show states if the location settings are OK
                    if (info.zoneAndStates.isNotEmpty() && info.locationSettings == LocationSettingsResult.OK) {
                        val sortedStates = info.zoneAndStates
                        // sortBy reorders the contact's own zoneAndStates list in place into
                        // ascending stateTimestamp order, so the last entry of each filtered list
                        // is the newest. Every entry must have a non-null userPermission, or the
                        // !! throws.
                        sortedStates.sortBy { it.userPermission!!.stateTimestamp }
                        val stateIn = sortedStates.filter { it.userPermission!!.state == RfPermission.StateType.IN }
                        val stateOut = sortedStates.filter { it.userPermission!!.state == RfPermission.StateType.OUT }
                        // An IN state takes priority over any OUT state, whatever the timestamps.
                        // With IN at t=100 and OUT at t=200, the IN at t=100 is shown. The newest
                        // OUT is used only when no IN exists.
                        val state = if (stateIn.isEmpty()) stateOut.lastOrNull() else stateIn.lastOrNull()
                        // state is null only when no entry is IN or OUT. In that case, and for any
                        // other state type, the else branch shows the "not seen in any zone" look.
                        when (state?.userPermission?.state) {
                            RfPermission.StateType.IN, RfPermission.StateType.OUT -> {
                                remoteViews.setViewVisibility(R.id.zone_details_container, View.VISIBLE)
                                urlZoneImage = state!!.zone!!.pictureUrl
                                remoteViews.setTextViewText(R.id.zone_name, state.zone!!.name)
                                // Both format strings are given two arguments: the absolute date
                                // and the elapsed time since the same timestamp.
                                val zoneVal = if (state.userPermission!!.state == RfPermission.StateType.IN) context.getString(R.string.since) else context.getString(R.string.on_date)
                                remoteViews.setTextViewText(R.id.time_elapsed, String.format(zoneVal, getDate(state.userPermission!!.stateTimestamp), getTimeElapsed(context, state.userPermission!!.stateTimestamp)))
                                remoteViews.setTextViewText(R.id.since_short, getTimeElapsed(context, state.userPermission!!.stateTimestamp))

                                if (state.userPermission!!.state == RfPermission.StateType.IN) {
                                    remoteViews.setTextViewText(R.id.state_type, context.getString(R.string.in_zone))
                                    remoteViews.setImageViewResource(R.id.zone_state, R.drawable.ic_logo_in)
                                    remoteViews.setInt(R.id.zone_back_indicator, "setBackgroundResource", R.drawable.green_ring_widget)
                                } else if (state.userPermission!!.state == RfPermission.StateType.OUT) {
                                    remoteViews.setTextViewText(R.id.state_type, context.getString(R.string.left_zone))
                                    remoteViews.setImageViewResource(R.id.zone_state, R.drawable.ic_logo_out)
                                    remoteViews.setInt(R.id.zone_back_indicator, "setBackgroundResource", R.drawable.red_ring_widget)
                                }
                            }
                            else -> {
                                // Only the "S" width layouts use zone_image, so "M" hides the
                                // whole state row instead.
                                if (remoteViewsAndSize.sizeWidth == "S") {
                                    // S
                                    remoteViews.setViewVisibility(R.id.zone_image, View.VISIBLE)
                                } else {
                                    // M
                                    remoteViews.setViewVisibility(R.id.zone_details_container, View.GONE)
                                }
                                remoteViews.setTextViewText(R.id.state_type, context.getString(R.string.not_seen_in_any_zone))
                                remoteViews.setImageViewResource(R.id.zone_state, R.drawable.ic_invisible_red)
                                // This branch draws the status icon on both zone_state and
                                // zone_image. If the zone image URL stays null, putImageIntoView
                                // leaves these icons in place.
                                remoteViews.setInt(R.id.zone_image, "setBackgroundResource", R.drawable.circle_dark_green)
                                remoteViews.setImageViewResource(R.id.zone_image, R.drawable.ic_invisible_red)
                            }
                        }
                    }
                    else {
                        // Reached when the contact has no zone states or its location settings are
                        // not OK. Either way, no zone name or time is filled in.
                        if (remoteViewsAndSize.sizeWidth != "S") {
                            remoteViews.setViewVisibility(R.id.zone_details_container, View.GONE)
                        }
                        remoteViews.setInt(R.id.zone_image, "setBackgroundResource", R.drawable.circle_dark_green)
                        // NO_DEVICE_REGISTERED gets its own trash icon and text. Every other
                        // non-OK settings result, and also the OK case with an empty state list,
                        // falls through to the location-off look.
                        if (info.locationSettings == LocationSettingsResult.NO_DEVICE_REGISTERED) {
                            // app was uninstalled on the contact's phone
                            remoteViews.setTextViewText(R.id.state_type, context.getString(R.string.app_uninstalled))
                            remoteViews.setImageViewResource(R.id.zone_state, R.drawable.ic_trash_o_red)
                            remoteViews.setImageViewResource(R.id.zone_image, R.drawable.ic_trash_o_red)
                        }
                        else {
                            remoteViews.setTextViewText(R.id.state_type, context.getString(R.string.not_share_location))
                            remoteViews.setImageViewResource(R.id.zone_state, R.drawable.ic_location_off)
                            remoteViews.setImageViewResource(R.id.zone_image, R.drawable.ic_location_off)
                        }
                    }
                    // if clicked, update widget
                    val intentClick = Intent(context, ContactsWidgetService::class.java)
                    // Using widgetId as the request code gives each widget its own PendingIntent.
                    // FLAG_UPDATE_CURRENT replaces the extras of an existing one instead of
                    // keeping stale ones.
                    val pendingIntentClick = PendingIntent.getService(context, widgetId, intentClick, PendingIntent.FLAG_UPDATE_CURRENT)
                    remoteViews.setOnClickPendingIntent(R.id.whole_screen, pendingIntentClick)
                    // Contact info
                    val intentInfo = Intent(context, ContactInfoActivity::class.java)
                    intentInfo.putExtra("contact_id", userId)
                    intentInfo.putExtra("source", "widget")
                    // The request code is the contact id converted to Int, so widgets showing the
                    // same contact share one PendingIntent. Flags 0 keeps the extras of an intent
                    // that already exists.
                    remoteViews.setOnClickPendingIntent(R.id.contact_container, PendingIntent.getActivity(context, userId.toInt(), intentInfo, 0))
                }
                // download images
                updateImagesAndViews(context, url, urlZoneImage, remoteViews, appWidgetManager, widgetId, object : SimpleOnCompleteListener {
                    override fun onComplete() {
                        // Runs only after both images have been handled and updateAppWidget has
                        // pushed this widget's views, so the next widget starts from a completed
                        // one.
                        updateNextWidget(context, appWidgetManager, appWidgetIds, index + 1)
                    }
                })
            }
        }
        else {
            // done, update
            context.sendBroadcast(Intent("WIDGET_UPDATED"))
        }
    }

    /**
     * The first loop shows the loading state on every widget at once. The filled views then
     * replace these placeholders one by one through updateNextWidget, starting at index 0.
     */
    private fun updateWidgets(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (widgetId in appWidgetIds) {
            // update views
            val remoteViewsAndSize = getDefaultRemoteViews(context, widgetId, appWidgetManager)
            appWidgetManager.updateAppWidget(widgetId, remoteViewsAndSize.remoteViews)
        }
        updateNextWidget(context, appWidgetManager, appWidgetIds, 0)
    }

    /**
     * Builds a fresh RemoteViews in the loading state, with the layout picked from the current
     * options and the theme color applied. It returns the size codes as well, because later steps
     * need to know whether zone_image is toggled.
     */
    private fun getDefaultRemoteViews(context: Context, widgetId: Int, appWidgetManager: AppWidgetManager): RemoteViewsAndSize {
        val sp = context.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
        val widgetOptions = appWidgetManager.getAppWidgetOptions(widgetId)
        val minWidth = widgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
        val maxHeight = widgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
        // Example: a widget reporting min width 180 and max height 120 gives sizeWidth "S" and
        // sizeHeight "M".
        val sizeHeight = if (maxHeight > 110) "M" else "S"
        val sizeWidth = if (minWidth >= 200) "M" else "S"

        logToConsole(context, "ContactWidgetProvider", "updateWidget, size: " + sizeWidth + "x" + sizeHeight + " by " + minWidth + "x" + maxHeight)
        // Construct the RemoteViews object
        val layout = if (sizeWidth == "M" && sizeHeight == "M") R.layout.widget_contact_m_m else if (sizeWidth == "S" && sizeHeight == "M") R.layout.widget_contact_s_s_n else if (sizeWidth == "M" && sizeHeight == "S") R.layout.widget_contact_m_s else if (sizeWidth == "S" && sizeHeight == "S") R.layout.widget_contact_s_s_n else R.layout.widget_contact_m_m
        // The layout mapping is: M×M gives widget_contact_m_m, M×S gives widget_contact_m_s, and
        // both S-width sizes give widget_contact_s_s_n. Because each size code is only ever "S" or
        // "M", the final else branch is never reached.
        val views = RemoteViews(context.packageName, layout)
        // in the meantime set the updating modus
        views.setViewVisibility(R.id.zone_state, View.GONE)
        // zone_image is only hidden for "S" width, matching how the other branches toggle it.
        if (sizeWidth == "S") {
            views.setViewVisibility(R.id.zone_image, View.GONE)
        }
        views.setViewVisibility(R.id.loading_progressbar, View.VISIBLE)
        views.setTextViewText(R.id.state_type, context.getString(R.string.updating))

        // color
        val colorIndex = sp.getInt("WIDGET_COLOR_" + widgetId, 1)
        // The default when nothing is stored is 1. Any value outside 1 to 8 matches no branch, and
        // the layout keeps its own background and text colors. Themes 5, 7 and 8 use black text
        // and the black logo; all the others use white text.
        when (colorIndex) {
            1 -> {
                views.setInt(R.id.whole_screen, "setBackgroundResource", R.drawable.bg_widget_1)
                views.setTextColor(R.id.user_name, Color.WHITE)
                views.setTextColor(R.id.zone_name, Color.WHITE)
                views.setTextColor(R.id.time_elapsed, Color.WHITE)
                views.setTextColor(R.id.since_short, Color.WHITE)
                views.setImageViewResource(R.id.widget_sample_logo, R.drawable.ic_logo_text)
            }
            2 -> {
                views.setInt(R.id.whole_screen, "setBackgroundResource", R.drawable.bg_widget_2)
                views.setTextColor(R.id.user_name, Color.WHITE)
                views.setTextColor(R.id.zone_name, Color.WHITE)
                views.setTextColor(R.id.time_elapsed, Color.WHITE)
                views.setTextColor(R.id.since_short, Color.WHITE)
                views.setImageViewResource(R.id.widget_sample_logo, R.drawable.ic_logo_text)
            }
            3 -> {
                views.setInt(R.id.whole_screen, "setBackgroundResource", R.drawable.bg_widget_3)
                views.setTextColor(R.id.user_name, Color.WHITE)
                views.setTextColor(R.id.zone_name, Color.WHITE)
                views.setTextColor(R.id.time_elapsed, Color.WHITE)
                views.setTextColor(R.id.since_short, Color.WHITE)
                views.setImageViewResource(R.id.widget_sample_logo, R.drawable.ic_logo_text)
            }
            4 -> {
                views.setInt(R.id.whole_screen, "setBackgroundResource", R.drawable.bg_widget_4)
                views.setTextColor(R.id.user_name, Color.WHITE)
                views.setTextColor(R.id.zone_name, Color.WHITE)
                views.setTextColor(R.id.time_elapsed, Color.WHITE)
                views.setTextColor(R.id.since_short, Color.WHITE)
                views.setImageViewResource(R.id.widget_sample_logo, R.drawable.ic_logo_text)
            }
            5 -> {
                views.setInt(R.id.whole_screen, "setBackgroundResource", R.drawable.bg_widget_5)
                views.setTextColor(R.id.user_name, Color.BLACK)
                views.setTextColor(R.id.zone_name, Color.BLACK)
                views.setTextColor(R.id.time_elapsed, Color.BLACK)
                views.setTextColor(R.id.since_short, Color.BLACK)
                views.setImageViewResource(R.id.widget_sample_logo, R.drawable.ic_logo_text_black)
            }
            6 -> {
                views.setInt(R.id.whole_screen, "setBackgroundResource", R.drawable.bg_widget_6)
                views.setTextColor(R.id.user_name, Color.WHITE)
                views.setTextColor(R.id.zone_name, Color.WHITE)
                views.setTextColor(R.id.time_elapsed, Color.WHITE)
                views.setTextColor(R.id.since_short, Color.WHITE)
                views.setImageViewResource(R.id.widget_sample_logo, R.drawable.ic_logo_text)
            }
            7 -> {
                views.setInt(R.id.whole_screen, "setBackgroundResource", R.drawable.bg_widget_7)
                views.setTextColor(R.id.user_name, Color.BLACK)
                views.setTextColor(R.id.zone_name, Color.BLACK)
                views.setTextColor(R.id.time_elapsed, Color.BLACK)
                views.setTextColor(R.id.since_short, Color.BLACK)
                views.setImageViewResource(R.id.widget_sample_logo, R.drawable.ic_logo_text_black)
            }
            8 -> {
                views.setInt(R.id.whole_screen, "setBackgroundResource", R.drawable.bg_widget_8)
                views.setTextColor(R.id.user_name, Color.BLACK)
                views.setTextColor(R.id.zone_name, Color.BLACK)
                views.setTextColor(R.id.time_elapsed, Color.BLACK)
                views.setTextColor(R.id.since_short, Color.BLACK)
                views.setImageViewResource(R.id.widget_sample_logo, R.drawable.ic_logo_text_black)
            }
        }
        // Returns the size codes together with the views, so the caller can apply the same
        // "S"-width rule when it shows or hides zone_image.
        return RemoteViewsAndSize(views, sizeWidth, sizeHeight)
    }

    /**
     * Loads the avatar first and the zone image second, nesting the callbacks so that both are
     * written before the single updateAppWidget call. onCompleteListener is declared nullable but
     * is dereferenced with !!, so a caller must pass a listener.
     */
    private fun updateImagesAndViews(context: Context, urlAvatar: String?, urlZoneImage: String?, remoteViews: RemoteViews, appWidgetManager: AppWidgetManager, widgetId: Int, onCompleteListener: SimpleOnCompleteListener?) {
        putImageIntoView(context, urlAvatar, remoteViews, R.id.image_preview_user, object : SimpleOnCompleteListener {
            override fun onComplete() {
                putImageIntoView(context, urlZoneImage, remoteViews, R.id.zone_image, object : SimpleOnCompleteListener {
                    override fun onComplete() {
                        appWidgetManager.updateAppWidget(widgetId, remoteViews)
                        onCompleteListener!!.onComplete()
                    }
                })
            }
        })
    }

    /**
     * A non-empty URL sets a white_circle placeholder, then fetches the bitmap. A null or empty
     * URL completes at once and leaves the view as it is. This is how the status icons set earlier
     * on zone_image survive when there is no zone picture.
     */
    internal fun putImageIntoView(context: Context, url: String?, remoteViews: RemoteViews, resId: Int, simpleOnCompleteListener: SimpleOnCompleteListener) {
        if (!url.isNullOrEmpty()) {
            remoteViews.setImageViewResource(resId, R.drawable.white_circle)
            getCachedBitmap(context, url, object : SimpleResultListener<Bitmap> {
                override fun onResult(bitmap: Bitmap?) {
                    if (bitmap != null) {
                        remoteViews.setImageViewBitmap(resId, bitmap)
                    } else {
                        // If the bitmap could not be obtained, the view stays on the white_circle
                        // placeholder instead of keeping an older image.
                        remoteViews.setImageViewResource(resId, R.drawable.white_circle)
                    }
                    // The listener is called whether or not a bitmap arrived, so one failed image
                    // does not stop the chain of widget updates.
                    simpleOnCompleteListener.onComplete()
                }
            })
        } else {
            // With no URL there is nothing to fetch, so completion is signalled straight away and
            // the caller moves on.
            simpleOnCompleteListener.onComplete()
        }
    }
}
