/*
 * Formats and cleans percent strings with a DecimalFormat for the default locale. formatPercent
 * shows a number with one or two fraction digits. normalizePercent trims typed text to the
 * format's digit limits, caps it at 100 and appends %, giving "0%" when no digits remain.
 * normalizePercent reads maximumFractionDigits, which only formatPercent sets to 2, so the
 * fraction limit it applies depends on whether formatPercent has already run on this instance.
 */
package io.pridevia.pridevia.presentation.utils

import com.elvishew.xlog.XLog
import java.text.DecimalFormat

class PercentFormatter {
    companion object {
        private val TAG = PercentFormatter::class.java.simpleName
    }

    private val formatter = DecimalFormat()

    /**
     * The input is parsed with '.' as the separator, while output uses the default locale's
     * symbols; "12.5" gives "12.5%" and "3" gives "3.0%".
     */
    fun formatPercent(source: String): String? {
        formatter.maximumFractionDigits = 2
        formatter.minimumFractionDigits = 1

        val value = source.replace("%", "")
        var newValue: String? = null
        if (value.isNotEmpty()) newValue = value
        try {
            val num = value.toDouble()
            newValue = formatter.format(num) + "%"
        } catch (nfe: NumberFormatException) {
            XLog.tag(TAG).e("Error parsing number")
        }

        return newValue
    }

    fun normalizePercent(source: String): String {

        // Keeps the locale's decimal separator, which the lines below look for.
        val value = source.replace("%", "").replace("[^0-9${formatter.decimalFormatSymbols.decimalSeparator}]".toRegex(), "")
        val valLen = value.length
        val decimalSymbol = formatter.decimalFormatSymbols.decimalSeparator
        val currentMaxInteger = if (value.indexOf(decimalSymbol) >= 0) value.indexOf(decimalSymbol) else value.length
        val currentMaxFraction = if (value.indexOf(decimalSymbol) >= 0) valLen - value.indexOf(decimalSymbol) - 1 else 0

        var newValue = value

        // Same trimming as in PercentEditWatcher, but with the format's own integer limit and
        // separator, so a comma locale splits "7,891" at the comma.
        if(currentMaxInteger > formatter.maximumIntegerDigits) {
            val integers = value.substring(0, formatter.maximumIntegerDigits)
            val fractions = value.replace(formatter.decimalFormatSymbols.decimalSeparator.toString(), "").substring(formatter.maximumIntegerDigits, Math.min(value.replace(formatter.decimalFormatSymbols.decimalSeparator.toString(), "").length, formatter.maximumIntegerDigits + formatter.maximumFractionDigits))
            newValue = integers + formatter.decimalFormatSymbols.decimalSeparator + fractions
        }

        // With the fraction limit at 2, "7.891" keeps "7." and "89", giving "7.89".
        if(currentMaxFraction > formatter.maximumFractionDigits) {
            val integers = if (value.indexOf(decimalSymbol) >= 0) value.substring(0, value.indexOf(decimalSymbol) + 1) else ""
            val fractions = value.substring(value.indexOf(decimalSymbol) + 1, Math.min(value.length, value.indexOf(decimalSymbol) + 1 + formatter.maximumFractionDigits))
            newValue = integers + fractions
        }

        val max = 100
        if (newValue.isNotEmpty() && (newValue.replace(decimalSymbol, '.').toDoubleOrNull() ?: 0.0) > max) {
            newValue = max.toString()
        }

        if(newValue.isNotEmpty())
        {
            newValue = if (newValue.isEmpty()) newValue else newValue + "%"
            return newValue
        }
        else
        {
            // Input with no digits left, such as "%" or "abc", returns "0%".
            newValue = "0%"
            return newValue
        }
    }
}
