/*
 * Shows a shareable join link and QR code for one zone, and lets the user toggle manual approval,
 * toggle the admin role for invitees, revoke the invite, copy the link or send it. onCreate reads
 * the zone and permission ids from the intent and routes every click to onClick. Each onResume
 * calls fetchModel, which loads the logged-in user, then the zone details, then calls refreshView,
 * which asks the server to generate an invite and fills the link, QR code, switches and inviteId.
 * Later switch and revoke actions send single key/value updates for that inviteId. Each server
 * call shows the loading overlay, and its success callback hides it.
 */
package com.briralix.ui.zoneSettings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.briralix.R
import com.briralix.constants.RuntimeConstants
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.listeners.SimpleResultListener
import com.briralix.managers.BillingManager
import com.briralix.managers.UserLogManager
import com.briralix.managers.UserManager
import com.briralix.objectbox.providers.getAllZonesViaBox
import com.briralix.objectbox.providers.getZoneDetailsByIdViaBox
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.listener.MyCallback
import com.briralix.retrofit.models.RfInvite
import com.briralix.retrofit.models.RfPermission
import com.briralix.retrofit.models.RfPostDeviceObjectData
import com.briralix.retrofit.models.RfServerAnswer
import com.briralix.retrofit.models.RfUpdateKeyValueOfObject
import com.briralix.retrofit.models.RfZoneDetails
import com.briralix.retrofit.models.user.RfLoggedInUserAndStatus
import com.briralix.retrofit.models.user.RfUser
import com.briralix.ui.MLAppCompatActivity
import com.briralix.utils.getZoneCategoryImg
import com.briralix.utils.logToConsole
import com.briralix.utils.showMsgDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.gson.Gson

import net.glxn.qrgen.android.QRCode

class ShareLinkActivity : MLAppCompatActivity(), View.OnClickListener {

    /**
     * Null only when the intent carries no extras at all; without it fetchModel closes the
     * activity.
     */
    var zoneId: Long? = null
    /**
     * Sent with the generate request in refreshView, which asserts it is non-null.
     */
    var permissionId: Long? = null
    /**
     * Assigned in fetchModel's nested callback before refreshView runs; refreshView and shareLink
     * both read zone name and type from it.
     */
    lateinit var zoneDetails: RfZoneDetails
    /**
     * Assigned from the logged-in status; shareLink uses its name as the start of the shared
     * message.
     */
    lateinit var currentUser: RfUser
    /**
     * Id of the first invite the server returned. Once set, fetchModel skips reloading on later
     * resumes, so returning from the share chooser does not generate a new invite. Every
     * updateInvite call targets this id.
     */
    var inviteId: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zone_share_link)

        findViewById<ImageButton>(R.id.image_button_back).setOnClickListener(this)
        findViewById<MaterialButton>(R.id.copy_send_btn).setOnClickListener(this)
        findViewById<MaterialButton>(R.id.revoke_btn).setOnClickListener(this)
        findViewById<SwitchMaterial>(R.id.switch_manual_approve).setOnClickListener(this)
        findViewById<SwitchMaterial>(R.id.switch_as_admin).setOnClickListener(this)
        findViewById<ImageButton>(R.id.copy_link_btn).setOnClickListener(this)

        // If extras exist but lack the key, Bundle.getLong returns 0, so these become 0 rather
        // than null.
        zoneId = intent.extras?.getLong("zone_id")
        permissionId = intent.extras?.getLong("permission_id")

        UserLogManager.log(this, "Showed", ShareLinkActivity::class.simpleName)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; inviteId decides whether any work is done.
        fetchModel()
    }

    private fun fetchModel() {
        if (zoneId == null) {
            finish()
        } else if (inviteId == null) {
            // Shown here and hidden only in refreshView's success callback, so it covers the whole
            // chain of user, zone and invite loading.
            findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.VISIBLE

            // get user
            UserManager.getInstance().getLoggedInUserAndStatus(this, object : SimpleResultListener<RfLoggedInUserAndStatus?> {
                // Nested order matters: zone details are requested only after the user is known,
                // and refreshView only after both lateinit fields are set.
                override fun onResult(status: RfLoggedInUserAndStatus?) {
                    currentUser = status!!.user!!
                    // get zoneDetails
                    getZoneDetailsByIdViaBox(applicationContext, zoneId!!, object : SimpleResultListener<RfZoneDetails> {
                        override fun onResult(details: RfZoneDetails?) {
                            zoneDetails = details!!

                            refreshView()
                        }
                    })
                }
            }, false)
        }
    }

    /**
     * Request body for generateInvites: type is fixed to "share_link", and manualApprove is the
     * manual-approve switch's state at the time of the call.
     */
    data class GenerateInvites(var type: String, var permissionId: Long, var manualApprove: Boolean)

    /**
     * Fills the header from zoneDetails, then generates an invite. The server's answer, not the
     * request, decides the final switch states. For example, an invite of type SHARE_LINK_PRIVATE
     * turns manual approve on, and an inviteeRole of CREATOR turns the admin switch on.
     */
    internal fun refreshView() {
        findViewById<TextView>(R.id.textViewTitleZoneDetails).text = zoneDetails.zone!!.name
        findViewById<ImageView>(R.id.imageCategory).setImageResource(getZoneCategoryImg(zoneDetails.zone!!.type!!, zoneDetails.zone!!.category!!))

        RetrofitConnectors.getMZonesConnector(applicationContext)
            .generateInvites(RfPostDeviceObjectData(this, GenerateInvites("share_link", permissionId!!, findViewById<SwitchMaterial>(R.id.switch_manual_approve).isChecked)))
            .enqueue(object : MyCallback<RfServerAnswer<List<RfInvite>>>(this) {
                override fun onSuccess(t: RfServerAnswer<List<RfInvite>>?) {
                    logToConsole(this@ShareLinkActivity, "LINK: " + Gson().toJson(t?.data))
                    // Only the first invite in the returned list is used.
                    val invite = t?.data?.get(0)
                    if (invite?.secret != null) {
                        // The link is BASE_URL followed by "/join/" and the invite secret, and it
                        // is both displayed and encoded in the QR code.
                        val link = RuntimeConstants.BASE_URL + "/join/" + invite?.secret
                        findViewById<TextView>(R.id.link_to_share).text = link

                        // Renders a 400 by 400 pixel bitmap of the same link string.
                        val myBitmap = QRCode.from(link).withSize(400, 400).bitmap()
                        findViewById<ImageView>(R.id.qr_code).setImageBitmap(myBitmap)

                        findViewById<SwitchMaterial>(R.id.switch_manual_approve).isChecked = (invite?.type == RfInvite.InviteType.SHARE_LINK_PRIVATE)
                        findViewById<SwitchMaterial>(R.id.switch_as_admin).isChecked = (invite?.inviteeRole == RfPermission.PermissionType.CREATOR)
                        // Set last, so inviteId stays null whenever no secret came back; in that
                        // case the error dialog closes the activity once it is dismissed.
                        inviteId = t?.data?.get(0)?.id
                    } else {
                        showMsgDialog(this@ShareLinkActivity, R.string.error, R.string.some_error_try_again, object : SimpleOnCompleteListener {
                            override fun onComplete() {
                                finish()
                            }
                        })
                    }
                    // Hidden in both branches, after either the link or the error dialog has been
                    // set up.
                    findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.GONE
                }
            })
    }

    /**
     * Sends the switch state under the key "manual_approve". A click listener on a switch runs
     * after the switch has already toggled, so this is the new value. The response is only logged
     * and does not change the switch.
     */
    private fun updateManualApprove() {
        findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.VISIBLE
        RetrofitConnectors.getMZonesConnector(applicationContext)
            .updateInvite(RfUpdateKeyValueOfObject(inviteId, "manual_approve", findViewById<SwitchMaterial>(R.id.switch_manual_approve).isChecked, applicationContext))
            .enqueue(object : MyCallback<RfServerAnswer<RfInvite>>(this) {
                override fun onSuccess(t: RfServerAnswer<RfInvite>?) {
                    logToConsole(this@ShareLinkActivity, "LINK: " + Gson().toJson(t?.data))

                    findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.GONE
                }
            })
    }

    private fun updateAdminRole() {
        // Turning the admin switch on requires a plan that allows admins. Otherwise the switch is
        // set back to off, a warning is shown and no request is sent. Turning it off always
        // reaches the server.
        if (findViewById<SwitchMaterial>(R.id.switch_as_admin).isChecked && !BillingManager.canManageAdmins(this))
        {
            findViewById<SwitchMaterial>(R.id.switch_as_admin).isChecked = false
            showMsgDialog(this, R.string.warning, R.string.your_subscription_not_fit_admins_assign, object : SimpleOnCompleteListener {
                override fun onComplete() {
                    // nothing to do after the warning is closed
                }
            })
        } else {
            // The key "assign_admin" carries the new switch state for the current invite.
            findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.VISIBLE
            RetrofitConnectors.getMZonesConnector(applicationContext)
                    .updateInvite(RfUpdateKeyValueOfObject(inviteId, "assign_admin", findViewById<SwitchMaterial>(R.id.switch_as_admin).isChecked, applicationContext))
                    .enqueue(object : MyCallback<RfServerAnswer<RfInvite>>(this) {
                        override fun onSuccess(t: RfServerAnswer<RfInvite>?) {
                            logToConsole(this@ShareLinkActivity, "LINK: " + Gson().toJson(t?.data))

                            findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.GONE
                        }
                    })
        }
    }

    /**
     * Sends "revoke" with true for the current invite. On success it reloads the zone list through
     * getAllZonesViaBox, then shows a success dialog that finishes the activity. The reloaded list
     * itself is not read here.
     */
    private fun revokeInvite() {
        findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.VISIBLE
        RetrofitConnectors.getMZonesConnector(applicationContext)
            .updateInvite(RfUpdateKeyValueOfObject(inviteId, "revoke", true, applicationContext))
            .enqueue(object : MyCallback<RfServerAnswer<RfInvite>>(this) {
                override fun onSuccess(t: RfServerAnswer<RfInvite>?) {
                    logToConsole(this@ShareLinkActivity, "LINK: " + Gson().toJson(t?.data))

                    // reload all zones
                    getAllZonesViaBox(applicationContext, object : SimpleResultListener<List<RfZoneDetails>> {
                        override fun onResult(list: List<RfZoneDetails>?) {
                            showMsgDialog(this@ShareLinkActivity, R.string.successful_revoked_invite, null, object: SimpleOnCompleteListener {
                                override fun onComplete() {
                                    finish()
                                }
                            })
                        }
                    }, true)
                }
            })
    }

    private fun copyLink() {
        val clipboard: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copies whatever the link view currently shows under the clip label "at-zone link".
        val clip: ClipData = ClipData.newPlainText("at-zone link", findViewById<TextView>(R.id.link_to_share).text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(this, R.string.link_copied, Toast.LENGTH_SHORT).show()
    }

    private fun shareLink() {
        // Builds the message from the user's name, an admin or member invitation string chosen by
        // the admin switch, the zone name in quotes, the via string and the link. For example,
        // with the switch off it reads: name, member invitation, "ZoneName", via text, link.
        val text = currentUser.name + " " + getString(if (findViewById<SwitchMaterial>(R.id.switch_as_admin).isChecked ) R.string.invites_you_to_be_admin else R.string.invites_you_to_be_member) + " \"" + zoneDetails.zone!!.name + "\"" + getString(R.string.via_at_zone) + findViewById<TextView>(R.id.link_to_share).text
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, text)
        sendIntent.type = "text/plain"
        // A null chooser title lets the system show its default picker of apps that accept plain
        // text.
        startActivity(Intent.createChooser(sendIntent, null))
    }

    /**
     * Dispatches by view id. Each action is followed by a UserLogManager entry naming it, and ids
     * not listed are ignored.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.image_button_back -> {
                // The log call still runs after back handling has started closing the activity.
                this.onBackPressed()
                UserLogManager.log(this, "Back", ShareLinkActivity::class.simpleName)
            }
            R.id.switch_manual_approve -> {
                updateManualApprove()
                UserLogManager.log(this, "Switched manual approve", ShareLinkActivity::class.simpleName)
            }
            R.id.switch_as_admin -> {
                updateAdminRole()
                UserLogManager.log(this, "Switched admin role", ShareLinkActivity::class.simpleName)
            }
            R.id.revoke_btn -> {
                revokeInvite()
                UserLogManager.log(this, "Clicked revoke", ShareLinkActivity::class.simpleName)
            }
            R.id.copy_link_btn -> {
                copyLink()
                UserLogManager.log(this, "Clicked copy link", ShareLinkActivity::class.simpleName)
            }
            R.id.copy_send_btn -> {
                shareLink()
                UserLogManager.log(this, "Clicked share", ShareLinkActivity::class.simpleName)
            }
        }

    }
}
