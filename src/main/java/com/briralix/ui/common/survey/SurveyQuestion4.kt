/*
 * Shows a yes/no survey question. After inflating its layout, each button reports a fixed answer
 * to onDecision on every click: true for yes and false for no. Repeated taps report again each
 * time.
 */
package com.briralix.ui.common.survey

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import com.briralix.R
import com.briralix.listeners.SimpleResultListener
import com.google.android.material.button.MaterialButton

class SurveyQuestion4 @JvmOverloads constructor(context: Context,
                                                onDecision: SimpleResultListener<Boolean>)
  : ConstraintLayout(context) {

  init {
    inflate(context, R.layout.item_survey_4, this)

    val yes = findViewById<MaterialButton>(R.id.yes_btn)
    val no = findViewById<MaterialButton>(R.id.no_btn)

    yes.setOnClickListener { onDecision.onResult(true) }
    no.setOnClickListener { onDecision.onResult(false) }
  }
}
