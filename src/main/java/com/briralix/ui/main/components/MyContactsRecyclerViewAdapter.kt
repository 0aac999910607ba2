package com.briralix.ui.main.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.briralix.R
import com.briralix.databinding.ListItemAdBinding
import com.briralix.databinding.ListItemContactBinding
import com.briralix.listeners.SimpleEventListener
import com.briralix.managers.LocationSettingsResult
import com.briralix.retrofit.models.RfPermission
import com.briralix.retrofit.models.user.RfContactInformation
import com.briralix.ui.main.components.MyContactsFragment.AddableContactInformation
import com.briralix.utils.PicassoCircleTransform
import com.briralix.utils.getShortedTime
import com.briralix.utils.getTimeElapsed
import com.squareup.picasso.Picasso

/**
 * Contacts tab list. Each item is either a contact row (list_item_contact) or a native ad row
 * (list_item_ad). A contact row shows the zone the contact is in now, or else the zone they were
 * last seen in. The adapter owns the list it is given; binding the last row asks for the next
 * page.
 */
class MyContactsRecyclerViewAdapter(
    private val mValues: MutableList<AddableContactInformation>,
    private val onContactListener: OnContactListener,
    private val activity: FragmentActivity,
    private val onSimpleEventListener: SimpleEventListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemViewType(position: Int): Int =
        if (mValues[position].nativeAd != null) VIEW_TYPE_AD else VIEW_TYPE_CONTACT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_AD) {
            AdViewHolder(ListItemAdBinding.inflate(inflater, parent, false))
        } else {
            ContactViewHolder(ListItemContactBinding.inflate(inflater, parent, false))
        }
    }

    override fun getItemCount(): Int = mValues.size

    fun clear() {
        mValues.clear()
        notifyDataSetChanged()
    }

    fun addAll(list: List<AddableContactInformation>) {
        mValues.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * A null item (no ad loaded or ads are off) is ignored. The index is clamped to the list,
     * because rows may have been cleared while the ad was loading.
     */
    fun addItem(index: Int, item: AddableContactInformation?) {
        if (item == null) return
        val position = index.coerceIn(0, mValues.size)
        mValues.add(position, item)
        notifyItemInserted(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mValues[position]
        if (holder is AdViewHolder) {
            item.nativeAd?.let { bindNativeAdView(holder.binding, it) }
        } else if (holder is ContactViewHolder) {
            item.contactInformation?.let { bindContact(holder.binding, it) }
        }

        // The last row asks for the next page.
        if (position == mValues.size - 1)
            onSimpleEventListener.onEvent(1)
    }

    private fun bindContact(binding: ListItemContactBinding, contactInformation: RfContactInformation) {
        val user = contactInformation.user
        binding.contactName.text = user.name

        Picasso.get()
            .load(user.pictureUrl)
            .resize(500, 500)
            .centerCrop()
            .transform(PicassoCircleTransform())
            .into(binding.contactImage)

        // The zone the contact is in now; with none, the last of their zones.
        val zoneAndStates = contactInformation.zoneAndStates ?: emptyList()
        val recentState = zoneAndStates
            .filter { it.userPermission.state == RfPermission.StateType.IN }
            .ifEmpty { zoneAndStates }
            .lastOrNull()

        val state = recentState?.userPermission?.state
        if (recentState != null && (state == RfPermission.StateType.IN || state == RfPermission.StateType.OUT)) {
            binding.zoneName.text = recentState.zone.name
            binding.contactLastInfo.text = String.format(
                activity.getString(if (state == RfPermission.StateType.IN) R.string.since else R.string.on_date),
                getShortedTime(recentState.userPermission.stateTimestamp),
                getTimeElapsed(activity, recentState.userPermission.stateTimestamp)
            )
            binding.contactLastInfo.visibility = View.VISIBLE
        } else {
            binding.zoneName.setText(R.string.not_seen_in_any_zone)
            binding.contactLastInfo.visibility = View.GONE
        }

        // A red badge when the contact's location settings keep them from being seen.
        if (contactInformation.locationSettings != LocationSettingsResult.OK &&
            contactInformation.locationSettings != LocationSettingsResult.NO_NEED) {
            binding.contactImageContainer.setBackgroundResource(R.drawable.circle_red_badge)
        } else {
            binding.contactImageContainer.background = null
        }

        binding.notificationOffIndicator.visibility =
            if (contactInformation.contact?.isMuted == true) View.VISIBLE else View.GONE

        // Contacts have no chat of their own; chats belong to zones.
        binding.chatBtn.visibility = View.GONE

        binding.root.setOnClickListener { onContactListener.onContactClick(contactInformation, binding.contactImage) }
    }

    interface OnContactListener {
        fun onContactClick(contactInformation: RfContactInformation?, v: View)
    }

    class ContactViewHolder(val binding: ListItemContactBinding) : RecyclerView.ViewHolder(binding.root)

    class AdViewHolder(val binding: ListItemAdBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        const val VIEW_TYPE_CONTACT = 0
        const val VIEW_TYPE_AD = 1
    }
}
