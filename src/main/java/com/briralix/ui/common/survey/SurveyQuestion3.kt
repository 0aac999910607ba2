/*
 * Works like SurveyQuestion1, except that it keeps the question view so the wording can change
 * after construction; the answer is reported the same way.
 */
package com.briralix.ui.common.survey

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.doAfterTextChanged
import com.briralix.R
import com.briralix.listeners.SimpleResultListener

/**
 * Builds the free-text wishes question from item_survey_3; every edit reports the whole current
 * text. setStars words the question after the rating given in question 2.
 */
class SurveyQuestion3 @JvmOverloads constructor(context: Context,
                                                onTextChange: SimpleResultListener<String>)
  : ConstraintLayout(context) {

  private val question: TextView

  init {
    inflate(context, R.layout.item_survey_3, this)

    // Kept in a field because setStars rewrites this text later.
    question = findViewById(R.id.question)
    question.setText(R.string.survey_question_wishes)

    val answer = findViewById<EditText>(R.id.editTextTextMultiLine)
    // A null Editable is reported as an empty string.
    answer.doAfterTextChanged { onTextChange.onResult(it?.toString() ?: "") }
  }

  /**
   * Up to 3 stars asks what to improve, 4 and 5 what the user would like to have next.
   */
  fun setStars(stars: Int) {
    // Only the range 1 to 3 asks what to improve, so 3 gives the improve text, while 0 or 5 give
    // the wishes text.
    question.setText(if (stars in 1..3) R.string.survey_question_improve else R.string.survey_question_wishes)
  }
}
