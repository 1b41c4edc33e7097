package io.pridevia.pridevia.quote.contract

import com.google.android.material.textfield.TextInputEditText
import io.pridevia.pridevia.presentation.utils.Money
import io.pridevia.pridevia.presentation.utils.MoneyTextWatcher

/**
 * Presenter of the loan form: reports each change of a bound field as Money.
 */
interface LoanFormPresenter : Presenter {
    fun bindTextWatcher(editTextInput: TextInputEditText, textWatcher: MoneyTextWatcher, actionOnTextChange: (Money) -> Unit)
}
