/*
 * Inflates its layout into itself, sets the question text and forwards each change of the answer
 * field to onTextChange.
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
 * Builds the free-text question from item_survey_1, asking what the app is used for; every edit
 * reports the whole current text.
 */
class SurveyQuestion1 @JvmOverloads constructor(context: Context,
                                                onTextChange: SimpleResultListener<String>)
  : ConstraintLayout(context) {

  init {
    inflate(context, R.layout.item_survey_1, this)

    findViewById<TextView>(R.id.question).setText(R.string.survey_question_purpose)

    val answer = findViewById<EditText>(R.id.editTextTextMultiLine)
    // A null Editable is reported as an empty string; typing "ab" reports "a" then "ab", and
    // deleting a character reports the shorter text.
    answer.doAfterTextChanged { onTextChange.onResult(it?.toString() ?: "") }
  }
}
