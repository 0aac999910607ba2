// Stand-in for kotlin-android-extensions (gone in Kotlin 2): the synthetic views the plugin generated from layout activity_user_reset_password.
package kotlinx.android.synthetic.main.activity_user_reset_password

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.briralix.R
import com.google.android.material.textfield.TextInputEditText

/**
 * Looks the view up anew on every read; the plugin caches it per activity.
 */
val Activity.fieldEmail: TextInputEditText get() = findViewById(R.id.fieldEmail)
val Activity.resetPasswordButton: Button get() = findViewById(R.id.resetPasswordButton)
val Activity.loadingOverlay: ConstraintLayout get() = findViewById(R.id.loadingOverlay)
val Activity.successAlert: ConstraintLayout get() = findViewById(R.id.successAlert)
val Activity.errorAlert: ConstraintLayout get() = findViewById(R.id.errorAlert)
val Activity.errorAlertText: TextView get() = findViewById(R.id.errorAlertText)
