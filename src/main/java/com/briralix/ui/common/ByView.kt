/*
 * Builds a row that credits a zone's creators, either as a comma-separated list of names in a text
 * template or as a row of tappable round avatars that open a public-user dialog. All the work
 * happens in the constructor: the current user's entries are found first and shown ahead of the
 * rest, the other creators follow in list order, then the template is filled and optionally
 * tinted. The shared flag first records whether the next name needs a comma before it.
 */
package com.briralix.ui.common

import android.text.Html
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.briralix.R
import com.briralix.dialogs.ShowPublicUserDialog
import com.briralix.managers.UserManager
import com.briralix.retrofit.models.RfPermission
import com.briralix.retrofit.models.RfZoneDetails
import com.briralix.utils.PicassoCircleTransform
import com.briralix.utils.fromDp
import com.squareup.picasso.Picasso

class ByView(activity: FragmentActivity, zoneDetails: RfZoneDetails, noImages: Boolean, color: Int?)
    : LinearLayout(activity) {

    init {
        View.inflate(context, R.layout.view_by, this)

        val textView = this.findViewById<TextView>(R.id.textView_by)
        val container = findViewById<LinearLayout>(R.id.by_image_container)
        val shield = findViewById<ImageView>(R.id.shield)

        container.removeAllViews()

        var creators = ""
        var first = true
        val userManager = UserManager.getInstance()
        val currentUserId = userManager.getCurrentUserId(context)
        val creatorsCopy: MutableList<RfPermission> = zoneDetails.creators
        val myPermission: MutableList<RfPermission> = arrayListOf<RfPermission>()
        // Collects every creator entry whose id matches the current user, and a null id never
        // matches.
        for (i in creatorsCopy) {
            if (i.publicUser.id != null && i.publicUser.id == currentUserId) {
                myPermission.add(i)
            }
        }
        if (noImages) {
            shield.visibility = View.GONE
        }
        // Only the first matching entry is shown, so the current user appears once even if listed
        // several times.
        if (!myPermission.isEmpty()) {
            if (noImages) {
                creators += context.getString(R.string.me)
            } else {
                val image = ImageView(context)

                val params = LayoutParams(fromDp(context, 30), fromDp(context, 30))
                params.leftMargin = fromDp(context, 6)
                image.layoutParams = params

                val outValue = TypedValue()
                val theme = context.theme
                theme?.resolveAttribute(R.attr.selectableItemBackgroundBorderless, outValue, true)
                image.isClickable = true
                image.isFocusable = true
                image.setBackgroundResource(outValue.resourceId)
                image.setOnClickListener {
                    ShowPublicUserDialog(myPermission[0].publicUser.id!!).show(activity.supportFragmentManager, "dialog")
                }
                container.addView(image)
                // Picasso loads the picture asynchronously and crops it to a 500 by 500 square
                // before the circle transform.
                Picasso.get().load(myPermission[0].publicUser.pictureUrl).resize(500, 500).centerCrop().transform(PicassoCircleTransform()).into(image)
            }
            first = false
        }
        for (i in zoneDetails.creators) {
            var skip = false
            // Skips the current user's entries, which are already shown above, while creators with
            // a null id are never skipped.
            if (i.publicUser.id != null && currentUserId == i.publicUser.id) {
                skip = true
            }

            if (!skip) {
                if (noImages) {
                    // For creators [current user, Ann, Bo] the text becomes the me string followed
                    // by ", Ann, Bo". Without a current-user entry it would start at "Ann".
                    creators += (if (first) "" else ", ") + i.publicUser.name
                } else {
                    val image = ImageView(context)

                    val params = LayoutParams(fromDp(context, 30), fromDp(context, 30))
                    params.leftMargin = fromDp(context, 6)
                    image.layoutParams = params

                    val outValue = TypedValue()
                    val theme = context.theme
                    theme?.resolveAttribute(R.attr.selectableItemBackgroundBorderless, outValue, true)
                    image.isClickable = true
                    image.isFocusable = true
                    image.setBackgroundResource(outValue.resourceId)
                    image.setOnClickListener {
                        ShowPublicUserDialog(i.publicUser.id!!).show(activity.supportFragmentManager, "dialog")
                    }
                    container.addView(image)
                    Picasso.get().load(i.publicUser.pictureUrl).resize(500, 500).centerCrop().transform(PicassoCircleTransform()).into(image)
                }
                first = false
            }
        }

        // The plural template is chosen from the full creator count, the current user included. In
        // image mode creators stays empty, so only the template's own text shows.
        val templateResId = if (zoneDetails.creators.size > 1) {
            R.string.by_admins
        } else {
            R.string.by_someone
        }

        // The filled template is parsed as HTML, so markup in it or in the names is rendered
        // rather than shown literally.
        textView.text = Html.fromHtml(String.format(context.getString(templateResId), creators))

        if (color != null) {
            textView.setTextColor(color)
        }
    }
}
