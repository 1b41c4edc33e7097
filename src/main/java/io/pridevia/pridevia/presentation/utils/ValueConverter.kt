package io.pridevia.pridevia.presentation.utils

import io.pridevia.pridevia.data.models.survey.LookupElement

/** Reads a lookup element's text as the value its rules compare. */
object ValueConverter {

    /** The item value for an item label, then a number or a boolean if the lookup says so. */
    @JvmStatic
    fun convert(value: String, lookup: LookupElement.Lookup?): Any? {
        val raw = (lookup?.items()?.firstOrNull { it.label() == value }?.value() ?: value).toString()
        return when (lookup?.type()) {
            "number" -> raw.replace("$", "").replace(",", "").toDoubleOrNull()
            "boolean" -> raw.equals("true", true) || raw == "1" || raw.equals("yes", true)
            else -> raw
        }
    }
}
