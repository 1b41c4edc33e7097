/*
 * Rewrites the edited text into the form Money.format(true) gives for the typed percentage, and
 * tells the listener the parsed Money value. The listener is called only when the text was
 * actually rewritten, not on every keystroke.
 */
package io.pridevia.pridevia.presentation.utils

import android.text.Editable
import android.text.TextWatcher
import io.pridevia.pridevia.presentation.utils.extensions.PowerOfTen
import io.pridevia.pridevia.presentation.utils.extensions.StringNumbers

class PercentTextWatcher : TextWatcher {

    interface OnPercentChangedListener {
        fun onPercentChanged(value: Money)
    }

    private var listener: OnPercentChangedListener? = null

    fun setListener(listener: OnPercentChangedListener?) {
        this.listener = listener
    }

    override fun afterTextChanged(str: Editable?) {
        if (str == null) {
            return
        }

        // Replacing the whole Editable calls this watcher again; the inequality check lets that
        // nested call return without another replace once the text matches.
        val percentValue = parsePercent(str)
        val normalizedPercent = percentValue.format(true)
        if (normalizedPercent.toString() != str.toString()) {
            str.replace(0, str.length, normalizedPercent.toString())
            listener?.onPercentChanged(percentValue)
        }
    }

    /**
     * The number of digits after "." sets the scale. "5.5" gives (10 * 5 + 5) / 100f = 0.55 for
     * fromFloat, and "5.25" gives Money(5, 25).
     */
    private fun parsePercent(str: CharSequence): Money {
        // Text with no '.' gives one part; "12.5.7" gives three, and only the first two are read.
        val percents = str.split(".")
                .map { StringNumbers.sanitize(it) }
                .map { StringNumbers.normalize(it) }
        return when (percents.size) {
            1 -> if (percents[0].isEmpty()) {
                Money.empty()
            } else {
                Money(percents[0].toInt(), 0)
            }
            else -> {
                // A part left empty ("5." or ".5") reads as 0; the fraction keeps its length 0.
                val integerPart = percents[0].ifEmpty { "0" }.toInt()
                val hundredth = percents[1].ifEmpty { "0" }.toInt()
                // "5." has fraction length 0 and gives Money.fromFloat(0.05); "5.25" gives
                // Money(5, 25); "5.123" has length 3 and gives Money(5 * PowerOfTen.of(1), 0) plus
                // Money.fromFloat(123 / 100f).
                when (percents[1].length) {
                    0 -> Money.fromFloat(integerPart / 100f)
                    1 -> Money.fromFloat((10 * integerPart + hundredth) / 100f)
                    2 -> Money(integerPart, hundredth)
                    // Extra digits after the second decimal shift the value left
                    else -> Money(integerPart * PowerOfTen.of(percents[1].length - 2), 0)
                        .plus(Money.fromFloat(hundredth / 100f))
                }
            }
        }
    }

    /**
     * Parsing and rewriting happen only in afterTextChanged, after the edit is done.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
