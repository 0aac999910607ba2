/*
 * Builds the rows of a contact picker for inviting people to the zone given by zoneId. Each row
 * shows the contact's circular picture and name. Contacts who already share that zone get a
 * visible label and a different name color, and tapping them does nothing. Tapping any other row
 * reports that contact's user id through simpleResultListener.
 */
package com.briralix.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.briralix.R
import com.briralix.listeners.SimpleResultListener
import com.briralix.retrofit.models.user.RfContactInformation
import com.briralix.utils.PicassoCircleTransform
import com.squareup.picasso.Picasso

class InviteContactAdapter(context: Context, var zoneId: Long, var simpleResultListener: SimpleResultListener<Long>)
    : ArrayAdapter<RfContactInformation>(context, -1) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var _convertView = convertView

        if (_convertView == null) {
            val inflater = LayoutInflater.from(context)
            _convertView = inflater.inflate(R.layout.list_item_invite_contact, parent, false)
        }

        val image = _convertView?.findViewById<ImageView>(R.id.contact_image)
        val name = _convertView?.findViewById<TextView>(R.id.contact_name)
        val alreadySharing = _convertView?.findViewById<TextView>(R.id.text_already_sharing)

        getItem(position)?.let { contact ->
            Picasso.get()
                .load(contact.user.pictureUrl)
                .resize(500, 500)
                .centerCrop()
                .transform(PicassoCircleTransform())
                .into(image)

            // Becomes true when any of the contact's zones has a non-null id equal to zoneId. For
            // example, zoneId 7 with zone ids null, 3, 7 stops at the third entry with true.
            var firstEquals = false
            for (zonePart in contact.zoneAndStates){
                if (zonePart.zone.id != null && zonePart.zone.id == zoneId){
                    firstEquals = true
                    break
                }
            }

            name?.text = contact.user.name
            // Both branches set visibility and color because a recycled row may still carry the
            // other state.
            if (firstEquals){
                alreadySharing?.visibility = View.VISIBLE
                name?.setTextColor(ResourcesCompat.getColor(context.resources, R.color.dnTextAlt2, null))
            }
            else{
                name?.setTextColor(ResourcesCompat.getColor(context.resources, R.color.dnTextAlt, null))
                alreadySharing?.visibility = View.GONE
            }

            _convertView?.setOnClickListener {
                if (!firstEquals) {
                    simpleResultListener.onResult(contact.user.id)
                }
            }
        }

        return _convertView!!
    }
}
