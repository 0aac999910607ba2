/*
 * Holds the shared mechanics for lists that mix a tab's own rows with native ad rows. Subclasses
 * supply only nativeAdOf and the create and bind of their own row; the view type chosen per
 * position from nativeAdOf decides which path a row takes through creating and binding. Pages
 * arrive through addAll, single ads through addItem, and clear empties the shared list.
 */
package com.briralix.ui.main.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.briralix.databinding.ListItemAdBinding
import com.briralix.listeners.SimpleEventListener
import com.google.android.gms.ads.nativead.NativeAd

/**
 * A tab's list where each item is either one of the list's own rows or a native ad row
 * (list_item_ad), as the item holds one or the other. The adapter owns the list it is given and
 * changes it in place; binding the last row asks for the next page. Shared by the zones and
 * contacts lists, which bind their own rows.
 */
abstract class AdRowsAdapter<T>(
    protected val mValues: MutableList<T>,
    private val onBottomReachedEventListener: SimpleEventListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The item's native ad, or null when it is one of the list's own rows. */
    protected abstract fun nativeAdOf(item: T): NativeAd?

    protected abstract fun onCreateItemViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder

    protected abstract fun onBindItem(holder: RecyclerView.ViewHolder, item: T)

    /**
     * A subclass must return an ad only for ad items; an own row with a non-null ad would be drawn
     * as an ad.
     */
    override fun getItemViewType(position: Int): Int =
        if (nativeAdOf(mValues[position]) != null) VIEW_TYPE_AD else VIEW_TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_AD) {
            AdViewHolder(ListItemAdBinding.inflate(inflater, parent, false))
        } else {
            onCreateItemViewHolder(inflater, parent)
        }
    }

    override fun getItemCount(): Int = mValues.size

    fun clear() {
        // notifyDataSetChanged redraws every row, as the whole list changed.
        mValues.clear()
        notifyDataSetChanged()
    }

    fun addAll(list: List<T>) {
        mValues.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * A null item (no ad loaded or ads are off) is ignored. The index is clamped to the list,
     * because rows may have been cleared while the ad was loading.
     */
    fun addItem(index: Int, item: T?) {
        if (item == null) return
        // With 4 rows, index 10 becomes 4 (appended at the end) and -1 becomes 0.
        val position = index.coerceIn(0, mValues.size)
        mValues.add(position, item)
        notifyItemInserted(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mValues[position]
        if (holder is AdViewHolder) {
            nativeAdOf(item)?.let { bindNativeAdView(holder.binding, it) }
        } else {
            onBindItem(holder, item)
        }

        // The last row asks for the next page.
        if (position == mValues.size - 1)
            onBottomReachedEventListener.onEvent(1)
    }

    class AdViewHolder(val binding: ListItemAdBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * Values returned by getItemViewType; all subclass rows share VIEW_TYPE_ITEM.
         */
        const val VIEW_TYPE_ITEM = 0
        const val VIEW_TYPE_AD = 1
    }
}

/**
 * Fills a list_item_ad row from a native ad and registers its views with the NativeAdView, as
 * AdMob requires.
 */
private fun bindNativeAdView(binding: ListItemAdBinding, nativeAd: NativeAd) {
    val adView = binding.adContainer

    binding.adHeadline.text = nativeAd.headline
    adView.headlineView = binding.adHeadline

    binding.adBody.text = nativeAd.body
    // A missing body leaves the view empty and gone; the view is registered either way, as with
    // the other assets.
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
    // The icon view is registered even when hidden, with the placeholder showing in its place.
    adView.iconView = binding.adAppIcon

    val stars = nativeAd.starRating
    if (stars != null) {
        binding.adStars.rating = stars.toFloat()
        binding.adStars.visibility = View.VISIBLE
    } else {
        binding.adStars.visibility = View.GONE
    }
    adView.starRatingView = binding.adStars

    // setNativeAd comes last, after every asset view has been registered with the ad view.
    adView.setNativeAd(nativeAd)
}
