/*
 * Shows each OnlineUser as a row with a circular avatar, its name and an animated three-dot
 * indicator.
 */
package com.briralix.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.briralix.R
import com.briralix.ui.MLAppCompatActivity
import com.briralix.ui.chat.OnlineUser
import com.briralix.utils.DotProgressBar
import com.briralix.utils.PicassoCircleTransform
import com.squareup.picasso.Picasso

class WritingUserAdapter(var activity: MLAppCompatActivity) : ArrayAdapter<OnlineUser>(activity, -1) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null)
            view = LayoutInflater.from(activity).inflate(R.layout.list_item_writing_user, parent, false)
        val userImage : ImageView? = view?.findViewById(R.id.contact_image)
        val userName : TextView? = view?.findViewById(R.id.contact_name)
        val dotLayout : LinearLayout? = view?.findViewById(R.id.dotProgressBar)
        val onlineUser = getItem(position)
        // A null item leaves a recycled row's avatar and name unchanged.
        if( onlineUser != null) {
            Picasso.get()
                .load(onlineUser.userPicture)
                .resize(500, 500)
                .centerCrop()
                .transform(PicassoCircleTransform())
                .into(userImage)
            userName?.text = onlineUser.userName
        }
        // A new bar of three dots, scaled between 0.4 and 1 with an animation duration of 1000, is
        // built on every call. It is only kept when the container is still empty, so a recycled
        // row keeps the first bar and animation it received.
        val dotProgressBar = DotProgressBar.Builder()
            .setMargin(1)
            .setAnimationDuration(1000)
            .setDotBackground(R.drawable.ic_dot)
            .setMaxScale(1f)
            .setMinScale(0.4f)
            .setNumberOfDots(3)
            .setdotRadius(7)
            .build(activity)
        // Only attach the dots once per recycled row
        if (dotLayout != null && dotLayout.childCount == 0) {
            dotLayout.addView(dotProgressBar)
            dotProgressBar.startAnimation()
        }

        // Not null, since the row was recycled or inflated above.
        return view!!
    }
}
