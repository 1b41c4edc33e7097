package io.pridevia.pridevia.data.models.survey

/** A trigger on an element: when its value meets the condition, the target is shown (or hidden). */
class SurveyRule {

    enum class RuleAction { SHOW, HIDE }

    enum class Operator { EQUALS, NOT_EQUALS, GREATER_THAN, LESS_THAN }

    private var operator: Operator? = null
    private var value: Any? = null
    private var action: RuleAction? = null
    private var target: SurveyTarget? = null

    fun action() = action
    fun target() = target

    /** Numbers compare as numbers, anything else as text ignoring case. */
    fun isConditionMet(value: Any?): Boolean {
        val actual = value?.toString().orEmpty()
        val expected = this.value?.toString().orEmpty()
        val a = actual.toDoubleOrNull()
        val e = expected.toDoubleOrNull()
        val cmp = if (a != null && e != null) a.compareTo(e) else actual.compareTo(expected, true)
        return when (operator ?: Operator.EQUALS) {
            Operator.EQUALS -> cmp == 0
            Operator.NOT_EQUALS -> cmp != 0
            Operator.GREATER_THAN -> a != null && e != null && cmp > 0
            Operator.LESS_THAN -> a != null && e != null && cmp < 0
        }
    }
}
