package io.pridevia.pridevia.presentation.activities.calculator.mvp

/**
 * The calls the presenter uses to drive the calculator screen. Rates are in percent units
 * (6.5 = 6.5%), amounts in dollars; the three monthly costs are monthly amounts of yearly rates.
 */
interface CalculatorView {
  fun setPresenter(presenter: CalculatorPresenter?)

  fun setTotalPrice(price: Double)
  fun setLoanAmount(value: Double)
  fun setDownPayment(value: Double, total: Double, editMode: Boolean)
  fun setInterestRate(value: Double)
  fun setLoanLength(length: Int)
  fun setPrincipalAndInterest(value: Double)
  fun setPropertyTaxes(value: Double, total: Double, editMode: Boolean)
  fun setHomeownersInsurance(value: Double, total: Double, editMode: Boolean)
  fun setMortgageInsurance(value: Double, total: Double, editMode: Boolean)
  fun setMortgageInsuranceEnabled(enabled: Boolean, alphaEnabled: Boolean)
  fun setMonthlyPayment(value: Double)

  fun setSeekBarProgress(progress: Int)
  fun setPropertyTaxesSliderValue(value: Int)
  fun setHomeownersInsuranceSliderValue(value: Int)
  fun setMortgageInsuranceSliderValue(value: Int)
  fun setInterestRateSliderValue(value: Int)
  fun setDownPaymentSliderValue(value: Int)

  /** The monthly cost group: taxes, homeowners and mortgage insurance. */
  fun setEditingMode(editing: Boolean)
  /** The loan details group: interest slider, loan length and down payment. */
  fun setLoanLengthEditable(editing: Boolean)
  fun setInterestRateEditable(editing: Boolean)

  fun submitDownPayment()
  fun submitPropertyTaxes()
  fun submitHomeownersInsurance()
  fun submitMortgageInsurance()
  fun submitInterestRate()

  fun showShareDialog(url: String?)
}
