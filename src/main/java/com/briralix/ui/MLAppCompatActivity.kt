/*
 * Subclasses inherit a base context that LocaleHelper has wrapped.
 */
package com.briralix.ui

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.briralix.utils.LocaleHelper

/**
 * Base of the app's activities: shows them in the language chosen in the settings.
 */
open class MLAppCompatActivity : AppCompatActivity() {
    override fun attachBaseContext(newBase: Context) {
        // attachBaseContext runs before onCreate, so every resource the activity reads already
        // comes from the wrapped context.
        super.attachBaseContext(LocaleHelper.wrap(newBase))
    }
}
