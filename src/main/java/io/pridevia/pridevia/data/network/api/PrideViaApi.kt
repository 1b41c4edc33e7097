/*
 * Declares the HTTP endpoints that Retrofit turns into calls for ApiClient. Each answers an RxJava
 * Observable whose JSON body Gson reads into the named model. Paths are relative, so every one,
 * the geocode path included, resolves against the base URL that ApiClient builds with. Path values
 * go into the URL, Query values are appended, and Body objects are sent as JSON.
 */
package io.pridevia.pridevia.data.network.api

import com.google.gson.JsonObject
import io.pridevia.pridevia.data.model.conditions.Condition
import io.pridevia.pridevia.data.model.response.GeocodeResponse
import io.pridevia.pridevia.data.model.user.ContactInfo
import io.pridevia.pridevia.data.models.DocumentType
import io.pridevia.pridevia.data.models.InternalNotification
import io.pridevia.pridevia.data.models.LoanFile
import io.pridevia.pridevia.data.models.LoanFolder
import io.pridevia.pridevia.data.models.quick_pricer.QuickPricingId
import io.pridevia.pridevia.data.models.quick_pricer.QuickPricingRequest
import io.pridevia.pridevia.data.models.survey.Survey
import io.pridevia.pridevia.loan.model.PricingCatalog
import io.pridevia.pridevia.pricing.QuickPricingResponse
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The server's endpoints, relative to AppSettings.baseUrl(). "mode" is the app mode that stands
 * for the signed-in user.
 */
interface PrideViaApi {

    @GET("api/users/current")
    fun currentUser(@Query("mode") mode: String): Observable<ContactInfo>

    @PUT("api/users/{id}/email")
    fun updateEmail(@Path("id") userId: String?, @Body body: JsonObject): Observable<ContactInfo>

    @POST("api/users/{id}/withdraw")
    fun withdraw(@Path("id") userId: String?): Observable<Boolean>

    @GET("api/folders/current")
    fun currentFolder(@Query("mode") mode: String): Observable<LoanFolder>

    /**
     * Retrofit rejects a null Path value while building the request, so nothing is sent without an
     * id.
     */
    @GET("api/folders/{id}")
    fun folder(@Path("id") folderId: String?): Observable<LoanFolder>

    @POST("api/folders/{id}/conditions")
    fun addCondition(@Path("id") folderId: String, @Body condition: Condition): Observable<LoanFolder>

    @POST("api/folders/{id}/files")
    fun submitFile(@Path("id") folderId: String?, @Body file: LoanFile): Observable<LoanFile>

    @GET("api/folders/{id}/document-types")
    fun documentTypes(@Path("id") folderId: String): Observable<List<DocumentType>>

    @GET("api/notifications")
    fun notifications(@Query("mode") mode: String): Observable<List<InternalNotification>>

    @DELETE("api/notifications/{id}")
    fun dismissNotification(@Path("id") id: String): Observable<Boolean>

    @POST("api/contacts/{id}/messages")
    fun sendChatMessage(@Path("id") contactId: String, @Body body: JsonObject): Observable<Boolean>

    @POST("api/contacts")
    fun inviteContact(@Query("leadType") leadType: String, @Body contact: ContactInfo): Observable<ContactInfo>

    /**
     * ref and token are each optional, because Retrofit leaves out a null query parameter and a
     * null header. This is how BaseApiV2Manager sends no ref and SurveySubmitter sends no token.
     * The raw body comes back for callers to read as text.
     */
    @GET("api/private/externalquotes/progressive/{refId}")
    fun externalQuote(@Path("refId") refId: String, @Query("ref") ref: String?,
                      @Header("Authorization") token: String?): Observable<ResponseBody>

    @GET("api/surveys")
    fun survey(@Query("taskId") taskId: String?): Observable<Survey>

    /**
     * Both ids go into the path, and the whole Survey, answers included, is the JSON body; final
     * and page travel as query parameters.
     */
    @POST("api/surveys/{surveyId}/instances/{instanceId}")
    fun submitSurvey(@Path("surveyId") surveyId: String?, @Path("instanceId") instanceId: String?,
                     @Query("final") isFinal: Boolean, @Query("page") page: Int,
                     @Body survey: Survey): Observable<Boolean>

    @GET("api/pricing/catalogs")
    fun pricingCatalogs(): Observable<List<PricingCatalog>>

    @POST("api/pricing/quick")
    fun requestQuickPricing(@Body request: QuickPricingRequest): Observable<QuickPricingId>

    /**
     * The QuickPricingId that requestQuickPricing answered is posted back here as the JSON body,
     * not in the path.
     */
    @POST("api/pricing/quick/verify")
    fun verifyQuickPricing(@Body id: QuickPricingId): Observable<QuickPricingResponse>

    /**
     * Being relative like the rest, this goes to the app's own server, not to a maps host.
     */
    @GET("maps/api/geocode/json")
    fun geocode(@Query("latlng") latlng: String, @Query("sensor") sensor: String,
                @Query("region") region: String): Observable<GeocodeResponse>
}
