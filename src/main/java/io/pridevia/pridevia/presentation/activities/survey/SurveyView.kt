/*
 * The survey presenter uses these calls to clear and bind groups of elements, show or hide groups,
 * mark single fields or dropdowns valid, and push values into fields. It also updates the page
 * title and the next button, and leaves the screen by closing, going home or opening tasks. Fields
 * are found by group name plus an index or position, and often an element name.
 */
package io.pridevia.pridevia.presentation.activities.survey

import android.content.Context
import android.content.Intent
import io.pridevia.pridevia.data.models.LoanFolder
import io.pridevia.pridevia.data.models.survey.SurveyElement
import io.pridevia.pridevia.data.models.survey.SurveyGroup
import io.pridevia.pridevia.data.models.task.Task
import io.pridevia.pridevia.presentation.views.loanfields.ElementListener
import org.joda.time.DateTime

/** The survey screen as its presenter drives it. editMode: 0 new, 1 archive, 2 document. */
interface SurveyView {
    /**
     * Nullable, so the presenter must check it before using resources.
     */
    fun context(): Context?
    fun setPresenter(presenter: SurveyPresenter)
    fun close()
    fun goHome(loanFolder: LoanFolder?)
    fun openTask(tasks: List<Task?>?, taskId: String?, loanFolder: LoanFolder?)
    fun showProgress(isLoading: Boolean)
    fun showMessage(text: String?)
    fun clearElements()
    fun setPageTitle(pageTitle: String?)
    fun bindGroup(group: SurveyGroup?, listener: ElementListener?, editMode: Int, startDate: DateTime?, loanId: String?)
    fun refreshGroup(group: SurveyGroup?, listener: ElementListener?, editMode: Int, startedDate: DateTime?, loanId: String?)
    fun setGroupVisible(groupName: String?, visible: Boolean)
    fun scrollToTop()
    fun markElementValid(groupName: String?, index: Int, elementName: String?, valid: Boolean)
    fun markDropdownValid(groupName: String?, index: Int, elementName: String?, valid: Boolean)
    fun applyElementValue(groupName: String?, element: SurveyElement?, position: Int, value: String?, enabled: Boolean)
    fun recalculateLoanFields(groupName: String?, index: Int, elementName: String?, isActive: Boolean, value: String?)
    fun setGroupFieldValue(groupName: String?, position: Int, value: String?, enabled: Boolean)
    fun applyGroupValue(groupName: String?, index: Int, value: String?, isActive: Boolean)
    fun setButtonEnabled(isEnabled: Boolean)
    fun setButtonText(text: String?)
    fun startForResult(intent: Intent?)
}
