package io.pridevia.pridevia.quote.contract

import io.pridevia.pridevia.presentation.utils.Money
import io.pridevia.pridevia.presentation.utils.MoneyTextWatcher
import io.pridevia.pridevia.presentation.utils.extensions.CustomEditText

/**
 * Presenter of the applicant form: reports each change of a bound field as Money.
 */
interface ApplicantFormPresenter : Presenter {
    fun bindTextWatcher(editTextInput: CustomEditText, textWatcher: MoneyTextWatcher, actionOnTextChange: (Money) -> Unit)
}
