package io.pridevia.pridevia.quote.contract

/**
 * The loan form, as its presenter and the wizard drive it.
 */
interface LoanFormView : ViewContract {
    fun setPresenter(presenter: LoanFormPresenter)
    fun initViews()
    fun setupDocTypeDropdown()
    fun onInputChanged()
    fun showAllFields()
}
