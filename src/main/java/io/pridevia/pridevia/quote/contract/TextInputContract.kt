package io.pridevia.pridevia.quote.contract

import com.google.android.material.textfield.TextInputEditText
import io.pridevia.pridevia.presentation.utils.ApplicantDetails
import io.pridevia.pridevia.presentation.utils.EmptyState

/**
 * Presenter of the loan form: reports each change of a bound field as ApplicantDetails.
 */
interface TextInputContract : Listener {
    fun bindTextWatcher(editTextInput: TextInputEditText, textWatcher: EmptyState, actionOnTextChange: (ApplicantDetails) -> Unit)
}
