/*
 * Sets the inherited edit text to the phone input type at construction while keeping the parent's
 * pattern error marking.
 */
package io.pridevia.pridevia.presentation.views

import android.content.Context
import android.text.InputType
import android.util.AttributeSet

/**
 * A NeonInlineField for phone numbers (phone keyboard).
 */
class NeonInlinePhoneInputField @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NeonInlineField(context, attrs) {

    init {
        inputEditText.inputType = InputType.TYPE_CLASS_PHONE
    }
}
