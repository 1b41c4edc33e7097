/*
 * Screen contract that a quote presenter drives: loading state, the loan folder and its
 * milestones, an external quote, errors and a survey.
 */
package io.pridevia.pridevia.quote.contract

import io.pridevia.pridevia.data.models.LoanFolder
import io.pridevia.pridevia.data.models.survey.Survey
import io.pridevia.pridevia.data.models.task.Milestone
import io.pridevia.pridevia.data.models.task.StatefulTask

interface QuoteView : ViewContract {
    fun showLoading(loading: Boolean)
    fun showLoanFolder(loanFolder: LoanFolder)
    fun showMilestones(milestones: ArrayList<Milestone>)
    fun showExternalQuote(quote: String)
    /**
     * The message is nullable, so implementations must handle a null message.
     */
    fun showError(message: String?)
    /**
     * The task is nullable, while the survey itself is always given.
     */
    fun showSurvey(survey: Survey, task: StatefulTask?, fromBorrower: Boolean)
}
