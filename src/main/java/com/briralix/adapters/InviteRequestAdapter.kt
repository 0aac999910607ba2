/*
 * Drives a card slider of pending invite requests, each card showing the sender's name, circular
 * picture and zone name. The adapter owns a mutable list that callers change through clear, addAll
 * and removeElement, and each of these redraws the whole list. Each InviteRequestHolder connects
 * its accept and deny buttons to one OnInviteRequestListener. It passes the card's current adapter
 * position and its loading overlay so the listener can show progress on that card.
 */
package com.briralix.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.briralix.R
import com.briralix.objectbox.models.MInviteRequest
import com.briralix.utils.PicassoCircleTransform
import com.github.islamkhsh.CardSliderAdapter
import com.google.android.material.button.MaterialButton
import com.squareup.picasso.Picasso

class InviteRequestAdapter (private var contactRequests: MutableList<MInviteRequest>, private val onInviteRequestListener: OnInviteRequestListener)
    : CardSliderAdapter<InviteRequestAdapter.InviteRequestHolder>() {

    override fun getItemCount(): Int {
        return contactRequests.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InviteRequestHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_invite_request, parent, false)
        return InviteRequestHolder(view, onInviteRequestListener)
    }

    override fun bindVH(holder: InviteRequestHolder, position: Int) {
        val inviteRequest = contactRequests[position]
        holder.contactName.text = inviteRequest.userName
        holder.zoneName.text = inviteRequest.zoneName
        // The overlay is hidden on every bind so a recycled card does not keep an overlay that a
        // listener made visible for another request.
        holder.loadingOverlay.visibility = View.GONE

        Picasso.get()
            .load(inviteRequest.userPictureUrl)
            .resize(500, 500)
            .centerCrop()
            .transform(PicassoCircleTransform())
            .into(holder.contactImage)
    }

    fun clear() {
        contactRequests.clear()
        notifyDataSetChanged()
    }

    fun addAll(list: List<MInviteRequest>) {
        contactRequests.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Removes only the first element equal to the argument; if none matches, the list stays the
     * same but the redraw still runs.
     */
    fun removeElement(mInviteRequest: MInviteRequest) {
        contactRequests.remove(mInviteRequest)
        notifyDataSetChanged()
    }

    interface OnInviteRequestListener {
        fun onAccept(position: Int, v: View?)
        fun onDeny(position: Int, v: View?)
    }

    class InviteRequestHolder(view: View, val onInviteRequestListener: OnInviteRequestListener)
        : RecyclerView.ViewHolder(view), View.OnClickListener {
        val contactName: TextView = view.findViewById(R.id.textViewNameInvite)
        val contactImage: ImageView = view.findViewById(R.id.contact_image)
        val zoneName: TextView = view.findViewById(R.id.zone_name)
        val loadingOverlay: ConstraintLayout = view.findViewById(R.id.loadingOverlay)

        val acceptBtn: MaterialButton = view.findViewById(R.id.buttonAccept)
        val denyBtn: MaterialButton = view.findViewById(R.id.buttonDeny)

        init {
            acceptBtn.setOnClickListener(this)
            denyBtn.setOnClickListener(this)
        }

        /**
         * One click handler serves both buttons and picks the action by view id. Listeners receive
         * RecyclerView.NO_POSITION as the position when the holder has no current position.
         */
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.buttonAccept -> onInviteRequestListener.onAccept(adapterPosition, loadingOverlay)
                R.id.buttonDeny -> onInviteRequestListener.onDeny(adapterPosition, loadingOverlay)
            }
        }
    }

}
