package io.pridevia.pridevia.presentation.utils.extensions

/**
 * Helpers that turn typed text into plain digit strings.
 */
object StringNumbers {
    /** Keeps only the digits: "$1,250" gives "1250". */
    @JvmStatic
    fun sanitize(text: String): String = text.filter { it in '0'..'9' }

    /** A digit string ready to parse: no digits reads as "0". */
    @JvmStatic
    fun normalize(digits: String): String = digits.ifEmpty { "0" }
}
