/*
 * Lets the user join a zone by typing an invite link or six-character code, or by scanning a QR
 * code, and asks the server for that invite's details. Text changes in the field run a silent
 * lookup whenever the last path segment is six characters long, while the process button checks
 * the input and runs a lookup that shows its dialogs. A scanned QR value is written into the
 * field, so it goes through the same text watcher. Every lookup goes through tryJoinZoneByCode,
 * which hands a found invite to the parent activity, so attachParent must be called before any
 * lookup succeeds.
 */
package com.briralix.ui.joinZone.components

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.briralix.R
import com.briralix.dialogs.PermissionDialog
import com.briralix.managers.UserLogManager
import com.briralix.managers.setFlagsToUpdateAllData
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.listener.MyCallback
import com.briralix.retrofit.models.RfPostDeviceObjectData
import com.briralix.retrofit.models.RfServerAnswer
import com.briralix.retrofit.models.RfZoneInviteDetails
import com.briralix.ui.joinZone.JoinZoneActivity
import com.briralix.ui.joinZone.QR_REQUEST
import com.briralix.ui.joinZone.QrScannerActivity
import com.briralix.ui.main.CODE_REQUEST_NEEDED_PERMISSION_CAMERA
import com.briralix.utils.canAccessCamera
import com.briralix.utils.hideKeyboard
import com.briralix.utils.logToConsole
import com.briralix.utils.showKeyboard
import com.briralix.utils.showMsgDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

class JoinZoneLinkFragment : Fragment() {

    /**
     * Assigned only by attachParent; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var joinZoneActivity: JoinZoneActivity
    private lateinit var fieldLink: TextInputEditText
    private lateinit var buttonProcessLink: ImageButton
    private lateinit var loadingOverlay: ConstraintLayout
    private lateinit var scanQrBtn: MaterialButton
    private lateinit var orText: TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_join_zone_link, container, false)
        fieldLink = view.findViewById(R.id.fieldLink)
        buttonProcessLink = view.findViewById(R.id.button_process_link)
        loadingOverlay = view.findViewById(R.id.loadingOverlay)
        scanQrBtn = view.findViewById(R.id.scanQrBtn)
        orText = view.findViewById(R.id.or_label)

        // Runs after every view lookup, because the listeners read fieldLink, buttonProcessLink
        // and scanQrBtn.
        initListeners()

        return view
    }

    override fun onResume() {
        super.onResume()
        // Focuses the field and raises the keyboard on each resume, including the return from the
        // QR scanner.
        fieldLink.showKeyboard()
    }

    fun attachParent(joinZoneActivity: JoinZoneActivity) {
        this.joinZoneActivity = joinZoneActivity
    }

    private fun initListeners() {
        fieldLink.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                buttonProcessLink.visibility = View.VISIBLE
                // Runs on every edit, so typing a code one character at a time starts a silent
                // lookup at the sixth character, and each later edit that still leaves six
                // characters starts another.
                preflyParsing()
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })
        buttonProcessLink.setOnClickListener {
            tryJoinZoneByLink(fieldLink.text.toString())
            UserLogManager.log(requireContext(), "Click on join by link", JoinZoneLinkFragment::class.simpleName)
        }

        scanQrBtn.setOnClickListener {
            openQrScanner()
            UserLogManager.log(requireContext(), "Click on QR", JoinZoneLinkFragment::class.simpleName)
        }
    }

    fun openQrScanner() {
        // Without camera access the scanner is not opened; a dialog that cannot be cancelled asks
        // for the CAMERA permission with the CODE_REQUEST_NEEDED_PERMISSION_CAMERA request code.
        if (requireActivity().applicationContext.canAccessCamera()) {
            val intent = Intent(requireActivity(), QrScannerActivity::class.java)
            startActivityForResult(intent, QR_REQUEST)

        } else {
            PermissionDialog().apply {
                init(
                    permissionsList = arrayOf(Manifest.permission.CAMERA),
                    permissionTextRes = R.string.access_camera_permission,
                    requestCode = CODE_REQUEST_NEEDED_PERMISSION_CAMERA,
                    imageId = R.drawable.ic_camera
                )
                isCancelable = false
            }.show(activity!!.supportFragmentManager, "dialog")
        }
    }

    private fun preflyParsing() {
        val content = fieldLink.text.toString()

        val uri = content.trim().split("/")
        val lastPart = uri[uri.size - 1]
        if (lastPart.length == 6) {
            tryJoinZoneByCode(lastPart, true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results of the scanner request are used; the value comes from the
        // "QR_CODE" extra.
        if (requestCode == QR_REQUEST && resultCode == Activity.RESULT_OK) {
            val scanned = data?.extras?.getString("QR_CODE")
            setScannedLink(scanned)

        }
    }

    private fun tryJoinZoneByLink(url: String) {
        // check if link valid
        val link = url.trim()
        // check if 6-character private code entered
        if (!Patterns.WEB_URL.matcher(link).matches() && link.length != 6) {
            // link invalid
            activity!!.showMsgDialog(
                R.string.error, R.string.link_invalid
            ) {}
        } else {
            if (link.length == 6) {
                tryJoinZoneByCode(link)
            } else {
                val linkSplit = link.split("/")
                tryJoinZoneByCode(linkSplit[linkSplit.size - 1])
            }
        }
    }

    fun joinZoneFromIntent(code: String) {
        // Hides the manual entry controls while the lookup runs; in this class they become visible
        // again only when the server answers with a warning.
        fieldLink.visibility = View.GONE
        scanQrBtn.visibility = View.GONE
        orText.visibility = View.GONE
        loadingOverlay.visibility = View.VISIBLE
        tryJoinZoneByCode(code)
    }

    /**
     * With silent set to true, no error dialogs are shown, but on a warning the controls are still
     * restored and the update flags are still set.
     */
    fun tryJoinZoneByCode(code: String, silent: Boolean = false) {
        logToConsole(requireContext(), "Join zone by code $code")
        loadingOverlay.visibility = View.VISIBLE
        RetrofitConnectors.getMZonesConnector(requireActivity() as Context).getInviteDetails(
            RfPostDeviceObjectData(requireActivity().applicationContext, code)
        ).enqueue(object :
            MyCallback<RfServerAnswer<RfZoneInviteDetails>>(requireActivity() as Context) {
            override fun onSuccess(t: RfServerAnswer<RfZoneInviteDetails>) {
                // Stops here if the response comes back after the fragment has been detached,
                // because requireContext and the views would no longer be usable.
                if (!isAdded) return
                if (t.isWarning) {
                    loadingOverlay.visibility = View.GONE
                    fieldLink.visibility = View.VISIBLE
                    scanQrBtn.visibility = View.VISIBLE
                    orText.visibility = View.VISIBLE

                    // Runs for every warning answer, whether or not the lookup is silent.
                    setFlagsToUpdateAllData(requireContext())
                    if (!silent) {
                        // A warning code not listed here closes the overlay without showing any
                        // dialog.
                        when (t.code) {
                            "INVITE_NOT_FOUND" -> {
                                activity!!.showMsgDialog(
                                    R.string.error, R.string.invite_not_found_by_link
                                ) {}
                            }
                            "INVITE_NOT_FIT" -> {
                                activity!!.showMsgDialog(
                                    R.string.error, R.string.this_invite_is_for_other_person
                                ) {}
                            }
                            "PERMISSION_ALREADY_EXIST" -> {
                                activity!!.showMsgDialog(
                                    R.string.attention, R.string.you_already_in_this_zone
                                ) {}
                            }
                            "ZONE_NOT_EXIST" -> {
                                activity!!.showMsgDialog(
                                    R.string.error, R.string.zone_was_removed
                                ) {}
                            }
                        }
                    }
                } else {
                    hideKeyboard(activity)
                    // The answer's data is asserted to be non-null when there is no warning, and
                    // it is passed on together with the code that was looked up.
                    joinZoneActivity.onInviteFound(t.data!!, code)
                }
            }
        })
    }

    fun setScannedLink(scanned: String?) {
        // Setting the text fires the text watcher, which shows the process button and may start a
        // silent lookup.
        fieldLink.setText(scanned)
    }
}
