/*
 * Pairs a check kind with its data; data() hands the RegexValidation back as Any?, so callers cast
 * before reading the pattern.
 */
package io.pridevia.pridevia.data.models.survey

/** A format check on an element's value. */
class ValidationRule {

    enum class ValidationType { REGEX }

    class RegexValidation {
        private var pattern: String = ""

        fun pattern() = pattern
    }

    private var type: ValidationType? = null
    private var data: RegexValidation? = null

    fun type() = type
    fun data(): Any? = data
}
