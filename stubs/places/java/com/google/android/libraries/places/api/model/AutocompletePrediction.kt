// Stand-in for the Places SDK's AutocompletePrediction (com.google.android.libraries.places:places),
// which can't be had in this build: one suggestion of the stand-in client. Its callers pass no match
// style, so the texts carry no spans.
package com.google.android.libraries.places.api.model

import android.text.SpannableString
import android.text.style.CharacterStyle

class AutocompletePrediction internal constructor(
    val placeId: String,
    private val primaryText: String,
    private val fullText: String
) {

    fun getPrimaryText(matchStyle: CharacterStyle?): SpannableString = SpannableString(primaryText)

    fun getFullText(matchStyle: CharacterStyle?): SpannableString = SpannableString(fullText)

    override fun toString(): String = "AutocompletePrediction{placeId=$placeId, fullText=$fullText}"
}
