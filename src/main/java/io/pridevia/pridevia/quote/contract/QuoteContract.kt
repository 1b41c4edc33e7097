package io.pridevia.pridevia.quote.contract

import io.pridevia.pridevia.data.model.user.ContactInfo
import io.pridevia.pridevia.data.models.task.StatefulTask

/**
 * A loan folder's checklist: its conditions by filter, its external quotes and its surveys.
 */
interface QuoteContract : Presenter {
    fun setFilterMode(filter: Int)
    fun loadQuote(quoteId: String?, contact: ContactInfo?)
    fun loadExternalQuotes(url: String?, token: String?)
    fun loadSurvey(task: StatefulTask?)
}
