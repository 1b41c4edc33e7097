package io.pridevia.pridevia.data.models.survey

/**
 * One user's run of a survey: which survey, its instance id, and how far it is.
 */
class SurveyInstance {

    enum class SurveyStatus { NEW, IN_PROGRESS, FINISHED }

    var id: String? = null
    var surveyId: String? = null
    private var status: SurveyStatus? = SurveyStatus.NEW

    fun status(): SurveyStatus? = status

    fun setStatus(status: SurveyStatus) {
        this.status = status
    }
}
