package com.briralix.ui.main.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.briralix.R
import com.briralix.databinding.FragmentZoneItemBinding
import com.briralix.databinding.ListItemAdBinding
import com.briralix.listeners.SimpleEventListener
import com.briralix.retrofit.models.RfPermission
import com.briralix.retrofit.models.RfZoneDetails
import com.briralix.ui.common.ByView
import com.briralix.ui.common.InZoneView
import com.briralix.utils.PicassoCircleTransform
import com.briralix.utils.getShortedTime
import com.briralix.utils.getTimeElapsed
import com.briralix.utils.getZoneCategoryImg
import com.google.android.gms.ads.nativead.NativeAd
import com.squareup.picasso.Picasso

/**
 * Zones tab list. Each item is either a zone row (fragment_zone_item) or a native ad row
 * (list_item_ad), as AddableZoneDetails holds one or the other. The adapter owns the list it is
 * given and changes it in place; binding the last row asks the fragment for the next page.
 */
class MyZonesRecyclerViewAdapter(
    private val mValues: MutableList<AddableZoneDetails>,
    private val onZoneListener: OnZoneListener,
    private val activity: FragmentActivity,
    private val onBottomReachedEventListener: SimpleEventListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemViewType(position: Int): Int =
        if (mValues[position].nativeAd != null) VIEW_TYPE_AD else VIEW_TYPE_ZONE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_AD) {
            AdViewHolder(ListItemAdBinding.inflate(inflater, parent, false))
        } else {
            ZoneViewHolder(FragmentZoneItemBinding.inflate(inflater, parent, false))
        }
    }

    override fun getItemCount(): Int = mValues.size

    fun clear() {
        mValues.clear()
        notifyDataSetChanged()
    }

    fun addAll(list: List<AddableZoneDetails>) {
        mValues.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * A null item (no ad loaded or ads are off) is ignored. The index is clamped to the list,
     * because rows may have been cleared while the ad was loading.
     */
    fun addItem(index: Int, item: AddableZoneDetails?) {
        if (item == null) return
        val position = index.coerceIn(0, mValues.size)
        mValues.add(position, item)
        notifyItemInserted(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mValues[position]
        if (holder is AdViewHolder) {
            bindNativeAd(holder.binding, item)
        } else if (holder is ZoneViewHolder) {
            bindZone(holder, item)
        }

        // The last row asks for the next page.
        if (position == mValues.size - 1)
            onBottomReachedEventListener.onEvent(1)
    }

    private fun bindZone(holder: ZoneViewHolder, item: AddableZoneDetails) {
        val binding = holder.binding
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
        if (zoneDetails.permissions != null) {
            binding.zoneClients.addView(InZoneView(activity, zoneDetails))
        }
        binding.zoneCreator.removeAllViews()
        if (zoneDetails.creators != null) {
            binding.zoneCreator.addView(ByView(activity, zoneDetails, true, null))
        }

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

        binding.zoneContainer.setBackgroundColor(
            ResourcesCompat.getColor(
                activity.resources,
                if (item.selected) R.color.profileBG else R.color.transparent,
                null
            )
        )

        binding.zoneImageContainer.setOnClickListener { onZoneListener.onZoneImageClick(zoneDetails, binding.zoneImage) }
        binding.chatBtn.setOnClickListener { onZoneListener.onChatClick(zoneDetails) }
        binding.chartBtn.setOnClickListener { onZoneListener.onChartClick(zoneDetails) }
        binding.root.setOnClickListener {
            // The position is read at click time, as rows may have been inserted above since.
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            // One selected row at a time.
            for (i in mValues.indices) {
                if (mValues[i].selected && i != position) {
                    mValues[i].selected = false
                    notifyItemChanged(i)
                }
            }
            item.selected = true
            notifyItemChanged(position)
            onZoneListener.onZoneItemClick(item, position)
        }
    }

    /**
     * The user's own state in the zone. Inside, the time since entering is shown; the row of the
     * selected zone is rebound every second, so that time keeps counting.
     */
    private fun getMyStateText(zoneDetails: RfZoneDetails): String {
        if (!zoneDetails.isFitToBilling) {
            return activity.getString(R.string.not_active_zone)
        }
        val myPermission = zoneDetails.myPermission ?: return activity.getString(R.string.not_seen_in_this_zone)
        return when (myPermission.state) {
            RfPermission.StateType.IN -> String.format(
                activity.getString(R.string.since),
                getShortedTime(myPermission.stateTimestamp),
                getTimeElapsed(activity, myPermission.stateTimestamp)
            )
            RfPermission.StateType.OUT -> String.format(
                activity.getString(R.string.was_at),
                getShortedTime(myPermission.stateTimestamp)
            )
            else -> activity.getString(R.string.not_seen_in_this_zone)
        }
    }

    private fun bindNativeAd(binding: ListItemAdBinding, item: AddableZoneDetails) {
        bindNativeAdView(binding, item.nativeAd ?: return)
    }

    interface OnZoneListener {
        fun onZoneImageClick(zoneDetails: RfZoneDetails?, v: View)
        fun onZoneItemClick(addableZoneDetails: AddableZoneDetails?, position: Int)
        fun onChatClick(zoneDetails: RfZoneDetails?)
        fun onChartClick(zoneDetails: RfZoneDetails?)
    }

    class ZoneViewHolder(val binding: FragmentZoneItemBinding) : RecyclerView.ViewHolder(binding.root)

    class AdViewHolder(val binding: ListItemAdBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        const val VIEW_TYPE_ZONE = 0
        const val VIEW_TYPE_AD = 1
    }
}

/**
 * Fills a list_item_ad row from a native ad and registers its views with the NativeAdView, as
 * AdMob requires. Shared by the zones and contacts lists.
 */
internal fun bindNativeAdView(binding: ListItemAdBinding, nativeAd: NativeAd) {
    val adView = binding.adContainer

    binding.adHeadline.text = nativeAd.headline
    adView.headlineView = binding.adHeadline

    binding.adBody.text = nativeAd.body
    binding.adBody.visibility = if (nativeAd.body != null) View.VISIBLE else View.GONE
    adView.bodyView = binding.adBody

    binding.adAdvertiser.text = nativeAd.advertiser
    binding.adAdvertiser.visibility = if (nativeAd.advertiser != null) View.VISIBLE else View.GONE
    adView.advertiserView = binding.adAdvertiser

    // Without an icon the placeholder image takes its place.
    val icon = nativeAd.icon
    if (icon != null) {
        binding.adAppIcon.setImageDrawable(icon.drawable)
        binding.adAppIcon.visibility = View.VISIBLE
        binding.adAppNoIcon.visibility = View.GONE
    } else {
        binding.adAppIcon.visibility = View.GONE
        binding.adAppNoIcon.visibility = View.VISIBLE
    }
    adView.iconView = binding.adAppIcon

    val stars = nativeAd.starRating
    if (stars != null) {
        binding.adStars.rating = stars.toFloat()
        binding.adStars.visibility = View.VISIBLE
    } else {
        binding.adStars.visibility = View.GONE
    }
    adView.starRatingView = binding.adStars

    adView.setNativeAd(nativeAd)
}
