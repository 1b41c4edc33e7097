/*
 * Connects a form's money fields to callers: typing in a CustomEditText drives the
 * MoneyTextWatcher, which calls InputChangeListener, which passes the Money straight to the lambda
 * given in bindTextWatcher.
 */
package io.pridevia.pridevia.quote

import io.pridevia.pridevia.presentation.utils.Money
import io.pridevia.pridevia.presentation.utils.MoneyTextWatcher
import io.pridevia.pridevia.presentation.utils.extensions.CustomEditText
import io.pridevia.pridevia.quote.contract.ApplicantFormPresenter
import io.pridevia.pridevia.quote.contract.ApplicantFormView

/**
 * Binds MoneyTextWatcher watchers to CustomEditText inputs. Its lifecycle calls do nothing.
 */
class InputPresenter(view: ApplicantFormView) : ApplicantFormPresenter {
    class InputChangeListener(private val actionOnTextChange : (Money) -> Unit) : MoneyTextWatcher.Listener{
        override fun onTextChanged(newQuantity: Money) {
            actionOnTextChange(newQuantity)
        }
    }

    override fun onCreate() {

    }

    override fun bindTextWatcher(editTextInput: CustomEditText, textWatcher: MoneyTextWatcher, actionOnTextChange: (Money) -> Unit) {
        textWatcher.setListener(InputChangeListener(actionOnTextChange))
        // Removing the watcher before adding it keeps one registration per field when the same
        // watcher is bound again.
        editTextInput.removeTextChangedListener(textWatcher)
        editTextInput.addTextChangedListener(textWatcher)
    }

    override fun onDestroy() {

    }
}
