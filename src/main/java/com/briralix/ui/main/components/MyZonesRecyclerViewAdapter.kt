/*
 * Binds zone rows for the zones tab on top of AdRowsAdapter, which handles ad rows and paging. A
 * zone row takes everything from the item's RfZoneDetails: name, category icon, picture, the
 * user's own state text, member and creator views, the unread count and the chart button for
 * creators. The adapter also keeps a single selection: a row click clears the old selection in the
 * shared list, marks the clicked item, rebinds both rows and then reports to the OnZoneListener.
 */
package com.briralix.ui.main.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.briralix.R
import com.briralix.databinding.FragmentZoneItemBinding
import com.briralix.listeners.SimpleEventListener
import com.briralix.retrofit.models.RfPermission
import com.briralix.retrofit.models.RfZoneDetails
import com.briralix.ui.common.ByView
import com.briralix.ui.common.InZoneView
import com.briralix.utils.PicassoCircleTransform
import com.briralix.utils.getShortedTime
import com.briralix.utils.getTimeElapsed
import com.briralix.utils.getZoneCategoryImg
import com.squareup.picasso.Picasso

/**
 * Zones tab list. Each item is either a zone row (fragment_zone_item) or a native ad row
 * (see AdRowsAdapter), as AddableZoneDetails holds one or the other.
 */
class MyZonesRecyclerViewAdapter(
    mValues: MutableList<AddableZoneDetails>,
    private val onZoneListener: OnZoneListener,
    private val activity: FragmentActivity,
    onBottomReachedEventListener: SimpleEventListener
) : AdRowsAdapter<AddableZoneDetails>(mValues, onBottomReachedEventListener) {

    override fun nativeAdOf(item: AddableZoneDetails) = item.nativeAd

    override fun onCreateItemViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        ZoneViewHolder(FragmentZoneItemBinding.inflate(inflater, parent, false))

    override fun onBindItem(holder: RecyclerView.ViewHolder, item: AddableZoneDetails) {
        bindZone(holder as ZoneViewHolder, item)
    }

    private fun bindZone(holder: ZoneViewHolder, item: AddableZoneDetails) {
        val binding = holder.binding
        // A non-ad item without zone details binds nothing.
        val zoneDetails = item.rfZoneDetails ?: return
        val zone = zoneDetails.zone

        binding.zoneName.text = zone.name
        binding.imageCategory.setImageResource(getZoneCategoryImg(zone.type, zone.category))

        Picasso.get()
            .load(zone.pictureUrl)
            .resize(500, 500)
            .centerCrop()
            .transform(PicassoCircleTransform())
            .into(binding.zoneImage)

        binding.inZoneInfo.text = getMyStateText(zoneDetails)

        // Members' avatars and the creators; old views are removed first, as holders are recycled.
        binding.zoneClients.removeAllViews()
        // Each row gets at most one InZoneView and one ByView, added only when that data is
        // present.
        if (zoneDetails.permissions != null) {
            binding.zoneClients.addView(InZoneView(activity, zoneDetails))
        }
        binding.zoneCreator.removeAllViews()
        if (zoneDetails.creators != null) {
            binding.zoneCreator.addView(ByView(activity, zoneDetails, true, null))
        }

        // Counts from 1 to 99 are shown as they are; 100 and above show 99+.
        if (zoneDetails.unreadMessages > 0) {
            binding.newMessagesIndicator.visibility = View.VISIBLE
            binding.newMessagesIndicator.text =
                if (zoneDetails.unreadMessages < 100) zoneDetails.unreadMessages.toString() else "99+"
        } else {
            binding.newMessagesIndicator.visibility = View.GONE
        }

        // The history chart is for the zone's creators only.
        binding.chartBtn.visibility =
            if (zoneDetails.myPermission?.type == RfPermission.PermissionType.CREATOR) View.VISIBLE else View.GONE

        // The background is set on every bind, so a recycled row drops a selection it showed for
        // another zone.
        binding.zoneContainer.setBackgroundColor(
            ResourcesCompat.getColor(
                activity.resources,
                if (item.selected) R.color.profileBG else R.color.transparent,
                null
            )
        )

        // Listeners are set again on each bind, replacing those of the zone the holder showed
        // before.
        binding.zoneImageContainer.setOnClickListener { onZoneListener.onZoneImageClick(zoneDetails, binding.zoneImage) }
        binding.chatBtn.setOnClickListener { onZoneListener.onChatClick(zoneDetails) }
        binding.chartBtn.setOnClickListener { onZoneListener.onChartClick(zoneDetails) }
        binding.root.setOnClickListener {
            // The position is read at click time, as rows may have been inserted above since.
            val position = holder.bindingAdapterPosition
            // A row no longer in the adapter reports NO_POSITION and the click is ignored.
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            // One selected row at a time.
            for (i in mValues.indices) {
                if (mValues[i].selected && i != position) {
                    mValues[i].selected = false
                    notifyItemChanged(i)
                }
            }
            item.selected = true
            // Rebinding the clicked row applies the selected background.
            notifyItemChanged(position)
            // The listener gets the item captured at bind and the position read at click.
            onZoneListener.onZoneItemClick(item, position)
        }
    }

    /**
     * The user's own state in the zone. Inside, the time since entering is shown; the row of the
     * selected zone is rebound every second, so that time keeps counting.
     */
    private fun getMyStateText(zoneDetails: RfZoneDetails): String {
        // Billing is checked first, so a zone that is not active shows that text even when the
        // user is inside.
        if (!zoneDetails.isFitToBilling) {
            return activity.getString(R.string.not_active_zone)
        }
        // No permission of the user's own in the zone counts as never seen there.
        val myPermission = zoneDetails.myPermission ?: return activity.getString(R.string.not_seen_in_this_zone)
        return when (myPermission.state) {
            RfPermission.StateType.IN -> String.format(
                activity.getString(R.string.since),
                getShortedTime(myPermission.stateTimestamp),
                getTimeElapsed(activity, myPermission.stateTimestamp)
            )
            // Outside, only the time of leaving is shown, with no elapsed time.
            RfPermission.StateType.OUT -> String.format(
                activity.getString(R.string.was_at),
                getShortedTime(myPermission.stateTimestamp)
            )
            else -> activity.getString(R.string.not_seen_in_this_zone)
        }
    }

    interface OnZoneListener {
        fun onZoneImageClick(zoneDetails: RfZoneDetails?, v: View)
        fun onZoneItemClick(addableZoneDetails: AddableZoneDetails?, position: Int)
        fun onChatClick(zoneDetails: RfZoneDetails?)
        fun onChartClick(zoneDetails: RfZoneDetails?)
    }

    class ZoneViewHolder(val binding: FragmentZoneItemBinding) : RecyclerView.ViewHolder(binding.root)
}
