/*
 * Builds a row of circular avatars for a zone's permissions inside the inflated view_in_zone
 * layout. Permissions whose state is IN come first, then the rest, each group ordered newest state
 * timestamp first. One shared counter caps the avatars at limitViewsTo across both groups. When
 * the zone's totalPermissions exceeds that cap, a "+N" label follows the avatars. Each avatar is
 * an image inside a ring frame, and the frame's background is chosen from the permission's state
 * and location settings.
 */
package com.briralix.ui.common

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.briralix.R
import com.briralix.managers.LocationSettingsResult
import com.briralix.retrofit.models.RfPermission
import com.briralix.retrofit.models.RfZoneDetails
import com.briralix.utils.PicassoCircleTransform
import com.briralix.utils.fromDp
import com.squareup.picasso.Picasso

/**
 * size is in dp and sets the outer ring frame, and the image inside it is size minus 8 dp.
 * limitViewsTo is the most avatars drawn before the "+N" label.
 */
class InZoneView(context: Context,
                 zoneDetails: RfZoneDetails,
                 var size : Int =30,
                 var limitViewsTo: Int = 10) : LinearLayout(context) {
    init {
        val rootView =inflate(context, R.layout.view_in_zone, this)
        val imageViewContainer = rootView.findViewById<LinearLayout>(R.id.image_container)
        // remove previous
        imageViewContainer.removeAllViews()

        // Sorting happens before the split, and filter keeps order, so both groups stay newest
        // first.
        val permissions = zoneDetails.permissions.sortedByDescending { it.stateTimestamp }

        val permissionsInZone = permissions.filter { it.state == RfPermission.StateType.IN }
            val permissionsNotInZone = permissions.filter { it.state != RfPermission.StateType.IN }

            // The counter is shared by both loops, so the in-zone avatars use up the limit first:
            // with a limit of 10 and 7 in zone, at most 3 others are shown.
            var i = 0

            for (permission in permissionsInZone) {
                if (i >= limitViewsTo) {
                    break
                } else {
                    i++
                }
                addPermissionInContainer(permission, imageViewContainer)
            }
            for (permission in permissionsNotInZone) {
                if (i >= limitViewsTo) {
                    break
                } else {
                    i++
                }
                addPermissionInContainer(permission, imageViewContainer)
            }

            // The overflow uses the server's totalPermissions rather than the list size: a total
            // of 14 with a limit of 10 shows "+4".
            if (zoneDetails.totalPermissions > limitViewsTo) {
                val textViewCount = TextView(context)
                textViewCount.text = "+${zoneDetails.totalPermissions - limitViewsTo}"

                val textViewLayoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                val marginPx = fromDp(context, 8)
                textViewLayoutParams.setMargins(marginPx, 0, 0, 0)
                textViewLayoutParams.gravity = Gravity.CENTER

                textViewCount.setTextColor(ResourcesCompat.getColor(resources, R.color.dnTextAlt2, null))
                textViewCount.layoutParams = textViewLayoutParams

                imageViewContainer.addView(textViewCount)
            }
    }

    private fun addPermissionInContainer(permission: RfPermission, imageViewContainer: LinearLayout){
        val permissionImageView = ImageView(context)
        // With the default size of 30, the image is 22 dp and the frame is 30 dp; the centered
        // gravity leaves a 4 dp ring on each side.
        val imageLayoutParams = LinearLayout.LayoutParams(
            fromDp(context, size - 8),
            fromDp(context, size - 8)
        )
        val frameLayoutParams = LinearLayout.LayoutParams(
            fromDp(context, size),
            fromDp(context, size)
        )
        val ringFrameLayout = LinearLayout(context)
        ringFrameLayout.gravity = Gravity.CENTER
        ringFrameLayout.layoutParams = frameLayoutParams

        permissionImageView.layoutParams = imageLayoutParams
        permissionImageView.setBackgroundResource(R.drawable.white_circle)
        ringFrameLayout.addView(permissionImageView)

        imageViewContainer.addView(ringFrameLayout)


        // The later background assignments override the earlier ones. IN gives a green ring, any
        // location setting other than OK replaces it with red, and NO_NEED clears the ring and
        // restores full opacity in every state.
        if(permission.state != RfPermission.StateType.IN) {
            permissionImageView.alpha = 0.6f
        }else{
            ringFrameLayout.setBackgroundResource(R.drawable.green_ring)
        }

        if(permission.locationSettings != LocationSettingsResult.OK){
            ringFrameLayout.setBackgroundResource(R.drawable.red_ring)

        }

        if(permission.locationSettings == LocationSettingsResult.NO_NEED){
            permissionImageView.alpha = 1f
            ringFrameLayout.setBackgroundResource(0)
        }

        // Picasso loads the picture asynchronously, resizes it to 50 by 50 pixels, center-crops it
        // and applies the circle transform before setting it on the image view.
        Picasso.get()
            .load(permission.publicUser.pictureUrl)
            .resize(50, 50)
            .centerCrop()
            .transform(PicassoCircleTransform())
            .into(permissionImageView)

    }
}
