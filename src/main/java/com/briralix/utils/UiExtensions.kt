/*
 * Lets callers reach utility functions as calls on a Context, Activity, View or Long. Each
 * extension passes its receiver as the first argument of the plain function and adds nothing else.
 */
package com.briralix.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.TypedValue
import android.view.View
import com.briralix.listeners.SimpleOnCompleteListener

/**
 * Extension forms of the helpers in UiUtils, ImageUtils, LoggingUtils and DateTimeUtils, for
 * callers that use them on a receiver. Each hands on to the plain function.
 */

/** Converts density-independent pixels to whole pixels for this display. */
fun fromDp(context: Context, dp: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

/**
 * Context.fromDp compiles to the same static signature as fromDp(Context, Int) above, so this JVM
 * name keeps the two apart. fromDp truncates, so 1 dp at density 2.625 gives 2 pixels.
 */
@JvmName("fromDpExt")
fun Context.fromDp(dp: Int): Int = fromDp(this, dp)

/** The height of the display in pixels. */
fun Context.getScreenHeight(): Int = resources.displayMetrics.heightPixels

/**
 * Both showMsgDialog overloads share one JVM name, which works because their parameter types
 * differ.
 */
@JvmName("showMsgDialogExt")
fun Activity.showMsgDialog(titleId: Int?, message: String?, listener: SimpleOnCompleteListener?) =
    showMsgDialog(this, titleId, message, listener)

@JvmName("showMsgDialogExt")
fun Activity.showMsgDialog(titleId: Int, messageId: Int, listener: SimpleOnCompleteListener?) =
    showMsgDialog(this, titleId, messageId, listener)

fun View.showKeyboard() = showKeyboard(this)

@JvmName("drawDefaultZoneImgExt")
fun Context.drawDefaultZoneImg(color: Int, foregroundResourceId: Int): Bitmap =
    drawDefaultZoneImg(this, color, foregroundResourceId)

@JvmName("logToConsoleExt")
fun Context.logToConsole(text: String) = logToConsole(this, text)

@JvmName("getDateExt")
fun Long.getDate(withSeconds: Boolean = false): String = getDate(this, withSeconds)
