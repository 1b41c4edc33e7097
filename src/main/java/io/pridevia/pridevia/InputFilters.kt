package io.pridevia.pridevia

import android.text.InputFilter

/**
 * Input filters for the form fields.
 */
object InputFilters {
    /** Lets through letters, spaces, apostrophes, dots and hyphens only. */
    @JvmStatic
    fun createNameFilter(): InputFilter = InputFilter { source, start, end, _, _, _ ->
        val kept = source.subSequence(start, end).filter { it.isLetter() || it in " '.-" }
        if (kept.length == end - start) null else kept
    }
}
