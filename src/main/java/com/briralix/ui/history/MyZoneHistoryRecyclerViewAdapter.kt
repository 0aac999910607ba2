/*
 * Shows one zone history row per RfUserState: when it happened, who it was, the user's round
 * picture and whether they entered or left the zone. It also tells its owner when the last row is
 * bound, so that more rows can be fetched. The owner fills the list through clear and addAll, and
 * each of these redraws the whole list.
 */
package com.briralix.ui.history

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briralix.R
import com.briralix.listeners.SimpleEventListener
import com.briralix.retrofit.models.user.RfUserState
import com.briralix.utils.PicassoCircleTransform
import com.briralix.utils.getShortedTime
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

/**
 * mValues holds the list that was passed in, so clear and addAll change that same list.
 */
class MyZoneHistoryRecyclerViewAdapter(private val context: Context,
                                       private var mValues: MutableList<RfUserState>,
                                       private val onBottomReachedEventListener: SimpleEventListener) : RecyclerView.Adapter<MyZoneHistoryRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_zone_history, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = mValues.size

    fun clear() {
        mValues.clear()
        notifyDataSetChanged()
    }

    fun addAll(list: List<RfUserState>) {
        mValues.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.date.text = getShortedTime(mValues[position].timestamp)
        holder.userName.text = mValues[position].user.name
        // The picture is fetched at 500x500, cropped to the centre and clipped to a circle; both
        // callbacks are empty, so a failed load is ignored here.
        Picasso.get()
            .load(mValues[position].user.pictureUrl)
            .resize(500, 500)
            .centerCrop()
            .transform(PicassoCircleTransform())
            .into(holder.image, object : Callback {
                override fun onSuccess() {
                }

                override fun onError(e: Exception?) {
                }
            })

        // Both branches set both indicators because recycled holders keep the previous row's
        // visibility, so exactly one indicator shows per row.
        if(mValues[position].inZone) {
            holder.description.text = context.getString(R.string.entered_zone)
            holder.imageIn.visibility = View.VISIBLE
            holder.imageOut.visibility = View.GONE
        }
        else {
            holder.description.text = context.getString(R.string.left_zone)
            holder.imageIn.visibility = View.GONE
            holder.imageOut.visibility = View.VISIBLE
        }

        //if we reached last element, call fetching
        if(position == mValues.size-1)
            onBottomReachedEventListener.onEvent(1)
    }

    /**
     * Finds each child view once, when the row is created, so binding doesn't search the layout
     * again.
     */
    inner class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val date: TextView = mView.findViewById(R.id.date)
        val userName: TextView = mView.findViewById(R.id.userName)
        val description: TextView = mView.findViewById(R.id.description)
        val image: ImageView = mView.findViewById(R.id.image)
        val imageIn: ImageView = mView.findViewById(R.id.inIndicator)
        val imageOut: ImageView = mView.findViewById(R.id.outIndicator)
    }
}
