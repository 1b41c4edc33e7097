/*
 * Stores an amount as a whole part and a hundredths part, converts to and from Float and Double
 * through a single cents count, and formats with US symbols so the separators stay the same
 * whatever the device locale.
 */
package io.pridevia.pridevia.presentation.utils

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * An amount of money (or a percent) held exactly as whole units and hundredths.
 * format(true) is the editable text ("1,234.50"), format(false) and toString the display text
 * ("$1,234.50").
 */
data class Money(val integer: Int = 0, val hundredths: Int = 0) {

    companion object {
        private val SYMBOLS = DecimalFormatSymbols(Locale.US)

        @JvmStatic
        fun empty(): Money = Money()

        /**
         * Rounds value × 100 to the nearest cent, so 1.5f gives 150 cents and Money(1, 50).
         */
        @JvmStatic
        fun fromFloat(value: Float): Money = fromCents(Math.round(value.toDouble() * 100))

        @JvmStatic
        fun formatMoney(value: Float): Any = fromFloat(value).format(false)

        /**
         * Division truncates toward zero, so negative cents give two negative parts: -150 gives
         * Money(-1, -50), and the cents getter rebuilds -100 - 50 = -150.
         */
        private fun fromCents(cents: Long) = Money((cents / 100).toInt(), (cents % 100).toInt())
    }

    private val cents: Long
        get() = integer * 100L + hundredths

    val amount: Double
        get() = cents / 100.0

    fun format(withoutSymbols: Boolean): CharSequence =
        (if (withoutSymbols) "" else "$") + DecimalFormat("#,##0.00", SYMBOLS).format(amount)

    fun toNumberString(withFraction: Boolean): String =
        DecimalFormat(if (withFraction) "0.00" else "0", SYMBOLS).format(amount)

    fun toFloat(): Float = amount.toFloat()

    fun getValue(): Any = format(true)

    operator fun plus(other: Money): Money = fromCents(cents + other.cents)

    override fun toString(): String = format(false).toString()
}
