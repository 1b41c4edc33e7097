package io.pridevia.pridevia.presentation.activities.survey

import android.os.Bundle

/** What the survey screen asks of its presenter. */
interface SurveyPresenter {
    fun onStart()
    fun onDestroy()
    fun onNextClicked()
    fun onBackClicked()
    fun onCloseClicked()
    fun onElementResult(result: String?)
    fun restoreState(state: Bundle?)
    fun getState(): Bundle
}
