/*
 * Builds rows for contacts who are already invited, each showing a circular picture and name, and
 * reports a tapped row's user id through simpleResultListener. Rows are reused through
 * convertView, so each call rebinds the views and replaces the click listener.
 */
package com.briralix.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.briralix.R
import com.briralix.listeners.SimpleResultListener
import com.briralix.retrofit.models.user.RfContactInformation
import com.briralix.utils.PicassoCircleTransform
import com.squareup.picasso.Picasso

class InvitedContactAdapter(context: Context, var simpleResultListener: SimpleResultListener<Long>)
    : ArrayAdapter<RfContactInformation>(context, -1) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var _convertView = convertView

        if (_convertView == null) {
            val inflater = LayoutInflater.from(context)
            _convertView = inflater.inflate(R.layout.list_item_invited_contact, parent, false)
        }

        val image = _convertView?.findViewById<ImageView>(R.id.contact_image)
        val name = _convertView?.findViewById<TextView>(R.id.contact_name)

        val contactInformation = getItem(position)
        // When getItem returns null, the image and name keep whatever a recycled view last showed.
        contactInformation?.let { contact ->
            Picasso.get()
                .load(contact.user.pictureUrl)
                .resize(500, 500)
                .centerCrop()
                .transform(PicassoCircleTransform())
                .into(image)

            name?.text = contact.user.name
        }

        // The listener is set outside the item block, so a row whose item is null still reacts to
        // taps and passes null as the id.
        _convertView?.setOnClickListener {
            simpleResultListener.onResult(contactInformation?.user?.id)
        }

        return _convertView!!
    }
}
