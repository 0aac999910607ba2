/*
 * Shows the details of a zone invite (picture, creator, description, members) and lets the user
 * join or reject it. onCreateView binds every view, then initListeners wires the clicks and
 * initZoneDetails fills the views from zoneDetails. Join sends inviteCode with the two switch
 * states and a chosen visibility, while reject sends the invite id. On a successful answer both
 * paths mark matching invite notifications as read. A normal answer then refetches zones and
 * restarts the main screen in a fresh task, while a warning answer maps its code to a message
 * dialog.
 */
package com.briralix.ui.joinZone.components

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.briralix.R
import com.briralix.dialogs.ShowImageDialog
import com.briralix.dialogs.ZoneDescriptionDialog
import com.briralix.managers.NotificationType
import com.briralix.managers.UserLogManager
import com.briralix.managers.setFlagsToUpdateAllData
import com.briralix.objectbox.providers.getAllUnreadNotifications
import com.briralix.objectbox.providers.getAllZonesViaBox
import com.briralix.objectbox.providers.markNotificationAsRead
import com.briralix.retrofit.models.RfPermission
import com.briralix.retrofit.models.RfZoneDetails
import com.briralix.retrofit.models.RfZoneInviteDetails
import com.briralix.ui.common.ByView
import com.briralix.ui.common.InZoneView
import com.briralix.ui.zoneSettings.ZoneOnMapActivity
import com.briralix.utils.PicassoCircleTransform
import com.briralix.utils.showMsgDialog
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.gson.Gson
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import org.json.JSONObject

import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.listeners.SimpleResultListener
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.listener.MyCallback
import com.briralix.retrofit.models.RfInvite
import com.briralix.retrofit.models.RfPostDeviceObjectData
import com.briralix.retrofit.models.RfServerAnswer
import com.briralix.ui.main.MainScreenActivity

/**
 * The zone details and invite code arrive through the constructor rather than arguments. The
 * system recreates a Fragment through its no-argument constructor, without them, so a recreated
 * one leaves the screen to the link step.
 */
class JoinZoneDetailsFragment(var zoneDetails: RfZoneInviteDetails = RfZoneInviteDetails(), var inviteCode: String = "") : Fragment() {

    private lateinit var zonePicture : ImageView
    private lateinit var shimmerPicture : ShimmerFrameLayout

    private lateinit var byPlaceholder : LinearLayout
    private lateinit var descriptionHint : TextView
    private lateinit var description: TextView
    private lateinit var members: LinearLayout

    lateinit var switchNotifications: SwitchMaterial
    lateinit var switchNotificationsMyself: SwitchMaterial

    /**
     * radioAll and radioNobody decide the visibility sent on join, and radioCreator is the
     * fallback when neither of them is checked.
     */
    lateinit var radioAll: RadioButton
    private lateinit var radioCreator: RadioButton
    lateinit var radioNobody: RadioButton

    private lateinit var onMapBtn: MaterialButton
    private lateinit var joinBtn: MaterialButton
    private lateinit var rejectBtn: MaterialButton

    /**
     * Shown before each request. This class hides it again only when a warning answer arrives.
     */
    lateinit var loadingOverlay: ConstraintLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null state means the system rebuilt this fragment with the default zoneDetails and
        // an empty inviteCode, so it removes itself instead of showing empty details.
        if (savedInstanceState != null) parentFragmentManager.beginTransaction().remove(this).commit()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val root = inflater.inflate(R.layout.fragment_join_zone_details, container, false)

        shimmerPicture = root.findViewById(R.id.shimmer_view_zonePicture)
        zonePicture = root.findViewById(R.id.imageView_zonePicture)

        byPlaceholder= root.findViewById(R.id.by_placeholder)
        descriptionHint = root.findViewById(R.id.descr_hint)
        description = root.findViewById(R.id.description_value)
        members = root.findViewById(R.id.contacts_list)

        switchNotifications = root.findViewById(R.id.switch_zoneNotifications)
        switchNotificationsMyself = root.findViewById(R.id.switch_zoneNotificationsMyself)

        radioAll = root.findViewById(R.id.radioButton_all)
        radioCreator = root.findViewById(R.id.radioButton_creator)
        radioNobody = root.findViewById(R.id.radioButton_nobody)

        onMapBtn = root.findViewById(R.id.onMapsBtn)
        joinBtn = root.findViewById(R.id.join_button)
        rejectBtn = root.findViewById(R.id.reject_button)

        loadingOverlay = root.findViewById(R.id.loadingOverlay)

        // Both calls read the lateinit views, so they must run after every findViewById above.
        // Otherwise the first access throws UninitializedPropertyAccessException.
        initListeners()
        initZoneDetails()

        return root
    }

    private fun initListeners() {

        // The click is on the shimmer container around the picture. If the activity is gone no
        // dialog is shown, but the log call still runs.
        shimmerPicture.setOnClickListener {
            val fragmentManager = activity?.supportFragmentManager
            val dialog = ShowImageDialog(zoneDetails.zone.pictureUrl)
            fragmentManager?.let { dialog.show(it, "dialog") }
            UserLogManager.log(requireContext(), "Click zone image", JoinZoneDetailsFragment::class.simpleName)
        }

        onMapBtn.setOnClickListener {
            val intent = Intent(activity, ZoneOnMapActivity::class.java)
            // The whole invite details go to ZoneOnMapActivity as JSON under the "zone_details"
            // extra.
            intent.putExtra("zone_details", Gson().toJson(zoneDetails))
            startActivity(intent)
            UserLogManager.log(requireContext(), "Click show on map", JoinZoneDetailsFragment::class.simpleName)
        }


        rejectBtn.setOnClickListener {
            loadingOverlay.visibility = View.VISIBLE
            val appContext = requireContext().applicationContext
            // Reject identifies the invite by inviteId, while join uses inviteCode.
            RetrofitConnectors.getMContactsConnector(requireActivity()).rejectInvite(RfPostDeviceObjectData(requireContext(), zoneDetails.inviteId))
                .enqueue(object : MyCallback<RfServerAnswer<RfInvite>>(requireActivity()) {
                    override fun onSuccess(result: RfServerAnswer<RfInvite>?) {
                        // Resolves to the no-argument member below, which clears this invite's
                        // unread notifications.
                        markNotificationAsRead()
                        // Zones are refetched before restarting the main screen so that it
                        // reflects the rejected invite. The application context is used, so this
                        // still works if the fragment has detached before the answer arrives.
                        getAllZonesViaBox(appContext, object :
                            SimpleResultListener<List<RfZoneDetails>> {
                            override fun onResult(data: List<RfZoneDetails>?) {
                                val intent = Intent(appContext, MainScreenActivity::class.java)
                                intent.flags =
                                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                appContext.startActivity(intent)
                            }
                        }, true)
                    }
                })
            UserLogManager.log(requireContext(), "Click reject", JoinZoneDetailsFragment::class.simpleName)
        }

        joinBtn.setOnClickListener {
            // Visibility is chosen in order: radioAll checked gives ALL, else radioNobody checked
            // gives NOBODY, else CREATOR. When radioNobody is hidden and radioAll is unchecked,
            // the result is CREATOR.
            val useData = JoinInfo(
                inviteCode,
                switchNotifications.isChecked,
                switchNotificationsMyself.isChecked,
                if (radioAll.isChecked) RfPermission.VisibilityType.ALL else if (radioNobody.isChecked) RfPermission.VisibilityType.NOBODY else RfPermission.VisibilityType.CREATOR
            )
            loadingOverlay.visibility = View.VISIBLE
            val appContext = requireContext().applicationContext
            // JoinInfo is wrapped in RfPostDeviceObjectData built from the activity, the same
            // wrapper reject uses for its invite id.
            RetrofitConnectors.getMZonesConnector(requireActivity()).join(RfPostDeviceObjectData(requireActivity(), useData))
                .enqueue(object : MyCallback<RfServerAnswer<String>>(requireActivity()) {
                    override fun onSuccess(result: RfServerAnswer<String>) {
                        markNotificationAsRead()
                        // A warning means the server answered but did not add the user;
                        // result.code picks the message.
                        if (result.isWarning) {

                            loadingOverlay.visibility = View.GONE

                            // Codes not listed here show no dialog, but the overlay is still
                            // hidden below. Only the two "already requested" and "requested" cases
                            // close the activity once their dialog completes, so for the rest the
                            // user stays on this screen.
                            when(result.code){
                                "PERMISSION_ALREADY_EXIST" -> showMsgDialog(activity!!, R.string.attention, R.string.you_already_in_this_zone, SimpleOnCompleteListener {
                                })
                                "BILLING_PLAN_OF_CREATOR_NOT_FIT" -> showMsgDialog(activity!!, R.string.error, R.string.billing_plan_admins_not_fit_to_join, SimpleOnCompleteListener {
                                })
                                "INVITE_NOT_FOUND" -> showMsgDialog(activity!!, R.string.error, R.string.invite_not_found_by_link, SimpleOnCompleteListener {
                                })
                                "INVITE_ALREADY_REQUESTED_OR_INACTIVE_ZONE" -> showMsgDialog(activity!!, R.string.attention, R.string.you_have_already_requested_access, SimpleOnCompleteListener {
                                    activity!!.finish()
                                })
                                "INVITE_REQUESTED" -> showMsgDialog(activity!!,R.string.request_send, R.string.your_request_created, SimpleOnCompleteListener {
                                    activity!!.finish()
                                })
                                "INVITE_NOT_FIT" -> showMsgDialog(activity!!,R.string.error, R.string.this_invite_is_for_other_person, SimpleOnCompleteListener {
                                })
                            }
                            // Runs after every warning answer, whatever its code, and uses
                            // requireContext, so it needs the fragment still attached.
                            setFlagsToUpdateAllData(requireContext())
                            loadingOverlay.visibility = View.GONE
                        } else {
                            // Same route as reject: zones are refetched before the main screen
                            // restarts with NEW_TASK and CLEAR_TASK, dropping this screen from the
                            // back stack.
                            getAllZonesViaBox(appContext, object :
                                SimpleResultListener<List<RfZoneDetails>> {
                                override fun onResult(data: List<RfZoneDetails>?) {
                                    val intent = Intent(appContext, MainScreenActivity::class.java)
                                    intent.flags =
                                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    appContext.startActivity(intent)
                                }
                            }, true)
                        }
                    }
                })
            UserLogManager.log(requireContext(), "Click zone join", JoinZoneDetailsFragment::class.simpleName)
        }

    }

    /**
     * Scans all unread notifications and selects those of type INVITE_CREATED whose JSON data has
     * an inviteCode equal to this fragment's inviteCode. The JSONObject constructor and getString
     * throw JSONException when the data is not valid JSON or lacks that key.
     */
    internal fun markNotificationAsRead() {

        getAllUnreadNotifications().forEach {
            if (it.type == NotificationType.INVITE_CREATED.name && JSONObject(it.data).getString("inviteCode") == inviteCode){
                // The argument makes this call resolve to the imported top-level
                // markNotificationAsRead(id), not to this no-argument member.
                markNotificationAsRead(it.id)
            }
        }

    }

    private fun initZoneDetails() {

        // The picture is resized to 500×500, center-cropped and turned into a circle. The shimmer
        // is stopped on both success and error, so it never keeps animating after a failed load.
        Picasso.get().load(zoneDetails.zone.pictureUrl).resize(500, 500).centerCrop().transform(
            PicassoCircleTransform()
        ).into(zonePicture, object : Callback {
            override fun onSuccess() {
                shimmerPicture.hideShimmer()
            }
            override fun onError(e: Exception?) {
                shimmerPicture.hideShimmer()
            }
        })

        // Clearing first keeps exactly one ByView in the placeholder.
        byPlaceholder.removeAllViews()
        byPlaceholder.addView(ByView(requireActivity(), zoneDetails.toZoneDetails(), false, null))

        // Reject is made visible only for "CONTACT" invites. For any other type it keeps the
        // visibility the layout gives it.
        if (zoneDetails.inviteType == "CONTACT"){
            rejectBtn.visibility = View.VISIBLE
        }

        // The "nobody" option is offered only when the invitee's role is CREATOR. For other roles
        // join can send only ALL or CREATOR.
        if (zoneDetails.inviteeRole == RfPermission.PermissionType.CREATOR){
            radioNobody.visibility = View.VISIBLE
        } else {
            radioNobody.visibility = View.GONE
        }

        if (zoneDetails.zone.description.isEmpty()) {
            descriptionHint.visibility = View.GONE
            description.visibility = View.GONE
        } else {
            // Descriptions up to 199 characters are shown whole. Longer ones, say 350 characters,
            // show characters 0 to 199, then "..." and a coloured "more" label.
            if (zoneDetails.zone.description.length < 200) description.text = zoneDetails.zone.description
            else {
                // Long descriptions are truncated and open the full text in a dialog on tap
                val outValue = TypedValue()
                // resolveAttribute gives the theme's selectable background so taps show feedback.
                // If the activity is null, resourceId stays 0 and setBackgroundResource(0) clears
                // the background.
                activity?.theme?.resolveAttribute(R.attr.selectableItemBackground, outValue, true)
                description.setBackgroundResource(outValue.resourceId)
                description.text = Html.fromHtml("${zoneDetails.zone.description.substring(0, 200)}... <font color='#0cc273'> ${getString(R.string.more)}</font>")
                // The click listener is attached only in the truncated case, so short descriptions
                // are not clickable.
                description.setOnClickListener {
                    val fragmentManager = requireActivity().supportFragmentManager
                    ZoneDescriptionDialog(zoneDetails.zone).show(fragmentManager, "dialog")
                }
            }
        }
        members.removeAllViews()
        // Members are drawn from the same zone conversion as the creator view, but with the
        // application context rather than the activity.
        members.addView(InZoneView(requireActivity().applicationContext, zoneDetails.toZoneDetails()))
    }

}
