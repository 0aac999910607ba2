/*
 * Binds each RfSupportTicket in the ArrayAdapter's list to one row. getView maps the ticket's
 * topic to a label and icon, and its state to an icon, message and tint. Its timestamps and last
 * message author become text and a circular avatar. Tapping a row passes the ticket id to the
 * listener given at construction, which decides what happens next.
 */
package com.briralix.adapters

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import com.briralix.R
import com.briralix.listeners.SimpleResultListener
import com.briralix.retrofit.models.RfSupportTicket
import com.briralix.utils.getShortedTime
import com.briralix.utils.getTimeElapsed
import com.briralix.utils.PicassoCircleTransform
import com.squareup.picasso.Picasso

/**
 * The -1 layout id is not used by this getView, which inflates list_item_support_ticket itself;
 * activity supplies the inflater, strings and colors.
 */
class SupportTicketsAdapter(var activity: FragmentActivity, var simpleResultListener: SimpleResultListener<Long>) : ArrayAdapter<RfSupportTicket>(activity, -1) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled convertView still shows the previous ticket, so any field not set below keeps
        // that ticket's value.
        var view = convertView
        if (view == null)
            view = LayoutInflater.from(activity).inflate(R.layout.list_item_support_ticket, parent, false)

        val imageTopic: ImageView? = view?.findViewById(R.id.image_topic)
        val topicName: TextView? = view?.findViewById(R.id.topic_name)
        val createdText: TextView? = view?.findViewById(R.id.created_text)
        val stateImage: ImageView? = view?.findViewById(R.id.state_image)
        val stateMessage: TextView? = view?.findViewById(R.id.state_message)
        val lastMessage: TextView? = view?.findViewById(R.id.last_message)
        val userImage: ImageView? = view?.findViewById(R.id.user_image)
        val userName: TextView? = view?.findViewById(R.id.user_name)
        val stateContainer: LinearLayout? = view?.findViewById(R.id.state_container)

        val ticket = getItem(position)
        // A null or unmatched topic hits the empty branch, leaving whatever label and icon this
        // row last had.
        when (ticket?.topic) {
            RfSupportTicket.Topic.GENERAL -> {
                topicName?.text = activity.getString(R.string.general_question)
                imageTopic?.setImageResource(R.drawable.ic_school_black_24dp)
            }
            RfSupportTicket.Topic.TECHNICAL -> {
                topicName?.text = activity.getString(R.string.technical_problem)
                imageTopic?.setImageResource(R.drawable.ic_build_black_24dp)
            }
            RfSupportTicket.Topic.BILLING -> {
                topicName?.text = activity.getString(R.string.billing)
                imageTopic?.setImageResource(R.drawable.ic_credit_card_black_24dp)
            }
            else -> {}
        }

        val orangeColor = ResourcesCompat.getColor(activity.resources, R.color.quantum_orange, null)
        val primaryColor = ResourcesCompat.getColor(activity.resources, R.color.dnPrimary, null)
        val whiteBlackColor = ResourcesCompat.getColor(activity.resources, R.color.dnTextWhiteBlackLight, null)
        // WAIT_SUPPORT and WAIT_FIX share orange, an answered ticket uses the primary color and a
        // closed one the neutral text color; the chosen color tints both message and container.
        when (ticket?.state) {
            RfSupportTicket.State.WAIT_SUPPORT -> {
                stateImage?.setImageResource(R.drawable.ic_hourglass_top_black_24dp)
                stateMessage?.text = activity.getString(R.string.state_awaiting_support_answer)
                stateMessage?.setTextColor(orangeColor)
                stateContainer?.backgroundTintList = ColorStateList.valueOf(orangeColor)
            }
            RfSupportTicket.State.WAIT_USER -> {
                stateImage?.setImageResource(R.drawable.ic_mark_chat_read_black_24dp)
                stateMessage?.text = activity.getString(R.string.ticket_was_answered)
                stateMessage?.setTextColor(primaryColor)
                stateContainer?.backgroundTintList = ColorStateList.valueOf(primaryColor)
            }
            RfSupportTicket.State.WAIT_FIX -> {
                stateImage?.setImageResource(R.drawable.ic_handyman_black_24dp)
                stateMessage?.text = activity.getString(R.string.ticket_awaiting_fix)
                stateMessage?.setTextColor(orangeColor)
                stateContainer?.backgroundTintList = ColorStateList.valueOf(orangeColor)
            }
            RfSupportTicket.State.CLOSED -> {
                stateImage?.setImageResource(R.drawable.ic_inventory_2_black_24dp)
                stateMessage?.text = activity.getString(R.string.closed_ticket)
                stateMessage?.setTextColor(whiteBlackColor)
                stateContainer?.backgroundTintList = ColorStateList.valueOf(whiteBlackColor)
            }
            else -> {}
        }

        // created_on gets two arguments, the shortened creation time and the time elapsed since
        // it, both from a timestamp that may be null.
        createdText?.text = String.format(activity.getString(R.string.created_on, getShortedTime(ticket?.timestamp), getTimeElapsed(activity, ticket?.timestamp)))
        // Only the last message's elapsed time fills last_message_by; the author's name is set
        // separately below.
        lastMessage?.text = String.format(activity.getString(R.string.last_message_by), getTimeElapsed(activity, ticket?.lastMessage?.timestamp))
        // The URL is null when the ticket, last message or its user is missing; the image is
        // resized to 500x500, center-cropped, then made circular.
        val url = ticket?.lastMessage?.user?.pictureUrl
        Picasso.get()
            .load(url)
            .resize(500, 500)
            .centerCrop()
            .transform(PicassoCircleTransform())
            .into(userImage)

        userName?.text = ticket?.lastMessage?.user?.name
        if (ticket?.lastMessage?.isRead == true) {

        } else {

        }
        // The listener is replaced on every bind so a recycled row reports the ticket it now
        // shows; the id is null for a null item.
        view?.setOnClickListener {
            simpleResultListener.onResult(ticket?.id)
        }
        // Not null here, since the row was either recycled or just inflated.
        return view!!
    }
}
