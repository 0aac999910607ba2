/*
 * Feeds a card slider with zone invites. Each card shows the creator's name, a circular picture
 * and the zone name, and its details button reports the card's position to an OnNewZoneListener.
 * The adapter keeps the list it was given, so clear, addAll and removeElement change that same
 * list and then redraw every card.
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
import com.briralix.objectbox.models.MInvite
import com.briralix.utils.PicassoCircleTransform
import com.github.islamkhsh.CardSliderAdapter
import com.google.android.material.button.MaterialButton
import com.squareup.picasso.Picasso

class NewZoneAdapter(private var invites: MutableList<MInvite>,
                     private val onNewZoneListener: OnNewZoneListener) :
    CardSliderAdapter<NewZoneAdapter.InviteRequestHolder>() {

  override fun getItemCount(): Int {
    return invites.size
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InviteRequestHolder {
    val item: View = LayoutInflater.from(parent.context).inflate(R.layout.item_invite, parent, false)
    return InviteRequestHolder(item, onNewZoneListener)
  }

  override fun bindVH(holder: InviteRequestHolder, position: Int) {
    invites[position].apply {
      holder.contactName.text = creatorName
      holder.zoneName.text = zoneName
      // The overlay is hidden on every bind, so a recycled holder does not keep a loading state
      // from an earlier card.
      holder.loadingOverlay.visibility = View.GONE
      // The picture is scaled and cropped to 500 by 500 before the circle transform, so the
      // transform always receives a square image.
      Picasso.get().load(creatorPictureUrl).resize(500, 500).centerCrop().transform(PicassoCircleTransform()).into(holder.contactImage)

    }
  }

  fun clear() {
    this.invites.clear()
    notifyDataSetChanged()
  }

  fun addAll(list: List<MInvite>) {
    this.invites.addAll(list)
    notifyDataSetChanged()
  }

  /**
   * Removes the first equal invite. If none matches, the list is unchanged but the cards are still
   * redrawn.
   */
  fun removeElement(mInvite: MInvite) {
    this.invites.remove(mInvite)
    notifyDataSetChanged()
  }

  class InviteRequestHolder(view: View, val newZoneListener: OnNewZoneListener) :
      RecyclerView.ViewHolder(view), View.OnClickListener {
    val contactName: TextView = view.findViewById(R.id.textViewNameInvite)
    val contactImage: ImageView = view.findViewById(R.id.contact_image)
    val zoneName: TextView = view.findViewById(R.id.zoneName)
    val loadingOverlay = view.findViewById<ConstraintLayout>(R.id.loadingOverlay)
    val detailsBtn: MaterialButton = view.findViewById(R.id.buttonDetails)

    init {
      detailsBtn.setOnClickListener(this)
    }

    /**
     * Passes the overlay along with the position so the listener can show loading on this card.
     * adapterPosition can be RecyclerView.NO_POSITION if the card is no longer bound.
     */
    override fun onClick(v: View?) {
      when(v?.id){
        R.id.buttonDetails -> newZoneListener.onDetails(adapterPosition, loadingOverlay)
      }
    }
  }

  interface OnNewZoneListener {
    fun onDetails(position: Int, v: View)
  }

}
