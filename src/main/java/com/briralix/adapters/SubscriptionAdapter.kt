/*
 * Shows subscription plans as cards in a card slider. Each card has an image, title, price, a list
 * of HTML-formatted features, and subscribe, unsubscribe and upgrade buttons. The plan's flags
 * decide which buttons show and what they say. Each holder sends its button clicks to the listener
 * with the card's adapter position, which the caller maps back to its own list. setList swaps the
 * whole list and rebinds every card.
 */
package com.briralix.adapters

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.briralix.R
import com.briralix.constants.BillingConstants
import com.github.islamkhsh.CardSliderAdapter
import com.google.android.material.button.MaterialButton

class SubscriptionAdapter(
        var activity: FragmentActivity,
        private var subscriptionDetails: List<SubscriptionDetail>,
        private var onSubscribeListener: OnSubscribeListener) : CardSliderAdapter<SubscriptionAdapter.SubscriptionHolder>() {

    /**
     * Later steps override earlier ones for buttonSubscribe: first the position rule, then
     * isCurrent, then isUpgradable. For example, position 0 with a non-current, subscribing,
     * non-upgradable plan is first set to GONE but ends up VISIBLE.
     */
    override fun bindVH(holder: SubscriptionHolder, position: Int) {
        subscriptionDetails[position].let {
            holder.image.setImageResource(it.imageId)
            holder.title.text = it.title
            // The feature rows are cleared first because a reused holder still holds the rows of
            // the plan it showed before.
            holder.featureList.removeAllViews()
            // A null price is shown as "0.0".
            holder.price.text = it.price?.toString() ?: "0.0"
            // The price is hidden whenever the plan's currentPlan is anything other than
            // FREE_PLAN.
            if (it.currentPlan != BillingConstants.FREE_PLAN) holder.price.visibility = View.GONE
            if (position == 0) holder.buttonSubscribe.visibility = View.GONE
            else holder.buttonSubscribe.visibility = View.VISIBLE
            it.features.forEach { res: Int ->
                val itemFeature = activity.layoutInflater.inflate(R.layout.item_subscription_feature, null)
                // Feature strings are parsed as HTML, so markup inside the string resources is
                // rendered.
                itemFeature.findViewById<TextView>(R.id.feature_name).text = Html.fromHtml(activity.getString(res))
                holder.featureList.addView(itemFeature)
            }
            // The trial button text and notice appear only for a trial plan that is subscribing
            // and not upgradable.
            if (it.isTrial && it.isSubscribing && !it.isUpgradable) {
                holder.buttonSubscribe.text = activity.getString(R.string.try_for_free)
                holder.trialNotice.visibility = View.VISIBLE
            } else {
                holder.buttonSubscribe.text = activity.getString(R.string.subscribe)
                holder.trialNotice.visibility = View.GONE
            }
            if (it.isCurrent) {
                holder.currentLabel.visibility = View.VISIBLE
                holder.buttonSubscribe.visibility = View.GONE
                // INVISIBLE, unlike GONE, keeps the button's space in the layout, so the card
                // keeps the same height.
                if (it.isSubscribing) holder.buttonUnsubscribe.visibility = View.VISIBLE
                else holder.buttonUnsubscribe.visibility = View.INVISIBLE
            } else {
                holder.currentLabel.visibility = View.GONE
                holder.buttonUnsubscribe.visibility = View.GONE
                if (it.isSubscribing) holder.buttonSubscribe.visibility = View.VISIBLE
                else holder.buttonSubscribe.visibility = View.INVISIBLE
            }
            // Upgrade takes priority: an upgradable plan always hides the subscribe button,
            // whatever was set above.
            if (it.isUpgradable) {
                holder.buttonUpgrade.visibility = View.VISIBLE
                holder.buttonSubscribe.visibility = View.GONE
            } else {
                holder.buttonUpgrade.visibility = View.GONE
            }
        }
    }

    /**
     * The given list is kept by reference, and every card is rebound.
     */
    fun setList(subscriptionDetails: List<SubscriptionDetail>) {
        this.subscriptionDetails = subscriptionDetails
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionHolder {
        return SubscriptionHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_subscription, parent, false), onSubscribeListener)
    }

    override fun getItemCount(): Int = subscriptionDetails.size

    /**
     * The holder is its own click listener for all three buttons; the listeners are set once, when
     * it is built, and do not change across binds.
     */
    class SubscriptionHolder(itemView: View, val onSubscribeListener: OnSubscribeListener) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val image: ImageView = itemView.findViewById(R.id.subscriptionImage)
        val title: TextView = itemView.findViewById(R.id.subscriptionTitle)
        val price: TextView = itemView.findViewById(R.id.subscriptionPrice)
        val featureList: LinearLayout = itemView.findViewById(R.id.featureList)
        val buttonSubscribe: MaterialButton = itemView.findViewById<MaterialButton>(R.id.buttonSubscribe).apply { setOnClickListener(this@SubscriptionHolder) }
        val buttonUnsubscribe: MaterialButton = itemView.findViewById<MaterialButton>(R.id.buttonUnsubscribe).apply { setOnClickListener(this@SubscriptionHolder) }
        val buttonUpgrade: MaterialButton = itemView.findViewById<MaterialButton>(R.id.buttonUpgrade).apply { setOnClickListener(this@SubscriptionHolder) }
        val currentLabel: TextView = itemView.findViewById(R.id.currentPlanLabel)
        val trialNotice: TextView = itemView.findViewById(R.id.freeTrial)

        /**
         * Passes adapterPosition as it is; RecyclerView gives NO_POSITION (-1) when the holder is
         * not bound to a current position, for example while the data is being changed.
         */
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.buttonSubscribe -> onSubscribeListener.onSubscribe(adapterPosition)
                R.id.buttonUnsubscribe -> onSubscribeListener.onUnSubscribe(adapterPosition)
                R.id.buttonUpgrade -> onSubscribeListener.onUpgrade(adapterPosition)
            }
        }
    }

    interface OnSubscribeListener {
        fun onSubscribe(position: Int)
        fun onUnSubscribe(position: Int)
        fun onUpgrade(position: Int)
    }
}
