/*
 * Shows a fixed title and description about movement tracking and a button that opens the system
 * notification settings for the tracking channel. Both the screen being shown and the button press
 * are written to the user log.
 */
package com.briralix.ui.info

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import com.briralix.R
import com.briralix.databinding.ActivityPhysicalInfoBinding
import com.briralix.managers.UserLogManager
import com.briralix.ui.MLAppCompatActivity

/**
 * Opened from the "Details" action of the movement-tracking notification: explains why the
 * location is followed while the user moves, and leads to the system settings of that
 * notification's channel, where it can be hidden.
 */
class PhysicalInfoActivity : MLAppCompatActivity() {

    private lateinit var binding: ActivityPhysicalInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPhysicalInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.textTitle.text = getString(R.string.physical_activity_title)
        binding.textDescription.text = getString(R.string.physical_activity_description)
        binding.openNotificationSettings.setOnClickListener {
            UserLogManager.log(this, "Clicked on open notification settings", PhysicalInfoActivity::class.simpleName)
            openNotificationSettings()
        }
        // Logged on every onCreate, so a recreated activity, after a rotation for example, logs it
        // again.
        UserLogManager.log(this, "Showed", PhysicalInfoActivity::class.simpleName)
    }

    /**
     * From Android 8 the tracking notification has its own channel, whose settings page is opened
     * directly; before that only the app's details page offers the notification switch.
     */
    private fun openNotificationSettings() {
        val intent: Intent
        // ACTION_CHANNEL_NOTIFICATION_SETTINGS and EXTRA_CHANNEL_ID exist only from API 26, hence
        // the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            // The id comes from the service_notification_channel_id string, which must be the id
            // the tracking channel was registered under for this page to show it.
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, getString(R.string.service_notification_channel_id))
        } else {
            intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The package: URI picks this app's details page.
            intent.data = Uri.fromParts("package", packageName, null)
        }
        startActivity(intent)
    }
}
