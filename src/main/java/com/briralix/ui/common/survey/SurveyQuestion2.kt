/*
 * Shows a star-rating survey question. The rating is passed to the caller's listener as whole
 * stars, and a face icon tinted to match shows it too. The constructor inflates the layout and
 * finds the rating bar and image. It then attaches one listener that first reports the value and
 * then picks the icon and tint.
 */
package com.briralix.ui.common.survey

import android.content.Context
import android.content.res.ColorStateList
import android.widget.ImageView
import android.widget.RatingBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.briralix.R
import com.briralix.listeners.SimpleResultListener

class SurveyQuestion2 @JvmOverloads constructor(context: Context,
                                                onRatingChange: SimpleResultListener<Int>)
  : ConstraintLayout(context) {

  init {
    inflate(context, R.layout.item_survey_2, this)

    val rating = findViewById<RatingBar>(R.id.ratingBar)
    val faceImg = findViewById<ImageView>(R.id.satisfaction_img)

    // The listener ignores fromUser, so a rating set from code is reported to onRatingChange just
    // like a tap. The reported value is truncated, so 3.5 stars reports 3.
    rating.onRatingBarChangeListener =
        RatingBar.OnRatingBarChangeListener { ratingBar, numValue, fromUser ->
          onRatingChange.onResult(numValue.toInt())
          // Values outside 0 to 5 match no branch and leave the current icon and tint as they
          // were.
          when (numValue.toInt()) {
            // Zero and three share the neutral face and tint.
            0, 3 -> {
              faceImg.setImageResource(R.drawable.ic_survey_normal)
              faceImg.imageTintList =
                  ColorStateList.valueOf(ResourcesCompat.getColor(resources, R.color.dnTextAlt, null))
            }

            1 -> {
              faceImg.setImageResource(R.drawable.ic_survey_not_happy)
              faceImg.imageTintList =
                  ColorStateList.valueOf(ResourcesCompat.getColor(resources, R.color.dnWarningBtn, null))
            }

            2 -> {
              faceImg.setImageResource(R.drawable.ic_survey_some_not_happy)
              faceImg.imageTintList =
                  ColorStateList.valueOf(ResourcesCompat.getColor(resources, R.color.dnWarningText, null))
            }

            4 -> {
              faceImg.setImageResource(R.drawable.ic_survey_satisfied)
              faceImg.imageTintList =
                  ColorStateList.valueOf(ResourcesCompat.getColor(resources, R.color.textActiveTabs, null))
            }

            5 -> {
              faceImg.setImageResource(R.drawable.ic_survey_happy)
              faceImg.imageTintList =
                  ColorStateList.valueOf(ResourcesCompat.getColor(resources, R.color.dnPrimary, null))
            }
          }
        }
  }
}
