package io.pridevia.pridevia.presentation.utils.extensions

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

/**
 * The EditText used for the amount fields of the pricing forms.
 */
class CustomEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : EditText(context, attrs, defStyleAttr)
