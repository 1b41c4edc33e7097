package io.pridevia.pridevia.quote.contract

/**
 * The applicant form, as its presenter and the wizard drive it.
 */
interface ApplicantFormView : ViewContract {
    fun setPresenter(presenter: ApplicantFormPresenter?)
    fun onPresenterSet()
    fun setupListeners()
    fun initViews()
    fun showAllFields()
    fun refreshFieldVisibility()
    fun updateCreditScoreVisibility()
    fun onApplicantDataChanged()
}
