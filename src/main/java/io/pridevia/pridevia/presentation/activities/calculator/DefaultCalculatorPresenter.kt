package io.pridevia.pridevia.presentation.activities.calculator

import io.pridevia.pridevia.presentation.activities.calculator.mvp.CalculatorPresenter
import io.pridevia.pridevia.presentation.activities.calculator.mvp.CalculatorSliderRanges
import io.pridevia.pridevia.presentation.activities.calculator.mvp.CalculatorView
import io.pridevia.pridevia.presentation.utils.ValueFormatter
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * The mortgage calculator. The two start modes differ in what the input value is, the two figures
 * of the screen's fixed header:
 * - mode 1 ([MODE_PRICE]): the home's total price. The price stays fixed and the monthly payment
 *   follows every edit.
 * - mode 2 ([MODE_PAYMENT]): the monthly payment the buyer aims at. The payment stays fixed and the
 *   price follows: every monthly part is proportional to the price, so the price is solved from it.
 * The seek bar moves that input value. A [CalculatorInfo] starts mode 1 with its values.
 *
 * Rates are kept in percent units a year: down payment, property taxes and homeowners insurance of
 * the price, mortgage insurance of the loan amount. Mortgage insurance applies only while the down
 * payment is under 20%.
 */
class DefaultCalculatorPresenter private constructor(
  private val view: CalculatorView,
  private val mode: Int,
  private var price: Double,
  private var monthlyPaymentTarget: Double,
  info: CalculatorInfo
) : CalculatorPresenter {

  companion object {
    const val MODE_PRICE = 1
    const val MODE_PAYMENT = 2
    const val DEFAULT_DOWN_PAYMENT_PERCENT = 20.0
    const val DEFAULT_INTEREST_RATE = 6.5
    const val DEFAULT_LOAN_LENGTH = 30
    const val DEFAULT_PROPERTY_TAXES_RATE = 1.2
    const val DEFAULT_HOMEOWNERS_INSURANCE_RATE = 0.35
    const val DEFAULT_MORTGAGE_INSURANCE_RATE = 0.5
    const val MORTGAGE_INSURANCE_LIMIT = 20.0

    /** The loan lengths of the spinner's three entries (R.array.loan_length_values). */
    private val LOAN_LENGTHS = intArrayOf(10, 15, 30)
    private const val SEEK_BAR_MAX = 2000
    /** A seek bar step: $1,000 of price in mode 1, $10 of monthly payment in mode 2. */
    private const val PRICE_STEP = 1000.0
    private const val PAYMENT_STEP = 10.0
  }

  constructor(view: CalculatorView, info: CalculatorInfo) : this(view, MODE_PRICE, info.price, 0.0, info)

  constructor(view: CalculatorView, inputValue: Float, mode: Int) : this(
      view, mode,
      if (mode == MODE_PAYMENT) 0.0 else inputValue.toDouble(),
      if (mode == MODE_PAYMENT) inputValue.toDouble() else 0.0,
      CalculatorInfo(0.0)
  )

  private var downPaymentPercent = info.downPaymentPercent
  private var interestRate = info.interestRate
  private var loanLength = info.loanLength
  private var propertyTaxesRate = info.propertyTaxesRate
  private var homeownersInsuranceRate = info.homeownersInsuranceRate
  private var mortgageInsuranceRate = info.mortgageInsuranceRate

  private var loanDetailsEditing = false
  private var monthlyCostEditing = false
  private var interestRateEditing = false

  private val downPayment get() = price * downPaymentPercent / 100
  private val loanAmount get() = price - downPayment
  private val mortgageInsuranceEnabled get() = downPaymentPercent < MORTGAGE_INSURANCE_LIMIT
  private val principalAndInterest get() = loanAmount * amortizationFactor()
  private val propertyTaxes get() = price * propertyTaxesRate / 1200
  private val homeownersInsurance get() = price * homeownersInsuranceRate / 1200
  private val mortgageInsurance get() = if (mortgageInsuranceEnabled) loanAmount * mortgageInsuranceRate / 1200 else 0.0
  private val monthlyPayment get() = principalAndInterest + propertyTaxes + homeownersInsurance + mortgageInsurance

  /** The monthly principal and interest per dollar of loan: rate/12 over length×12 payments. */
  private fun amortizationFactor(): Double {
    val payments = loanLength * 12
    if (payments <= 0) return 0.0
    val r = interestRate / 1200
    return if (r == 0.0) 1.0 / payments else r / (1 - (1 + r).pow(-payments))
  }

  /** Mode 2: the price whose monthly payment is the target. */
  private fun solvePrice() {
    val perDollar = (1 - downPaymentPercent / 100) *
        (amortizationFactor() + if (mortgageInsuranceEnabled) mortgageInsuranceRate / 1200 else 0.0) +
        (propertyTaxesRate + homeownersInsuranceRate) / 1200
    price = if (perDollar > 0) monthlyPaymentTarget / perDollar else 0.0
  }

  /** Recomputes and pushes every value through the view. */
  private fun update() {
    if (mode == MODE_PAYMENT) solvePrice()
    view.setTotalPrice(price)
    view.setLoanAmount(loanAmount)
    view.setDownPayment(downPaymentPercent, downPayment, loanDetailsEditing)
    view.setInterestRate(interestRate)
    view.setLoanLength(loanLength)
    view.setPrincipalAndInterest(principalAndInterest)
    view.setPropertyTaxes(propertyTaxesRate, propertyTaxes, monthlyCostEditing)
    view.setHomeownersInsurance(homeownersInsuranceRate, homeownersInsurance, monthlyCostEditing)
    view.setMortgageInsurance(mortgageInsuranceRate, mortgageInsurance, monthlyCostEditing)
    view.setMortgageInsuranceEnabled(mortgageInsuranceEnabled, mortgageInsuranceEnabled)
    view.setMonthlyPayment(monthlyPayment)
    view.setSeekBarProgress(seekBarProgress())
    view.setPropertyTaxesSliderValue(toSlider(propertyTaxesRate, CalculatorSliderRanges.propertyTaxesMax()))
    view.setHomeownersInsuranceSliderValue(toSlider(homeownersInsuranceRate, CalculatorSliderRanges.homeownersInsuranceMax()))
    view.setMortgageInsuranceSliderValue(toSlider(mortgageInsuranceRate, CalculatorSliderRanges.mortgageInsuranceMax()))
    view.setInterestRateSliderValue(toSlider(interestRate, CalculatorSliderRanges.interestRateMax()))
    view.setDownPaymentSliderValue(toSlider(downPaymentPercent, CalculatorSliderRanges.downPaymentMax()))
  }

  private fun seekBarProgress(): Int =
      (if (mode == MODE_PAYMENT) monthlyPaymentTarget / PAYMENT_STEP else price / PRICE_STEP).roundToInt()

  /** A rate in slider units (hundredths of a percent), as far as the slider reaches. */
  private fun toSlider(rate: Double, max: Int): Int = min((rate * 100).roundToInt(), max)

  /** The number in a shown text such as "$1,234.56" or "6.5%", or null when there is none. */
  private fun parse(text: String?): Double? = text?.replace(Regex("[^0-9.]"), "")?.toDoubleOrNull()

  /**
   * The new rate for an entry that is either the rate itself or the amount (amount = base × rate /
   * divisor), or null when the text holds no number, repeats the shown value, or the amount has no
   * base to be a share of. The fields are submitted on every focus change, so repeats are common.
   */
  private fun enteredRate(text: String?, isRate: Boolean, rate: Double, base: Double, divisor: Double): Double? {
    val value = parse(text) ?: return null
    if (isRate) return if (abs(value - rate) < 0.0005) null else value
    if (base <= 0 || abs(value - base * rate / divisor) < 0.005) return null
    return value * divisor / base
  }

  override fun onPropertyTaxesEntered(text: String?, isRate: Boolean) {
    propertyTaxesRate = enteredRate(text, isRate, propertyTaxesRate, price, 1200.0) ?: return
    update()
  }

  override fun onDownPaymentEntered(text: String?, isPercent: Boolean) {
    // The view shows the percent cut to one decimal: a repeat of that shown value changes nothing.
    if (isPercent && parse(text) == Math.round(downPaymentPercent * 100000) / 10000 / 10.0) return
    val percent = enteredRate(text, isPercent, downPaymentPercent, price, 100.0) ?: return
    downPaymentPercent = percent.coerceIn(0.0, 100.0)
    update()
  }

  override fun onHomeownersInsuranceEntered(text: String?, isRate: Boolean) {
    homeownersInsuranceRate = enteredRate(text, isRate, homeownersInsuranceRate, price, 1200.0) ?: return
    update()
  }

  override fun onMortgageInsuranceEntered(text: String?, isRate: Boolean) {
    if (!mortgageInsuranceEnabled) return
    mortgageInsuranceRate = enteredRate(text, isRate, mortgageInsuranceRate, loanAmount, 1200.0) ?: return
    update()
  }

  override fun onInterestRateEntered(text: String?) {
    interestRate = enteredRate(text, true, interestRate, 0.0, 1.0) ?: return
    update()
  }

  override fun setDownPaymentEditing(editing: Boolean) = setLoanDetailsEditing(editing)

  override fun onEditSaveLoanDetailsClicked() = setLoanDetailsEditing(!loanDetailsEditing)

  private fun setLoanDetailsEditing(editing: Boolean) {
    if (loanDetailsEditing && !editing) view.submitDownPayment()
    loanDetailsEditing = editing
    view.setLoanLengthEditable(editing)
    update()
  }

  override fun setHomeownersInsuranceEditing(editing: Boolean) = setMonthlyCostEditing(editing)

  override fun setMortgageInsuranceEditing(editing: Boolean) = setMonthlyCostEditing(editing)

  override fun onEditSaveMonthlyCostClicked() = setMonthlyCostEditing(!monthlyCostEditing)

  private fun setMonthlyCostEditing(editing: Boolean) {
    if (monthlyCostEditing && !editing) {
      view.submitPropertyTaxes()
      view.submitHomeownersInsurance()
      view.submitMortgageInsurance()
    }
    monthlyCostEditing = editing
    view.setEditingMode(editing)
    update()
  }

  override fun setInterestRateEditing(editing: Boolean) {
    // The editor action and the focus loss both end the edit; the second call changes nothing.
    if (interestRateEditing == editing) return
    interestRateEditing = editing
    view.setInterestRateEditable(editing)
  }

  override fun getSeekBarMax(): Int = SEEK_BAR_MAX

  override fun onSeekBarProgressChanged(progress: Int) {
    if (mode == MODE_PAYMENT) monthlyPaymentTarget = progress * PAYMENT_STEP else price = progress * PRICE_STEP
    update()
  }

  // Four sliders report the values pushed to them too: a value equal to the pushed one is an echo.
  override fun onPropertyTaxesSliderChanged(value: Int) {
    if (value == toSlider(propertyTaxesRate, CalculatorSliderRanges.propertyTaxesMax())) return
    propertyTaxesRate = value / 100.0
    update()
  }

  override fun onHomeownersInsuranceSliderChanged(value: Int) {
    if (value == toSlider(homeownersInsuranceRate, CalculatorSliderRanges.homeownersInsuranceMax())) return
    homeownersInsuranceRate = value / 100.0
    update()
  }

  override fun onMortgageInsuranceSliderChanged(value: Int) {
    if (!mortgageInsuranceEnabled || value == toSlider(mortgageInsuranceRate, CalculatorSliderRanges.mortgageInsuranceMax())) return
    mortgageInsuranceRate = value / 100.0
    update()
  }

  override fun onInterestRateSliderChanged(value: Int) {
    if (value == toSlider(interestRate, CalculatorSliderRanges.interestRateMax())) return
    interestRate = value / 100.0
    update()
  }

  override fun onDownPaymentSliderChanged(value: Int) {
    if (value == toSlider(downPaymentPercent, CalculatorSliderRanges.downPaymentMax())) return
    downPaymentPercent = value / 100.0
    update()
  }

  override fun onLoanLengthSelected(position: Int) {
    // setLoanLength selects the entry of the current length, whose echo keeps the length as it is
    // (a 20-year length stays 20 although its entry reads 30).
    if (position !in LOAN_LENGTHS.indices || position == positionOf(loanLength)) return
    loanLength = LOAN_LENGTHS[position]
    update()
  }

  private fun positionOf(length: Int): Int = when (length) {
    10 -> 0
    15 -> 1
    else -> 2
  }

  override fun onShareClicked() {
    view.showShareDialog(shareText())
  }

  private fun shareText(): String {
    fun amount(value: Double) = ValueFormatter.formatAmount(value)
    fun rate(value: Double) = ValueFormatter.formatRate(value.toFloat())
    val lines = mutableListOf(
        "Mortgage calculation",
        "Price: ${amount(price)}",
        "Down payment: ${amount(downPayment)} (${rate(downPaymentPercent)})",
        "Loan amount: ${amount(loanAmount)}",
        "Interest rate: ${rate(interestRate)} over $loanLength years",
        "Principal and interest: ${amount(principalAndInterest)}",
        "Property taxes: ${amount(propertyTaxes)}",
        "Homeowners insurance: ${amount(homeownersInsurance)}"
    )
    if (mortgageInsuranceEnabled) lines.add("Mortgage insurance: ${amount(mortgageInsurance)}")
    lines.add("Monthly payment: ${amount(monthlyPayment)}")
    return lines.joinToString("\n")
  }

  override fun onViewStart() {
    update()
  }

  override fun onViewStop() {
    // Nothing runs in the background: all values are computed on the spot.
  }
}
