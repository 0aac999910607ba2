/*
 * Lists the readers of a chat message, one row per ReadBy item, showing the read date, the
 * reader's name and a round picture. Rows are reused through convertView. The reader is looked up
 * by id and returned through a callback, which may arrive after the row has moved on to another
 * item. The row's tag records which user the row currently shows, and a reply for any other user
 * is ignored.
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
import com.briralix.objectbox.models.MPublicUser
import com.briralix.objectbox.providers.getPublicUser
import com.briralix.retrofit.models.RfChatMessage
import com.briralix.utils.getDate
import com.briralix.utils.PicassoCircleTransform
import com.squareup.picasso.Picasso

/**
 * getView below inflates its row layout itself instead of using the -1 resource id.
 */
class PublicUserAdapter(context: Context, var currentUserId: Long) : ArrayAdapter<RfChatMessage.ReadBy>(context, -1) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view: View? = convertView
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.list_item_public_user, parent, false)

        val userImage: ImageView? = view?.findViewById(R.id.contact_image)
        val userName: TextView? = view?.findViewById(R.id.contact_name)
        val readDate: TextView? = view?.findViewById(R.id.read_date)

        // The name and picture arrive through a callback and may land after this view has been
        // recycled for another row, so the view's tag holds the user it now shows and an answer
        // for another user is dropped. The read date is set at once.
        val userId = getItem(position)!!.userId!!
        val rowView = view
        rowView?.tag = userId
        getPublicUserAsync(userId, object : SimpleResultListener<MPublicUser> {
            override fun onResult(result: MPublicUser?) {
                if (rowView?.tag != userId) return
                result?.let {
                    // The current user's row gets the "me" string appended in parentheses. For
                    // example, a reader with id 7 shown while currentUserId is 7 appears as "Name
                    // (me)".
                    userName?.text = it.name + if (currentUserId == it.id) " (${context.getString(R.string.me)})" else ""
                    // Picasso resizes the image to 500 by 500, center-crops it and then applies
                    // the circle transform.
                    Picasso.get().load(it.pictureUrl).resize(500, 500).centerCrop().transform(PicassoCircleTransform()).into(userImage)
                }

            }
        })

        readDate?.text = getDate(getItem(position)!!.timestamp!!)

        return view!!
    }

    /**
     * Both callbacks given to getPublicUser pass a non-null user on to the same listener and drop
     * a null one, so the listener gets a result from whichever callback fires with a user.
     */
    fun getPublicUserAsync(id: Long, onSimpleResultListener: SimpleResultListener<MPublicUser>) {
        context!!.getPublicUser(id, {
            it?.let { publicUser ->
                onSimpleResultListener.onResult(publicUser)
            }
        }, {
            it?.let { publicUser ->
                onSimpleResultListener.onResult(publicUser)
            }
        })
    }
}
