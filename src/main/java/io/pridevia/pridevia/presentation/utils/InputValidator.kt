package io.pridevia.pridevia.presentation.utils

import android.content.Context
import io.pridevia.homescout.R
import java.io.IOException

/**
 * Text checks and formatting shared by the forms, and the text shown for an error.
 */
object InputValidator {
    /** A phone number written as "(555) 123-4567". */
    private val FORMAT = Regex("""\(\d{3}\) \d{3}-\d{4}""")

    /** A phone number written as "555-123-4567" or as ten digits. */
    private val ALTERNATE_FORMAT = Regex("""\d{3}-?\d{3}-?\d{4}""")

    @JvmStatic
    fun isValidFormat(text: String): Boolean = FORMAT.matches(text.trim())

    @JvmStatic
    fun isValidAlternateFormat(text: String): Boolean = ALTERNATE_FORMAT.matches(text.trim())

    /** The message to show for a failed call: a network failure gets the server error text. */
    @JvmStatic
    fun toMessage(context: Context, t: Throwable): String =
        if (t is IOException || t.message.isNullOrBlank()) context.getString(R.string.internal_server_error) else t.message!!

    @JvmStatic
    fun formatError(context: Context, t: Throwable): String = toMessage(context, t)

    /** Trims the text and joins its runs of white space into single spaces. */
    @JvmStatic
    fun formatText(text: String): String = text.trim().replace(Regex("""\s+"""), " ")

    /** "address, city, state zip", leaving out the blank parts. */
    @JvmStatic
    fun formatAddress(address: String, city: String, state: String, zip: String): String =
        listOf(address, city, "$state $zip").map { formatText(it) }.filter { it.isNotEmpty() }.joinToString(", ")
}
