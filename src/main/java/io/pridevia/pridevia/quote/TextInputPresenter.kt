/*
 * Same flow as the CustomEditText binder but for TextInputEditText: text changes reach the
 * MoneyTextWatcher, whose TextInputChangeListener hands the Money unchanged to the lambda passed
 * to bindTextWatcher.
 */
package io.pridevia.pridevia.quote

import com.google.android.material.textfield.TextInputEditText
import io.pridevia.pridevia.presentation.utils.Money
import io.pridevia.pridevia.presentation.utils.MoneyTextWatcher
import io.pridevia.pridevia.quote.contract.LoanFormPresenter
import io.pridevia.pridevia.quote.contract.LoanFormView

/**
 * Binds MoneyTextWatcher watchers to TextInputEditText fields. Its lifecycle calls do nothing.
 */
class TextInputPresenter (view: LoanFormView) : LoanFormPresenter {
    override fun onCreate() {

    }

    override fun bindTextWatcher(
        editTextInput: TextInputEditText,
        textWatcher: MoneyTextWatcher,
        actionOnTextChange: (Money) -> Unit
    ) {
        textWatcher.setListener(TextInputChangeListener(actionOnTextChange))
        // The watcher is removed first, so binding it again to the same field leaves one
        // registration and one callback per change.
        editTextInput.removeTextChangedListener(textWatcher)
        editTextInput.addTextChangedListener(textWatcher)
    }

    override fun onDestroy() {

    }

    class TextInputChangeListener(private val actionOnTextChange : (Money) -> Unit) : MoneyTextWatcher.Listener{
        override fun onTextChanged(newQuantity: Money) {
            actionOnTextChange(newQuantity)
        }
    }
}
