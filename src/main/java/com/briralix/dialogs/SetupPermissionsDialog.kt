/*
 * Leads the user through the permissions that are still missing, one card at a time, and switches
 * among three mutually exclusive sections: the cards, a skip confirmation and a done screen. The
 * adapter is built from AndroidPermissionsManager's needed list and is given the fresh list on
 * each resume. Its completion callback reveals the done section. Card taps come back through
 * onPermissionClick, which starts either a runtime request on the host activity or the
 * battery-optimization settings screen.
 */
package com.briralix.dialogs

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.core.app.ActivityCompat
import androidx.fragment.app.DialogFragment

import com.briralix.adapters.PermissionAdapter
import com.briralix.databinding.DialogSetupPermissionsBinding
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.managers.AndroidPermissionsManager
import com.briralix.managers.UserLogManager
import com.briralix.models.PermissionEntry
import com.briralix.ui.main.CODE_REQUEST_NEEDED_PERMISSION_ACTIVITY
import com.briralix.ui.main.CODE_REQUEST_NEEDED_PERMISSION_LOCATION

/**
 * One card per permission the app still needs (AndroidPermissionsManager.getNeededPermissionsList),
 * in a card slider. A card's button asks for its permission; each time the dialog resumes the
 * list is read again, granted cards fade out, and when none is left the done section shows. Skip
 * asks for a confirmation first.
 */
class SetupPermissionsDialog : DialogFragment(), PermissionAdapter.OnPermissionClickListener {

    private lateinit var binding: DialogSetupPermissionsBinding
    /**
     * Created in onCreateView and refreshed in onResume. onResume runs after onCreateView, so the
     * adapter is always initialized when it is refreshed.
     */
    private lateinit var permissionAdapter: PermissionAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogSetupPermissionsBinding.inflate(inflater, container, false)

        // The adapter receives its own mutable copy, so changes it makes to the list never reach
        // the list the manager returned.
        permissionAdapter = PermissionAdapter(
            AndroidPermissionsManager.getNeededPermissionsList(requireContext()).toMutableList(),
            this,
            object : SimpleOnCompleteListener {
                // The adapter calls this when it has no card left. It switches to the done section
                // even if the skip confirmation is showing.
                override fun onComplete() {
                    showSection(Section.DONE)
                }
            })
        binding.viewPagerPermissions.adapter = permissionAdapter

        // Skip only switches to the confirmation section; the dialog closes on
        // confirmSkipActionBtn.
        binding.skipActionBtn.setOnClickListener {
            UserLogManager.log(requireContext(), "Clicked skip permissions", SetupPermissionsDialog::class.simpleName)
            showSection(Section.SKIP)
        }
        binding.backToPermissionsBtn.setOnClickListener { showSection(Section.PERMISSIONS) }
        binding.confirmSkipActionBtn.setOnClickListener {
            UserLogManager.log(requireContext(), "Confirmed skip permissions", SetupPermissionsDialog::class.simpleName)
            dismiss()
        }
        binding.closeBtn.setOnClickListener { dismiss() }

        // Starts on the cards. Every switch goes through showSection, so only one group of views
        // is visible at a time.
        showSection(Section.PERMISSIONS)

        return binding.root
    }

    /**
     * A runtime request's result goes to the host activity under its request code, not to this
     * dialog. The dialog sees the outcome when it resumes. A type outside 0 to 3 does nothing.
     */
    override fun onPermissionClick(permissionEntry: PermissionEntry) {
        UserLogManager.log(requireContext(), "Clicked permission type ${permissionEntry.permissionType}", SetupPermissionsDialog::class.simpleName)
        when (permissionEntry.permissionType) {
            // 0 foreground location, 1 background location
            0, 1 -> ActivityCompat.requestPermissions(requireActivity(), permissionEntry.permission, CODE_REQUEST_NEEDED_PERMISSION_LOCATION)
            // 2 activity recognition
            2 -> ActivityCompat.requestPermissions(requireActivity(), permissionEntry.permission, CODE_REQUEST_NEEDED_PERMISSION_ACTIVITY)
            // 3 battery optimization, which is a system setting rather than a runtime permission
            3 -> startActivity(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
                // The package: URI limits the system prompt to this app.
                data = Uri.parse("package:${requireContext().packageName}")
            })
        }
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Coming back from a system permission prompt or the settings screen resumes the dialog,
        // so what was granted there is picked up here.
        permissionAdapter.refresh(AndroidPermissionsManager.getNeededPermissionsList(requireContext()))
    }

    /**
     * The group of views that showSection makes visible.
     */
    private enum class Section { PERMISSIONS, SKIP, DONE }

    /**
     * Each view is VISIBLE for its own section and GONE otherwise, so exactly one section shows.
     * For example, SKIP shows the skip text with its confirm and back buttons, and hides the
     * cards, the indicator and the skip button itself.
     */
    private fun showSection(section: Section) {
        val permissions = if (section == Section.PERMISSIONS) View.VISIBLE else View.GONE
        val skip = if (section == Section.SKIP) View.VISIBLE else View.GONE
        val done = if (section == Section.DONE) View.VISIBLE else View.GONE

        binding.permissionsSection.visibility = permissions
        binding.viewPagerPermissions.visibility = permissions
        binding.indicatorPermissions.visibility = permissions
        binding.skipActionBtn.visibility = permissions

        binding.skipSection.visibility = skip
        binding.confirmSkipActionBtn.visibility = skip
        binding.backToPermissionsBtn.visibility = skip

        binding.doneSection.visibility = done
        binding.closeBtn.visibility = done
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }
}
