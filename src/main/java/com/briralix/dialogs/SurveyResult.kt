/*
 * Survey answers that SurveyDialog sends inside its processSurvey request.
 */
package com.briralix.dialogs

data class SurveyResult(
    var usage: String,
    var stars: Int,
    var opinion: String,
    var wantToProvidePlayStoreReview: Boolean,
)
