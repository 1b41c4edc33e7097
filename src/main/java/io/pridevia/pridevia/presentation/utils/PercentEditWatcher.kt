/*
 * Keeps an EditText holding a percent value while the user types. Each edit is reduced to digits
 * and dots, trimmed to the digit limits given to the constructor, capped at 100 and written back
 * with a trailing %. afterTextChanged removes the watcher before setText and adds it back
 * afterwards, so its own write does not call it again. The DecimalFormat is fixed to Locale.US, so
 * its separator is '.', the same character the regex keeps. formatPercent reuses that format to
 * show a stored value.
 */
package io.pridevia.pridevia.presentation.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.elvishew.xlog.XLog
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class PercentEditWatcher(private val editText: EditText, maxFractionDigits: Int, minFractionDigits: Int, maxIntegerDigits: Int, minIntegerDigits: Int) : TextWatcher {
    companion object {
        private val TAG = PercentEditWatcher::class.java.simpleName
    }

    interface OnValueChangedListener {
        fun onValueChanged(value: String)
    }

    private var listener: OnValueChangedListener? = null
    private val decimalFormat: DecimalFormat

    /**
     * Grouping off gives plain output such as 1234.5, with no thousands separator. The four limits
     * both trim typed input in afterTextChanged and pad output in formatPercent.
     */
    init {
        decimalFormat = NumberFormat.getNumberInstance(Locale.US) as DecimalFormat
        decimalFormat.maximumFractionDigits = maxFractionDigits
        decimalFormat.minimumFractionDigits = minFractionDigits
        decimalFormat.maximumIntegerDigits = maxIntegerDigits
        decimalFormat.minimumIntegerDigits = minIntegerDigits
        decimalFormat.isGroupingUsed = false
    }

    fun setListener(listener: OnValueChangedListener?) {
        this.listener = listener
    }

    override fun afterTextChanged(s: Editable) {
        editText.removeTextChangedListener(this)

        val selectionPos = editText.selectionEnd

        val value = s.toString().replace("%", "").replace("[^0-9.]".toRegex(), "")
        val valLen = value.length
        val decimalSymbol = decimalFormat.decimalFormatSymbols.decimalSeparator
        // Digits before the first separator and after it; "123.456" gives 3 and 3, and "42" gives
        // 2 and 0.
        val currentMaxInteger = if (value.indexOf(decimalSymbol) >= 0) value.indexOf(decimalSymbol) else value.length
        val currentMaxFraction = if (value.indexOf(decimalSymbol) >= 0) valLen - value.indexOf(decimalSymbol) - 1 else 0

        var newValue = value

        // With maximumIntegerDigits 3 and maximumFractionDigits 2, "12345" gives integers "123"
        // and fractions "12345".substring(3, 5) = "45", so the result is "123.45".
        if(currentMaxInteger > decimalFormat.maximumIntegerDigits) {
            val integers = value.substring(0, decimalFormat.maximumIntegerDigits)
            val fractions = value.replace(decimalFormat.decimalFormatSymbols.decimalSeparator.toString(), "").substring(decimalFormat.maximumIntegerDigits, Math.min(value.replace(decimalFormat.decimalFormatSymbols.decimalSeparator.toString(), "").length, decimalFormat.maximumIntegerDigits + decimalFormat.maximumFractionDigits))
            newValue = integers + decimalFormat.decimalFormatSymbols.decimalSeparator + fractions
        }
        
        // With maximumFractionDigits 2, "12.345" gives integers "12." and fractions substring(3,
        // min(6, 5)) = "34", so the result is "12.34".
        if(currentMaxFraction > decimalFormat.maximumFractionDigits) {
            val integers = if (value.indexOf(decimalSymbol) >= 0) value.substring(0, value.indexOf(decimalSymbol) + 1) else ""
            val fractions = value.substring(value.indexOf(decimalSymbol) + 1, Math.min(value.length, value.indexOf(decimalSymbol) + 1 + decimalFormat.maximumFractionDigits))
            newValue = integers + fractions
        }

        val max = 100
        // A value over 100, such as 150.5, becomes "100"; text that does not parse counts as 0 and
        // is kept.
        if (newValue.isNotEmpty() && (newValue.toDoubleOrNull() ?: 0.0) > max) {
            newValue = max.toString()
        }

        if(newValue.length > 0)
        {
            newValue = if (newValue.isEmpty()) newValue else newValue + "%"
            editText.setText(newValue)
            // The cursor goes just before the %, so further digits land ahead of the sign; for
            // "12%" the selection is 2.
            editText.setSelection(newValue.length - 1)
        }
        else
        {
            // An emptied field shows only "%" with the cursor in front of it.
            newValue = "%"
            editText.setText(newValue)
            editText.setSelection(0)
        }

        listener?.onValueChanged(newValue)

        editText.addTextChangedListener(this)
    }

    /**
     * With minFractionDigits 1, "5%" gives "5.0%". Empty input gives null, and text that does not
     * parse comes back without its % and unformatted.
     */
    fun formatPercent(source: String): String? {
        val value = source.replace("%", "")
        var newValue: String? = null
        if(value.isNotEmpty()) newValue = value
        try {
            val num = value.toDouble()
            newValue = decimalFormat.format(num) + "%"
        } catch (nfe: NumberFormatException) {
            XLog.tag(TAG).e("Error parsing number")
        }

        return newValue
    }


    /**
     * Only afterTextChanged does any work; TextWatcher requires the other two callbacks.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}
