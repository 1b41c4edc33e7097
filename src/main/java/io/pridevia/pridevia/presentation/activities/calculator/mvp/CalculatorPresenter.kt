package io.pridevia.pridevia.presentation.activities.calculator.mvp

/**
 * What CalculatorActivity asks of its presenter. Texts handed in are the field contents as shown
 * (they may hold "%", "$" and thousands separators); slider values are in the units of
 * [CalculatorSliderRanges].
 */
interface CalculatorPresenter {
  fun onPropertyTaxesEntered(text: String?, isRate: Boolean)
  fun onDownPaymentEntered(text: String?, isPercent: Boolean)
  fun onHomeownersInsuranceEntered(text: String?, isRate: Boolean)
  fun onMortgageInsuranceEntered(text: String?, isRate: Boolean)
  fun onInterestRateEntered(text: String?)

  fun setDownPaymentEditing(editing: Boolean)
  fun setHomeownersInsuranceEditing(editing: Boolean)
  fun setInterestRateEditing(editing: Boolean)
  fun setMortgageInsuranceEditing(editing: Boolean)
  fun onEditSaveMonthlyCostClicked()
  fun onEditSaveLoanDetailsClicked()

  fun getSeekBarMax(): Int
  fun onSeekBarProgressChanged(progress: Int)
  fun onPropertyTaxesSliderChanged(value: Int)
  fun onHomeownersInsuranceSliderChanged(value: Int)
  fun onMortgageInsuranceSliderChanged(value: Int)
  fun onInterestRateSliderChanged(value: Int)
  fun onDownPaymentSliderChanged(value: Int)

  /** 0 = 10 years, 1 = 15 years, 2 = any other length (shown as 30 years). */
  fun onLoanLengthSelected(position: Int)
  fun onShareClicked()
  fun onViewStart()
  fun onViewStop()
}
