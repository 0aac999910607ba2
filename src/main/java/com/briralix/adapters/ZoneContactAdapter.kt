/*
 * Fills each row of a zone member list from an RfPermission: the name, the avatar, zone presence
 * icons and text, a red badge for location settings, contact and creator markers, and a selection
 * checkbox. getView reuses or inflates the row and binds the item. It passes the presence display
 * to updateSeenState, which either shows icons for the member's state or a marker that the
 * location is not shared. removeMemberState, changeAdminsState and isCreator are read on every
 * bind, so rows pick up changes the next time they are drawn. A tap on a row reports its position
 * through simpleResultListener.
 */
package com.briralix.adapters

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.briralix.R
import com.briralix.listeners.SimpleResultListener
import com.briralix.managers.LocationSettingsResult
import com.briralix.managers.UserManager
import com.briralix.retrofit.models.RfPermission
import com.briralix.utils.PicassoCircleTransform
import com.briralix.utils.getShortedTime
import com.squareup.picasso.Picasso

class ZoneContactAdapter(context: Context // pass the context
                         , var removeMemberState: Boolean, var changeAdminsState: Boolean, var simpleResultListener: SimpleResultListener<Int>) :
        ArrayAdapter<RfPermission>(context, -1) {

    private var items: MutableCollection<RfPermission> = mutableListOf()
    /**
     * When true, members whose visibility is CREATOR have their zone state shown to this viewer.
     */
    var isCreator: Boolean = false

    /**
     * Rows are recycled, so every branch below sets both the shown and hidden form of each widget;
     * otherwise a reused row would keep the previous member's icons.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var view = convertView
        // Assign the view we are converting to a local variable

        // check if reused view then simply update content
        if (null == view) {
            // inflate a new view
            view = LayoutInflater.from(context).inflate(R.layout.list_item_zone_contact, parent, false)
        }

        // Views are looked up again on every bind, with no holder cache, and each is nullable, so
        // widgets missing from the layout are skipped.
        val contactImageContainer: LinearLayout? = view?.findViewById(R.id.contact_image_container)
        val contactImage: ImageView? = view?.findViewById(R.id.contact_image)
        val contactIndicator: ImageView? = view?.findViewById(R.id.contact_indicator)
        val isAdminIndicator: ImageView? = view?.findViewById(R.id.admin_indicator)
        val contactName: TextView? = view?.findViewById(R.id.contact_name)
        val inZoneIndicator: ImageView? = view?.findViewById(R.id.in_zone_indicator)
        val outZoneIndicator: ImageView? = view?.findViewById(R.id.out_zone_indicator)
        val locationOff: ImageView? = view?.findViewById(R.id.location_off)
        val invisibleZoneIndicator: ImageView? = view?.findViewById(R.id.invisible_zone_indicator)
        val inZoneInfoText: TextView? = view?.findViewById(R.id.in_zone_info_text)
        val checkBoxAdmin: CheckBox? = view?.findViewById(R.id.checkBox_admin)



        // get the data item for this position
        val rfPermission: RfPermission? = getItem(position)

        rfPermission?.let {

            // The row counts as the current user's own when its public user id equals the
            // signed-in user's id.
            val currentUserId: Long = UserManager.getInstance().getCurrentUserId(context)
            val isForCurrentUser = currentUserId == it.publicUser?.id


            // The current user's own row gets the localized "me" label in parentheses after the
            // name.
            contactName?.text = StringBuilder().append(it.publicUser!!.name).append(if (isForCurrentUser) " (" + context.getString(R.string.me) + ")" else "").toString()

            // The picture is scaled to 500 by 500, centre-cropped and drawn as a circle.
            Picasso.get()
                    .load(it.publicUser!!.pictureUrl)
                    .resize(500, 500)
                    .centerCrop()
                    .transform(PicassoCircleTransform())
                    .into(contactImage)

             // The state is shown when visibility is ALL, or when it is CREATOR and this viewer is
             // the creator; otherwise only the member's own row shows it. For example, visibility
             // CREATOR with isCreator false on another member's row passes false, so that row
             // shows the invisible indicator.
             if (it.visibility == RfPermission.VisibilityType.ALL || (it.visibility == RfPermission.VisibilityType.CREATOR && isCreator))
                updateSeenState(true, it, inZoneIndicator, outZoneIndicator, invisibleZoneIndicator, locationOff, inZoneInfoText)
             else
                 updateSeenState(isForCurrentUser, it, inZoneIndicator, outZoneIndicator, invisibleZoneIndicator, locationOff, inZoneInfoText)


            // The red badge marks only other members whose location settings are not OK. Your own
            // row never gets it.
            if (it.locationSettings != LocationSettingsResult.OK && !isForCurrentUser) {
                contactImageContainer?.setBackgroundResource(R.drawable.circle_red_badge)
            } else {
                contactImageContainer?.background = null
            }

            if (it.contact != null) {
                contactIndicator?.visibility = View.VISIBLE
            } else {
                contactIndicator?.visibility = View.GONE
            }

            if (it.type == RfPermission.PermissionType.CREATOR) {
                isAdminIndicator?.visibility = View.VISIBLE
            } else {
                isAdminIndicator?.visibility = View.GONE
            }

            // checkbox visibility is applied after a short delay
            if (changeAdminsState || removeMemberState) Handler().postDelayed({ checkBoxAdmin?.visibility = View.VISIBLE }, 1)
            else Handler().postDelayed({ checkBoxAdmin?.visibility = View.GONE }, 1)

            // Outside these modes the checked state is left as it is, which is harmless because
            // the checkbox is hidden.
            if (changeAdminsState || removeMemberState)
                checkBoxAdmin?.isChecked = it.selected
        }

        // The listener is set again on each bind so that a recycled row reports its current
        // position.
        view?.setOnClickListener {
            simpleResultListener.onResult(position)
        }

        // return the view
        return view!!
    }

    /**
     * The first argument means "may show the real state", not only "is the current user". The
     * caller passes true for visible members.
     */
    private fun updateSeenState(
            isForCurrentUser: Boolean,
            rfPermission: RfPermission,
            inZoneIndicator: ImageView?,
            outZoneIndicator: ImageView?,
            invisibleZoneIndicator: ImageView?,
            locationOff: ImageView?,
            inZoneInfoText: TextView?) {
        if (isForCurrentUser) {
            // Each state branch sets all four icons. IN and OUT format the short state timestamp
            // into their text, and UNKNOWN hides every icon.
            when (rfPermission.state) {
                RfPermission.StateType.IN -> {
                    inZoneIndicator?.visibility = View.VISIBLE
                    outZoneIndicator?.visibility = View.GONE
                    locationOff?.visibility = View.GONE
                    invisibleZoneIndicator?.visibility = View.GONE
                    inZoneInfoText?.text = String.format(context.getString(R.string.from_x_till_now), getShortedTime(rfPermission.stateTimestamp))
                }
                RfPermission.StateType.OUT -> {
                    inZoneIndicator?.visibility = View.GONE
                    outZoneIndicator?.visibility = View.VISIBLE
                    locationOff?.visibility = View.GONE
                    invisibleZoneIndicator?.visibility = View.GONE
                    inZoneInfoText?.text = String.format(context.getString(R.string.was_at), getShortedTime(rfPermission.stateTimestamp))
                }
                RfPermission.StateType.UNKNOWN -> {
                    inZoneIndicator?.visibility = View.GONE
                    outZoneIndicator?.visibility = View.GONE
                    locationOff?.visibility = View.GONE
                    invisibleZoneIndicator?.visibility = View.GONE
                    inZoneInfoText?.text = context.getText(R.string.not_seen_in_this_zone)
                }
            }
        } else if (!isForCurrentUser) {
            // Hidden members show only the invisible indicator and the "not sharing location"
            // text.
            inZoneIndicator?.visibility = View.GONE
            outZoneIndicator?.visibility = View.GONE
            locationOff?.visibility = View.GONE
            invisibleZoneIndicator?.visibility = View.VISIBLE
            inZoneInfoText?.text = context.getText(R.string.not_share_location)
        }
    }
}
