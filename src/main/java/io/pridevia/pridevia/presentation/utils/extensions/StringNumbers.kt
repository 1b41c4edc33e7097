package io.pridevia.pridevia.presentation.utils.extensions

/**
 * Helpers that turn typed text into plain digit strings.
 */
object StringNumbers {
    /** Keeps only the digits: "$1,250" gives "1250". */
    @JvmStatic
    fun sanitize(text: String): String = text.filter { it in '0'..'9' }

    /** The digits as they are: no digits stay empty, so a caller can tell an empty part. */
    @JvmStatic
    fun normalize(digits: String): String = digits
}
