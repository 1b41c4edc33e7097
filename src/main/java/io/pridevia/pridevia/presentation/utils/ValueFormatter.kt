package io.pridevia.pridevia.presentation.utils

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Display forms of the calculator's values: rates as "6.5%" (up to three decimals) and amounts
 * as "$1,234.56". US symbols, so the text parses back the same way in every locale.
 */
object ValueFormatter {
  private val symbols = DecimalFormatSymbols(Locale.US)

  @JvmStatic
  fun formatRate(value: Float): String = DecimalFormat("0.###", symbols).format(value.toDouble()) + "%"

  @JvmStatic
  fun formatAmount(value: Double): String = DecimalFormat("$#,##0.00", symbols).format(value)
}
