/*
 * Lets the user invite others to a zone either by picking contacts or by sharing a link. Each
 * choice starts its own activity and passes zone_id and permission_id extras. The caller must call
 * init before the dialog resumes: both ids live only in plain fields, so a recreated instance
 * holds zeros and onResume dismisses it. On every resume, checkContacts shows a loading overlay
 * while the contact lookup runs, then hides it and shows the contacts row only when contacts
 * exist. The window is stretched to fill the screen in both directions.
 */
package com.briralix.dialogs

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import com.briralix.R
import com.briralix.listeners.SimpleEventListener
import com.briralix.listeners.SimpleResultListener
import com.briralix.objectbox.providers.getAllContactsViaBox
import com.briralix.objectbox.providers.hasContacts
import com.briralix.retrofit.models.user.RfContactsInformation
import com.briralix.ui.zoneSettings.InviteContactsActivity
import com.briralix.ui.zoneSettings.ShareLinkActivity

class InviteDialog : DialogFragment() {
    /**
     * Stays zero until init sets it; onResume closes the dialog if either id is zero.
     */
    private var zoneId: Long = 0L
    private var permissionId: Long = 0L
    private lateinit var loadingOverlay: ConstraintLayout
    private lateinit var llInviteContacts: LinearLayout
    fun init(zoneId: Long, permissionId: Long) {
        this.zoneId = zoneId
        this.permissionId = permissionId
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.dialog_invite, container, false)
        loadingOverlay = v.findViewById(R.id.loadingOverlay)
        llInviteContacts = v.findViewById(R.id.linearLayout_inviteContact)

        llInviteContacts.setOnClickListener {
            // context is null once the fragment is detached, and in that case the ?. call skips
            // starting the activity.
            val intent = Intent(context, InviteContactsActivity::class.java)
            intent.putExtra("zone_id", zoneId)
            intent.putExtra("permission_id", permissionId)
            context?.startActivity(intent)
        }

        v.findViewById<LinearLayout>(R.id.linearLayout_shareLink).setOnClickListener {
            val intent = Intent(context, ShareLinkActivity::class.java)
            intent.putExtra("zone_id", zoneId)
            intent.putExtra("permission_id", permissionId)
            context?.startActivity(intent)
        }

        v.findViewById<AppCompatImageButton>(R.id.button_Close).setOnClickListener {
            dismiss()
        }

        return v
    }

    override fun onResume() {
        super.onResume()

        checkContacts()

        dialog?.let { dialog ->
            dialog.window?.let { window ->
                window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        }
        // Checked after the layout and the contact check, so a dialog without ids, such as one the
        // system recreated, closes rather than launching activities with zero ids.
        if (zoneId == 0L || permissionId == 0L) {
            dismiss()
        }
    }

    private fun checkContacts() {
        getAllContactsViaBox(requireContext(),
            object : SimpleResultListener<RfContactsInformation> {
                override fun onResult(info: RfContactsInformation?) {
                    // The info argument is not read; visibility follows hasContacts(), evaluated
                    // after the lookup has reported back.
                    loadingOverlay.visibility = View.GONE
                    if (hasContacts()) {
                        llInviteContacts.visibility = View.VISIBLE
                    } else {
                        llInviteContacts.visibility = View.GONE
                    }
                }
            }, false, false,
            object : SimpleEventListener {
                override fun onEvent(responseCode: Int) {
                    // Shows the overlay again whenever getAllContactsViaBox reports an event,
                    // whatever the code; the result callback above hides it.
                    loadingOverlay.visibility = View.VISIBLE
                }
            })
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }
}
