package io.pridevia.pridevia.presentation.activities.calculator.mvp

/**
 * Slider maxima. Every calculator slider counts in hundredths of a percent (basis points):
 * 120 on the property taxes slider is 1.20% a year, 2000 on the down payment slider is 20%.
 */
object CalculatorSliderRanges {
  /** Property taxes: up to 5% of the price a year. */
  @JvmStatic fun propertyTaxesMax(): Int = 500

  /** Homeowners insurance: up to 2% of the price a year. */
  @JvmStatic fun homeownersInsuranceMax(): Int = 200

  /** Mortgage insurance: up to 2% of the loan amount a year. */
  @JvmStatic fun mortgageInsuranceMax(): Int = 200

  /** Interest rate: up to 15% a year. */
  @JvmStatic fun interestRateMax(): Int = 1500

  /** Down payment: up to 100% of the price (the slider steps by whole percents). */
  @JvmStatic fun downPaymentMax(): Int = 10000
}
