package io.pridevia.pridevia.quote

import com.google.android.material.textfield.TextInputEditText
import io.pridevia.pridevia.presentation.utils.ApplicantDetails
import io.pridevia.pridevia.presentation.utils.EmptyState
import io.pridevia.pridevia.quote.contract.TextInputContract
import io.pridevia.pridevia.quote.contract.TextInputView

/**
 * Binds EmptyState watchers to TextInputEditText fields. Its lifecycle calls do nothing.
 */
class TextInputPresenter (view_: TextInputView) : TextInputContract {
    override fun onCreate() {

    }

    override fun bindTextWatcher(
        editTextInput: TextInputEditText,
        textWatcher: EmptyState,
        actionOnTextChange: (ApplicantDetails) -> Unit
    ) {
        // The listener is replaced on each bind, so only the latest callback receives changes.
        textWatcher.setListener(TextInputChangeListener(actionOnTextChange))
        // Removing before adding keeps one registration when the same watcher is bound again.
        editTextInput.removeTextChangedListener(textWatcher)
        editTextInput.addTextChangedListener(textWatcher)
    }

    override fun onDestroy() {

    }

    class TextInputChangeListener(private val actionOnTextChange : (ApplicantDetails) -> Unit) : EmptyState.Listener{
        override fun onTextChanged(newQuantity: ApplicantDetails) {
            actionOnTextChange(newQuantity)
        }
    }
}
