package io.pridevia.pridevia.data.network.api

import com.google.gson.JsonObject
import io.pridevia.pridevia.AppSettings
import io.pridevia.pridevia.data.model.conditions.Condition
import io.pridevia.pridevia.data.model.user.ContactInfo
import io.pridevia.pridevia.data.models.DocumentType
import io.pridevia.pridevia.data.models.InternalNotification
import io.pridevia.pridevia.data.models.LoanFolder
import io.pridevia.pridevia.data.models.quick_pricer.QuickPricingId
import io.pridevia.pridevia.data.models.quick_pricer.QuickPricingRequest
import io.pridevia.pridevia.data.models.survey.Survey
import io.pridevia.pridevia.data.models.task.StatefulTask
import io.pridevia.pridevia.pricing.QuickPricingResponse
import io.reactivex.Observable

/**
 * The app's calls to its server: quick pricing, loan folders, surveys, the signed-in user,
 * notifications, conditions, chat messages and invitations. Results arrive on the io scheduler.
 */
object BaseApiV2Manager {

    /** Answers the id to verify. */
    @JvmStatic
    fun requestQuickPricing(request: QuickPricingRequest): Observable<QuickPricingId> =
        ApiClient.call { it.requestQuickPricing(request) }

    /** Answers status "initial" while the pricing runs, then the content. */
    @JvmStatic
    fun verifyQuickPricingId(id: QuickPricingId): Observable<QuickPricingResponse> =
        ApiClient.call { it.verifyQuickPricing(id) }

    @JvmStatic
    fun getLoanFolder(id: String?): Observable<LoanFolder> = ApiClient.call { it.folder(id) }

    /** The quote as the server's text. */
    @JvmStatic
    fun getExternalQuote(refId: String, token: String?): Observable<String> =
        ApiClient.call { it.externalQuote(refId, null, token) }.map { it.string() }

    /** The questionnaire of a survey task. */
    @JvmStatic
    fun getSurvey(task: StatefulTask?): Observable<Survey> = ApiClient.call { it.survey(task?.id()) }

    /** The user that the app mode signs in. */
    @JvmStatic
    fun getCurrentUser(): Observable<ContactInfo> = ApiClient.call { it.currentUser(AppSettings.appMode()) }

    @JvmStatic
    fun getCurrentFolder(): Observable<LoanFolder> = ApiClient.call { it.currentFolder(AppSettings.appMode()) }

    @JvmStatic
    fun getDocumentTypes(folderId: String): Observable<List<DocumentType>> =
        ApiClient.call { it.documentTypes(folderId) }

    @JvmStatic
    fun getNotifications(): Observable<List<InternalNotification>> =
        ApiClient.call { it.notifications(AppSettings.appMode()) }

    @JvmStatic
    fun dismissNotification(id: String): Observable<Boolean> = ApiClient.call { it.dismissNotification(id) }

    /** Answers the folder with the condition added. */
    @JvmStatic
    fun addCondition(folderId: String, condition: Condition): Observable<LoanFolder> =
        ApiClient.call { it.addCondition(folderId, condition) }

    @JvmStatic
    fun sendChatMessage(contactId: String, text: String): Observable<Boolean> {
        val body = JsonObject()
        body.addProperty("text", text)
        return ApiClient.call { it.sendChatMessage(contactId, body) }
    }

    /** Answers the invited contact with the id the server gave it. */
    @JvmStatic
    fun inviteContact(contact: ContactInfo, leadType: String): Observable<ContactInfo> =
        ApiClient.call { it.inviteContact(leadType, contact) }
}
