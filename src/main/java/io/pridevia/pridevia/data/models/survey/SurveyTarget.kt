package io.pridevia.pridevia.data.models.survey

/** What a rule shows or hides: a group, or an element (in groupName's group, if given). */
class SurveyTarget {

    enum class TargetKind { GROUP, ELEMENT }

    private var kind = TargetKind.GROUP
    private var groupName: String? = null
    private var elementName: String? = null

    fun kind() = kind
    fun groupName() = groupName
    fun elementName() = elementName
}
