package io.pridevia.pridevia.quote.contract

import io.pridevia.pridevia.presentation.utils.ApplicantDetails
import io.pridevia.pridevia.presentation.utils.EmptyState
import io.pridevia.pridevia.presentation.utils.extensions.CustomEditText

/**
 * Presenter of the applicant form: reports each change of a bound field as ApplicantDetails.
 */
interface ApplicantFormPresenter : Listener {
    fun bindTextWatcher(editTextInput: CustomEditText, textWatcher: EmptyState, actionOnTextChange: (ApplicantDetails) -> Unit)
}
