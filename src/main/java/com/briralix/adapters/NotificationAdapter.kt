/*
 * Builds notification list rows. Each getView call inflates a new row and fills it from the
 * notification's timestamp and from the title, description, images, intent and zone flag that
 * getIntentTitleAndDescriptionOfNotificationType returns for it. Tapping a row opens that intent
 * and marks the item read, and the list redraw then hides its unread dot. Check-in/out
 * notifications also get a second image whose ring and opacity follow the returned inZone flag.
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
import com.briralix.R
import com.briralix.managers.getIntentTitleAndDescriptionOfNotificationType
import com.briralix.managers.NotificationType
import com.briralix.objectbox.models.MNotification
import com.briralix.utils.getShortedTime
import com.briralix.utils.PicassoCircleTransform
import com.squareup.picasso.Picasso
import android.content.Context

class NotificationAdapter(context: Context, notifications: List<MNotification>) :
  ArrayAdapter<MNotification>(context, -1, notifications){
  override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
    val layoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val mResources = layoutInflater.inflate(R.layout.list_item_notification, parent, false)

    val dateText = mResources.findViewById<TextView>(R.id.dateNotification)
    val titleText = mResources.findViewById<TextView>(R.id.titleNotification)
    val messageText = mResources.findViewById<TextView>(R.id.descriptionNotification)
    val contactImage = mResources.findViewById<ImageView>(R.id.image)
    val imgNew = mResources.findViewById<ImageView>(R.id.new_notification_circle)

    val entryStateLayout = mResources.findViewById<LinearLayout>(R.id.entry_state_layout)
    val entryStateImage = mResources.findViewById<ImageView>(R.id.entry_state_img)

    // When getItem gives null, the row is returned with only the layout's defaults.
    getItem(position)?.let { notification ->
      dateText.text = getShortedTime(notification.timestamp)
      getIntentTitleAndDescriptionOfNotificationType(context, notification, false)?.let { intentTitleAndDescription ->
        titleText.text = intentTitleAndDescription.title
        messageText.text = intentTitleAndDescription.description
        // The unread dot follows notification.read alone: it shows for unread items and is hidden
        // for read ones.
        imgNew.visibility = if (notification.read) View.GONE else View.VISIBLE

        // Support-channel notifications get a fixed, tinted agent icon instead of an image loaded
        // from imageUrl.
        if (intentTitleAndDescription.channelId == context.getString(R.string.service_support_channel_id)){
          contactImage.setImageResource(R.drawable.ic_support_agent_black_24dp)
          contactImage.imageTintList = ColorStateList.valueOf(ResourcesCompat.getColor(context.resources, R.color.dnTextActive, null))
        }else{
          Picasso.get().load(intentTitleAndDescription.imageUrl).resize(500, 500).centerCrop().transform(PicassoCircleTransform()).into(contactImage)
        }
        // The intent starts before read is set. notifyDataSetChanged then rebuilds the rows so
        // this row's dot disappears. Here read is changed only on the in-memory item.
        mResources.setOnClickListener {
          context.startActivity(
            intentTitleAndDescription.intent
          )
          notification.read = true
          notifyDataSetChanged()
        }

        if (notification.type == NotificationType.CHECK_IN_OUT.name) {
          entryStateLayout.visibility = View.VISIBLE
          // In the zone the row gets a green ring and full opacity; out of the zone it gets a
          // transparent background and 0.6 opacity.
          if (intentTitleAndDescription.inZone) {
            entryStateLayout.setBackgroundResource(R.drawable.green_ring)
            entryStateImage.alpha = 1f
          } else {
            entryStateLayout.setBackgroundResource(R.color.transparent)
            entryStateImage.alpha = .6f
          }
          Picasso.get().load(intentTitleAndDescription.subImageUrl).resize(500, 500).centerCrop()
            .transform(PicassoCircleTransform()).into(entryStateImage)
        } else {
          entryStateLayout.visibility = View.GONE
        }

      } ?: run {
        // When no title and description come back for this notification, the row is still returned
        // but hidden.
        mResources.visibility = View.GONE
      }
    }

    return mResources
  }
}
