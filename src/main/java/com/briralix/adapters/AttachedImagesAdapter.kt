/*
 * Shows a list of image URLs as square thumbnails loaded with Picasso. Tapping a thumbnail opens
 * it full size in a ShowImageDialog. Tapping a row's remove button passes the URL to the listener,
 * which decides what removing means.
 */
package com.briralix.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.ImageView
import com.briralix.R
import com.briralix.dialogs.ShowImageDialog
import com.briralix.listeners.SimpleResultListener
import com.briralix.ui.MLAppCompatActivity
import com.squareup.picasso.Picasso

/**
 * getView inflates its own rows, so the -1 resource id given to the base class is not used for
 * these views.
 */
class AttachedImagesAdapter(var activity: MLAppCompatActivity, var simpleResultListener: SimpleResultListener<String>) : ArrayAdapter<String>(activity, -1) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView
                ?: LayoutInflater.from(activity).inflate(R.layout.list_item_attached_image, parent, false)

        val image: ImageView? = view?.findViewById(R.id.image)
        val removeButton: ImageButton? = view?.findViewById(R.id.remove)


        val url = getItem(position)
        // Picasso resizes to 500x500 and centerCrop fills that square by cropping the longer side.
        Picasso.get().load(url).resize(500, 500).centerCrop().into(image)

        image?.setOnClickListener{
            val fm = activity.supportFragmentManager
            val dialog = ShowImageDialog(url!!)
            dialog.show(fm, "dialog")
        }

        removeButton?.setOnClickListener {
            simpleResultListener.onResult(url)
        }


        return view
    }

}
