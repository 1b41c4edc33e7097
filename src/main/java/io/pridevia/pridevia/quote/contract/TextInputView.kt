package io.pridevia.pridevia.quote.contract

/**
 * The loan form, as its presenter and the wizard drive it.
 */
interface TextInputView : ViewContract {
    fun setPresenter(presenter: TextInputContract)
    fun initViews()
    fun setupDocTypeDropdown()
    fun onInputChanged()
    fun hideOptionalFields()
}
