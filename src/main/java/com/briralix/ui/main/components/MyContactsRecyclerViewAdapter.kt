/*
 * Binds contact rows for the contacts tab on top of AdRowsAdapter, which handles ad rows and
 * paging. Each contact row takes the avatar, the zone and time from the contact's zone states, a
 * red badge when their location settings are not fine, and a muted indicator, and passes clicks to
 * the OnContactListener. The activity supplies the strings and the elapsed-time text.
 */
package com.briralix.ui.main.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.briralix.R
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
 * (see AdRowsAdapter). A contact row shows the zone the contact is in now, or else the zone they
 * were last seen in.
 */
class MyContactsRecyclerViewAdapter(
    mValues: MutableList<AddableContactInformation>,
    private val onContactListener: OnContactListener,
    private val activity: FragmentActivity,
    onSimpleEventListener: SimpleEventListener
) : AdRowsAdapter<AddableContactInformation>(mValues, onSimpleEventListener) {

    override fun nativeAdOf(item: AddableContactInformation) = item.nativeAd

    override fun onCreateItemViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        ContactViewHolder(ListItemContactBinding.inflate(inflater, parent, false))

    override fun onBindItem(holder: RecyclerView.ViewHolder, item: AddableContactInformation) {
        // A non-ad item without contactInformation binds nothing.
        item.contactInformation?.let { bindContact((holder as ContactViewHolder).binding, it) }
    }

    private fun bindContact(binding: ListItemContactBinding, contactInformation: RfContactInformation) {
        val user = contactInformation.user
        binding.contactName.text = user.name

        // The picture is scaled to 500×500, cropped and made round before it is shown.
        Picasso.get()
            .load(user.pictureUrl)
            .resize(500, 500)
            .centerCrop()
            .transform(PicassoCircleTransform())
            .into(binding.contactImage)

        // The zone the contact is in now; with none, the last of their zones.
        val zoneAndStates = contactInformation.zoneAndStates ?: emptyList()
        // Example: OUT in A, IN in B, IN in C gives C; OUT in A, OUT in B gives B; no states give
        // null.
        val recentState = zoneAndStates
            .filter { it.userPermission.state == RfPermission.StateType.IN }
            .ifEmpty { zoneAndStates }
            .lastOrNull()

        val state = recentState?.userPermission?.state
        // Any state other than IN or OUT, or no state at all, shows the not-seen text and hides
        // the time line.
        if (recentState != null && (state == RfPermission.StateType.IN || state == RfPermission.StateType.OUT)) {
            binding.zoneName.text = recentState.zone.name
            // IN uses the since text and OUT the on_date text; both get the short time and the
            // elapsed time of the state change.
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
            // Every value other than OK and NO_NEED gets the badge.
            binding.contactImageContainer.setBackgroundResource(R.drawable.circle_red_badge)
        } else {
            // Recycled rows must lose a badge drawn for an earlier contact.
            binding.contactImageContainer.background = null
        }

        // A null contact or a null isMuted hides the indicator.
        binding.notificationOffIndicator.visibility =
            if (contactInformation.contact?.isMuted == true) View.VISIBLE else View.GONE

        // Contacts have no chat of their own; chats belong to zones.
        binding.chatBtn.visibility = View.GONE

        // The click hands the avatar view to the listener together with the contact.
        binding.root.setOnClickListener { onContactListener.onContactClick(contactInformation, binding.contactImage) }
    }

    interface OnContactListener {
        fun onContactClick(contactInformation: RfContactInformation?, v: View)
    }

    class ContactViewHolder(val binding: ListItemContactBinding) : RecyclerView.ViewHolder(binding.root)
}
