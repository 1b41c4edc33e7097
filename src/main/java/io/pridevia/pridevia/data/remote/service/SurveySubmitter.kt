package io.pridevia.pridevia.data.remote.service

import com.google.gson.JsonObject
import io.pridevia.pridevia.data.model.user.ContactInfo
import io.pridevia.pridevia.data.models.LoanFolder
import io.pridevia.pridevia.data.models.survey.Survey
import io.pridevia.pridevia.data.network.api.ApiClient
import io.pridevia.pridevia.loan.model.PricingCatalog
import io.reactivex.Observable

/**
 * Sends what the user entered (survey pages, email) and fetches pricing catalogs, loan folders and
 * external quotes. Results arrive on the io scheduler.
 */
object SurveySubmitter {

    @JvmStatic
    fun getPricingCatalogs(): Observable<List<PricingCatalog>> = ApiClient.call { it.pricingCatalogs() }

    /** Saves the survey at this page; isFinal marks it finished (and its task too). */
    @JvmStatic
    fun submit(surveyId: String?, instanceId: String?, survey: Survey, isFinal: Boolean, page: Int): Observable<Boolean> =
        ApiClient.call { it.submitSurvey(surveyId, instanceId, isFinal, page, survey) }

    /** Answers the user with the new email. */
    @JvmStatic
    fun updateEmail(userId: String?, email: String?): Observable<ContactInfo> {
        val body = JsonObject()
        body.addProperty("email", email)
        return ApiClient.call { it.updateEmail(userId, body) }
    }

    /** The quote as the server's text. */
    @JvmStatic
    fun fetchExternalQuotes(externalId: String, refId: String?): Observable<String> =
        ApiClient.call { it.externalQuote(externalId, refId, null) }.map { it.string() }

    @JvmStatic
    fun fetchLoanFolder(folderId: String): Observable<LoanFolder> = ApiClient.call { it.folder(folderId) }
}
