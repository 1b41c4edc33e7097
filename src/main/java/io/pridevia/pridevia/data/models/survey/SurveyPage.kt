/*
 * Holds a page's name, title and groups; getQuestions answers the same list as groups.
 */
package io.pridevia.pridevia.data.models.survey

/** One screen of a survey. */
class SurveyPage {

    private var name: String? = null
    private var title: String? = null
    private var groups: List<SurveyGroup>? = null

    fun getName() = name
    fun title() = title
    fun groups() = groups
    fun getQuestions() = groups
}
