/*
 * Lists zones together with the current user's state in each one. A row shows the zone's circular
 * picture, its name, a ByView listing the creators, a status indicator and a status text. getView
 * first decides from the permission's visibility type whether the user's location state may be
 * shown. updateSeenState then turns on the one matching indicator and sets the text. Tapping a row
 * reports the zone id and the row's image view as a ZoneIdAndImage.
 */
package com.briralix.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.briralix.R
import com.briralix.listeners.SimpleResultListener
import com.briralix.managers.UserManager
import com.briralix.retrofit.models.RfPermission
import com.briralix.retrofit.models.RfZoneDetails
import com.briralix.retrofit.models.RfZoneDetailsAndUserState
import com.briralix.ui.MLAppCompatActivity
import com.briralix.ui.common.ByView
import com.briralix.utils.getShortedTime
import com.briralix.utils.PicassoCircleTransform
import com.squareup.picasso.Picasso

class ContactZoneAdapter : ArrayAdapter<RfZoneDetailsAndUserState> {

    /**
     * The activity is used to inflate rows, to look up the current user id and to build each
     * ByView.
     */
    var activity: MLAppCompatActivity
    var simpleResultListener: SimpleResultListener<ZoneIdAndImage>


    /**
     * Passing -1 as the resource is fine here because getView always supplies its own rows.
     */
    constructor(activity: MLAppCompatActivity, simpleResultListener: SimpleResultListener<ZoneIdAndImage>) : super(activity, -1) {
        this.activity = activity
        this.simpleResultListener = simpleResultListener
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView
                ?: LayoutInflater.from(activity).inflate(R.layout.list_item_contact_zone, parent, false)

        val image: ImageView? = view?.findViewById(R.id.zone_image)
        val nameView: TextView? = view?.findViewById(R.id.zone_name)
        val zoneDetails: LinearLayout? = view?.findViewById(R.id.zone_creator)
        val inZoneIndicator: ImageView? = view?.findViewById(R.id.in_zone_indicator)
        val outZoneIndicator: ImageView? = view?.findViewById(R.id.out_zone_indicator)
        val warnZoneIndicator: ImageView? = view?.findViewById(R.id.warn_zone_indicator)
        val invisibleZoneIndicator: ImageView? = view?.findViewById(R.id.invisible_zone_indicator)
        val inZoneText: TextView? = view?.findViewById(R.id.in_zone_info_text)


        val zoneAndState = getItem(position)
        zoneAndState?.let{
            nameView?.text = it.zone.name
            Picasso.get().load(it.zone.pictureUrl).resize(500, 500).centerCrop().transform(PicassoCircleTransform()).into(image)

            // Recycled rows still hold the ByView added for an earlier zone. Without clearing
            // first, creator views would pile up in the container.
            zoneDetails?.removeAllViews()

            // This RfZoneDetails only carries the creators to ByView. Its other fields stay as
            // constructed.
            val zoneDetailsInfo = RfZoneDetails()
            zoneDetailsInfo.creators = zoneAndState.creators

            zoneDetails?.addView(ByView(activity, zoneDetailsInfo, true, null))

            // The default is false, so state is hidden for any other visibility type. The same
            // happens for CREATOR when the creators list is null.
            var visibilityType: Boolean = false
            when (zoneAndState.userPermission.visibility) {
                RfPermission.VisibilityType.ALL -> {
                    visibilityType = true
                }
                RfPermission.VisibilityType.CREATOR -> {
                    // Visible only when the current user is one of the zone creators
                    val currentUserId = UserManager.getInstance().getCurrentUserId(activity)
                    zoneDetailsInfo.creators?.run {
                        // Example: creators have public user ids 7 and 12. A current user id of 12
                        // gives true, while 5 gives false.
                        visibilityType = this.any { it.publicUser.id == currentUserId }
                    }
                }
                else -> {
                }
            }

            // isFitToBilling only affects the UNKNOWN state branch.
            updateSeenState(visibilityType, zoneAndState, inZoneIndicator, outZoneIndicator, warnZoneIndicator, invisibleZoneIndicator, inZoneText, zoneAndState.isFitToBilling)

            view?.setOnClickListener {
                // The ImageView belongs to a recycled row, so it may later be rebound to show a
                // different zone.
                simpleResultListener.onResult(ZoneIdAndImage(zoneAndState.zone.id, image!!))
            }
        }

        return view
    }

    /**
     * Every shown branch assigns all four indicators, because the row may be recycled, so at most
     * one indicator stays visible. A shown indicator always comes with matching text.
     */
    private fun updateSeenState(visibility: Boolean, zoneDetails: RfZoneDetailsAndUserState, inZoneIndicator: ImageView?, outZoneIndicator: ImageView?, warnZoneIx: ImageView?, invisibleZoneIndicator: ImageView?, inZoneText: TextView?, isFitToBilling: Boolean) {

        if (visibility) {
            when (zoneDetails.userPermission.state) {
                RfPermission.StateType.IN -> {
                    inZoneIndicator?.visibility = View.VISIBLE
                    outZoneIndicator?.visibility = View.GONE
                    warnZoneIx?.visibility = View.GONE
                    invisibleZoneIndicator?.visibility = View.GONE
                    // The from_x_till_now format string gets the shortened state timestamp filled
                    // in. The OUT branch does the same with was_at.
                    inZoneText?.text = String.format(context.getString(R.string.from_x_till_now), getShortedTime(zoneDetails.userPermission.stateTimestamp))
                }
                RfPermission.StateType.OUT -> {
                    inZoneIndicator?.visibility = View.GONE
                    outZoneIndicator?.visibility = View.VISIBLE
                    invisibleZoneIndicator?.visibility = View.GONE
                    warnZoneIx?.visibility = View.GONE
                    inZoneText?.text = String.format(context.getString(R.string.was_at), getShortedTime(zoneDetails.userPermission.stateTimestamp))
                }
                RfPermission.StateType.UNKNOWN -> {
                    inZoneIndicator?.visibility = View.GONE
                    outZoneIndicator?.visibility = View.GONE
                    invisibleZoneIndicator?.visibility = View.GONE
                    // An UNKNOWN state in a zone fit to billing just reads as not seen there.
                    // Otherwise the warning indicator and the not-active text are shown.
                    if (isFitToBilling) {
                        warnZoneIx?.visibility = View.GONE
                        inZoneText?.text = context.getText(R.string.not_seen_in_this_zone)
                    } else {
                        warnZoneIx?.visibility = View.VISIBLE
                        inZoneText?.text = context.getText(R.string.not_active_zone)
                    }
                }
            }
        } else {
            // When visibility is not granted, only the invisible indicator shows, whatever the
            // actual state is.
            inZoneIndicator?.visibility = View.GONE
            outZoneIndicator?.visibility = View.GONE
            warnZoneIx?.visibility = View.GONE
            invisibleZoneIndicator?.visibility = View.VISIBLE
            inZoneText?.text = context.getText(R.string.not_share_location)
        }

    }

    /**
     * Pairs a zone id with the ImageView of the row that was tapped, for the click listener.
     */
    class ZoneIdAndImage {
        var id: Long
        var imageView: ImageView

        constructor(id: Long, imageView: ImageView) {
            this.id = id
            this.imageView = imageView
        }
    }

}
