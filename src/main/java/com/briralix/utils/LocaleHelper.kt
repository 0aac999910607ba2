/*
 * Gives a context whose resources use the saved language code, or the same context when none is
 * chosen. getSystemLanguage reads the system resources, so it reports the device language even
 * where wrap applied another.
 */
package com.briralix.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

/**
 * Applies the language stored as CURRENT_LANGUAGE ("default" follows the system).
 */
object LocaleHelper {
    @JvmStatic
    fun wrap(context: Context?): Context? {
        if (context == null) {
            return null
        }
        val language = context.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getString("CURRENT_LANGUAGE", "default")
        if (language == null || language == "default") {
            return context
        }
        // A copy keeps density, orientation and the other settings, and changes only the locale.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(Locale(language))
        return context.createConfigurationContext(configuration)
    }

    @JvmStatic
    fun getSystemLanguage(context: Context): String {
        return Resources.getSystem().configuration.locales[0].language
    }
}
