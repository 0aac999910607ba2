package com.briralix.utils

import android.content.Context
import java.text.NumberFormat
import kotlin.random.Random

private const val CUSTOM_STRING_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"

/** A random string of letters and digits of the given length, e.g. for file names. */
fun getCustomString(length: Int): String =
    (1..length).map { CUSTOM_STRING_CHARS[Random.nextInt(CUSTOM_STRING_CHARS.length)] }.joinToString("")

/**
 * Cuts a text to at most maxLength characters, ending a cut text with "…". A null text gives an
 * empty string.
 */
fun shortText(text: String?, maxLength: Int): String {
    if (text == null) {
        return ""
    }
    return if (text.length > maxLength) text.substring(0, maxLength - 1).trimEnd() + "…" else text
}

@JvmName("shortTextExt")
fun String?.shortText(maxLength: Int): String = shortText(this, maxLength)

/**
 * Compares dotted version names part by part as numbers, so "6.5" is less than "6.10". A null or
 * empty v2 is never greater; a part that is not a number counts as 0.
 */
fun isV1LessV2(v1: String?, v2: String?): Boolean {
    if (v1.isNullOrEmpty() || v2.isNullOrEmpty()) {
        return false
    }
    val parts1 = v1.split(".").map { it.trim().toIntOrNull() ?: 0 }
    val parts2 = v2.split(".").map { it.trim().toIntOrNull() ?: 0 }
    for (i in 0 until maxOf(parts1.size, parts2.size)) {
        val p1 = parts1.getOrElse(i) { 0 }
        val p2 = parts2.getOrElse(i) { 0 }
        if (p1 != p2) {
            return p1 < p2
        }
    }
    return false
}

/**
 * Formats a store price given in micros (1 000 000 micros = 1 unit) with two decimals in the
 * app's locale; the currency code is added by the caller.
 */
fun priceAmountMicrosToLocalizedPrice(context: Context, priceAmountMicros: Long): String {
    val format = NumberFormat.getNumberInstance(context.resources.configuration.locales[0])
    format.minimumFractionDigits = 2
    format.maximumFractionDigits = 2
    return format.format(priceAmountMicros / 1_000_000.0)
}
