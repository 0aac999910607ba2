/*
 * Shows contacts as selectable rows, each with a circular picture, a name and a green box when the
 * contact is selected. Tapping a row passes its SelectableContact to the listener. The adapter
 * never changes the selected flag itself, so the highlight only changes once the listener updates
 * the flag and the list is redrawn.
 */
package com.briralix.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.briralix.R
import com.briralix.listeners.SimpleResultListener
import com.briralix.retrofit.models.user.RfContactInformation
import com.briralix.utils.PicassoCircleTransform
import com.squareup.picasso.Picasso

/**
 * selfUserId marks which row belongs to the signed-in user, whose name gets the "me" suffix.
 */
class ContactWidgetAdapter(context: Context, var selfUserId: Long, var simpleResultListener: SimpleResultListener<ContactWidgetAdapter.SelectableContact>) : ArrayAdapter<ContactWidgetAdapter.SelectableContact>(context, -1) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView
                ?: LayoutInflater.from(context).inflate(R.layout.list_item_widget_contact, parent, false)

        val image: ImageView? = view?.findViewById(R.id.contact_image)
        val nameView: TextView? = view?.findViewById(R.id.contact_name)
        val alreadySharingView: TextView? = view?.findViewById(R.id.text_already_sharing)
        val layout: ConstraintLayout? = view?.findViewById(R.id.selection_container)

        val selectableContact = getItem(position)
        selectableContact?.let{
            Picasso.get().load(it.contactInformation.user.pictureUrl).resize(500, 500).centerCrop().transform(PicassoCircleTransform()).into(image)
            // If a contact's user id equals selfUserId, the name becomes the user's name followed
            // by a space and the localized "me" string in parentheses; any other contact shows the
            // bare name.
            nameView?.text = it.contactInformation.user.name + if (it.contactInformation.user.id == selfUserId) " (" + context.getString(R.string.me) + ")" else ""
            nameView?.setTextColor(ResourcesCompat.getColor(context.resources, R.color.dnTextAlt, null))
            // This adapter always hides the already-sharing text, whatever the contact's state.
            alreadySharingView?.visibility = View.GONE

            view?.setOnClickListener {
                simpleResultListener.onResult(selectableContact)
            }

            // Both branches set the background because rows are recycled. Without the reset to 0,
            // a row reused from a selected contact would keep its green box.
            if (selectableContact.selected) {
                layout?.setBackgroundResource(R.drawable.bg_green_box)
            } else {
                layout?.setBackgroundResource(0)
            }

        }

        return view
    }

    /**
     * selected is mutable so the listener can toggle it on the same object the adapter holds.
     */
    class SelectableContact(var selected: Boolean, var contactInformation: RfContactInformation)

}
