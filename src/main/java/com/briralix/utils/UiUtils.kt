/*
 * Top-level Android UI helpers: reading the night-mode setting, turning off autofill for a window,
 * showing modal alert dialogs, showing and hiding the soft keyboard, restarting the app at the
 * splash screen, and mapping zone categories and support topics to drawables and strings. The
 * dialog helpers post their work through runOnUiThread, so callers on any thread may use them, and
 * they report the chosen button through the passed listener. The resource mappers are plain when
 * expressions and share no state.
 */
package com.briralix.utils

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.IBinder
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.briralix.R
import com.briralix.SplashActivity
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.listeners.SimpleResultListener
import com.briralix.models.ZoneCategory
import com.briralix.models.ZoneType
import com.briralix.retrofit.models.RfSupportTicket.Topic

fun isUsingNightModeResources(resources: Resources): Boolean {
    // Masking uiMode keeps only the night bits, so other bits such as the UI mode type don't
    // affect the match; every value except UI_MODE_NIGHT_YES gives false.
    return when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
        Configuration.UI_MODE_NIGHT_YES -> {
            // Night mode is active, we're using dark theme
            true
        }
        Configuration.UI_MODE_NIGHT_NO -> {
            // Night mode is not active, we're using the light theme
            false
        }
        Configuration.UI_MODE_NIGHT_UNDEFINED -> {
            // We don't know what mode we're in, assume notnight
            false
        }
        else -> false
    }
}

@TargetApi(Build.VERSION_CODES.O)
fun disableAutofill(activity: Activity) {
    // @TargetApi only silences lint, so the runtime check is still needed; below API 26 this does
    // nothing. NO_EXCLUDE_DESCENDANTS on the decor view excludes the whole view tree of the window
    // from autofill.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        activity.window.decorView.importantForAutofill =
            View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
    }
}

fun showMsgDialog(activity: Activity, titleId: Int?, message: String?, listener: SimpleOnCompleteListener?) {
    // setCancelable(false) means back or an outside touch won't close the dialog, so only the OK
    // button dismisses it and calls the listener, if one was passed.
    activity.runOnUiThread {
        var dialog: AlertDialog? = null
        val builder: AlertDialog.Builder? = AlertDialog.Builder(activity)
        builder?.setMessage(message)
        if (titleId != null) builder?.setTitle(titleId)
        builder?.setPositiveButton(R.string.ok) { _, _ ->
            listener?.onComplete()
        }
        builder?.setCancelable(false)
        dialog = builder?.create()
        if (dialog != null) {
            // An exception from show() is logged, not rethrown, and the listener is then never
            // called.
            try {
                dialog.show()
            } catch (e: Exception) {
                logException(e)
            }
        }
    }
}

fun showConfirmDialog(
    activity: Activity,
    titleId: Int?,
    messageId: Int,
    simpleResultListener: SimpleResultListener<Boolean>,
    positiveButtonText: Int = R.string.ok,
    negativeButtonText: Int = R.string.cancel
) {
    activity.runOnUiThread {
        var dialog: AlertDialog? = null
        val builder: AlertDialog.Builder? = AlertDialog.Builder(activity)
        // The positive button reports true and the negative reports false; since the dialog can't
        // be cancelled, the listener hears only from these two buttons.
        builder?.setMessage(messageId)?.setPositiveButton(positiveButtonText) { _, _ ->
            simpleResultListener.onResult(true)
        }?.setNegativeButton(activity.getString(negativeButtonText)) { _, _ ->
            simpleResultListener.onResult(false)
        }
        if (titleId != null) builder?.setTitle(titleId)
        builder?.setCancelable(false)
        dialog = builder?.create()
        if (dialog != null) {
            try {
                dialog.show()
            } catch (e: Exception) {
                logException(e)
            }
        }
    }
}

/**
 * Resolves messageId to text and delegates to the String overload; titleId is non-null here, so a
 * title is always set.
 */
fun showMsgDialog(
    activity: Activity,
    titleId: Int,
    messageId: Int,
    simpleOnCompleteListener: SimpleOnCompleteListener?
) {
    showMsgDialog(
        activity,
        titleId,
        activity.getString(messageId),
        simpleOnCompleteListener
    )
}

fun showKeyboard(inputView: View) {
    val imm = inputView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Focus is requested first because the input method generally won't show for a view that
    // doesn't have focus.
    inputView.requestFocus()
    imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT)
}

fun hideKeyboard(activity: Activity?) {
    // A null activity returns here, before the cast.
    if (activity == null) return
    val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // With no focused view, a new unattached View is used; its windowToken is null.
    // HIDE_IMPLICIT_ONLY leaves a keyboard open if it was shown explicitly.
    val view: View = activity.currentFocus ?: View(activity)
    inputManager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_IMPLICIT_ONLY)
}

fun hideKeyboard(activity: Activity, windowToken: IBinder?) {
    val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Flags of 0 hide the keyboard however it was opened, unlike HIDE_IMPLICIT_ONLY above; the
    // caller supplies the token, so no focused view is needed.
    inputManager.hideSoftInputFromWindow(windowToken, 0)
}

fun restartApp(activity: FragmentActivity) {
    val mStartActivity = Intent(activity, SplashActivity::class.java)
    // NEW_TASK with CLEAR_TASK removes the existing task's activities so SplashActivity starts a
    // fresh task; finish() then ends the caller.
    mStartActivity.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    activity.startActivity(mStartActivity)
    activity.finish()
}

/**
 * zoneType matters only in the else branch: a category without its own icon and ZoneType.RADIUS
 * gives ic_zone_radius, and any other type gives ic_zone_polygon.
 */
fun getZoneCategoryImg(zoneType: ZoneType, zoneCategory: ZoneCategory): Int = when (zoneCategory) {
    ZoneCategory.HOME -> R.drawable.ic_home_black_24dp__1_
    ZoneCategory.WORK -> R.drawable.ic_work_outline_black_24dp
    ZoneCategory.STUDY -> R.drawable.ic_school_24px
    ZoneCategory.SPORT -> R.drawable.ic_fitness_center_black_24dp
    ZoneCategory.STORE -> R.drawable.ic_store_black_24dp
    ZoneCategory.LEISURE -> R.drawable.ic_self_improvement_black_24dp
    ZoneCategory.BAR -> R.drawable.ic_nightlife_black_24dp
    else -> if (zoneType == ZoneType.RADIUS) R.drawable.ic_zone_radius else R.drawable.ic_zone_polygon
}

/**
 * Covers the same seven categories as getZoneCategoryImg; any other category shows R.string.other.
 */
fun getZoneCategoryTxt(zoneCategory: ZoneCategory): Int = when (zoneCategory) {
    ZoneCategory.HOME -> R.string.home
    ZoneCategory.WORK -> R.string.work
    ZoneCategory.STUDY -> R.string.study
    ZoneCategory.SPORT -> R.string.sport
    ZoneCategory.STORE -> R.string.store
    ZoneCategory.LEISURE -> R.string.leisure
    ZoneCategory.BAR -> R.string.bar
    else -> R.string.other
}

/**
 * With no else branch, this when must cover every Topic, so a new Topic constant won't compile
 * until it is mapped here and in getSupportTopicText.
 */
fun getSupportTopicImg(supportType: Topic): Int = when (supportType) {
    Topic.GENERAL -> R.drawable.ic_school_black_24dp
    Topic.BILLING -> R.drawable.ic_credit_card_black_24dp
    Topic.TECHNICAL -> R.drawable.ic_build_black_24dp
}

fun getSupportTopicText(context: Context, supportType: Topic): String = when (supportType) {
    Topic.GENERAL -> context.getString(R.string.general_question)
    Topic.BILLING -> context.getString(R.string.billing)
    Topic.TECHNICAL -> context.getString(R.string.technical_problem)
}
