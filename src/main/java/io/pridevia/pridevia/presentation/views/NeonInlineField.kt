package io.pridevia.pridevia.presentation.views

import android.content.Context
import android.util.AttributeSet
import io.pridevia.homescout.R

/**
 * An InputField that can mark text not matching its pattern with an error on the field.
 */
open class NeonInlineField @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    InputField(context, attrs) {

    private var indicationEnabled = false

    fun setIndicationEnabled(enabled: Boolean) {
        indicationEnabled = enabled
        onInputChanged()
    }

    override fun onInputChanged() {
        val invalid = indicationEnabled && !inputText.isNullOrEmpty() && !isValid
        inputEditText.error = if (invalid) context.getString(R.string.invalid_value) else null
    }
}
