/*
 * Calls the network layer's managers and submitters directly against the test server. Every test
 * blocks on the first item of the returned Observable, and where needed it checks the server's
 * recorded state through `server.state()` afterwards. Failure cases are caught as
 * PrideViaApiException, and their HTTP status or error code is checked. The last test round-trips
 * a task through a Parcel to check that its concrete type and nested data survive.
 */
package io.pridevia.pridevia.data

import android.os.Bundle
import android.os.Parcel
import io.pridevia.pridevia.AppSettings
import io.pridevia.pridevia.StubServerTest
import io.pridevia.pridevia.data.api.PrideViaApiException
import io.pridevia.pridevia.data.api.requests.LoanRequestSubmitter
import io.pridevia.pridevia.data.model.conditions.Condition
import io.pridevia.pridevia.data.models.LoanFile
import io.pridevia.pridevia.data.models.quick_pricer.QuickPricingId
import io.pridevia.pridevia.data.models.quick_pricer.QuickPricingRequest
import io.pridevia.pridevia.data.models.survey.SurveyInstance
import io.pridevia.pridevia.data.models.task.StatefulTask
import io.pridevia.pridevia.data.models.task.Task
import io.pridevia.pridevia.data.network.api.BaseApiV2Manager
import io.pridevia.pridevia.data.network.provider.GeocodeApiProvider
import io.pridevia.pridevia.data.remote.service.SurveySubmitter
import io.pridevia.pridevia.data.service.user.WithdrawalService
import io.pridevia.pridevia.loan.model.BorrowerInformation
import io.pridevia.pridevia.loan.model.LoanInformation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

/** The network classes against the stand-in server. */
class NetworkTest : StubServerTest() {

    /**
     * Returns the PrideViaApiException that `call` throws, and fails the test if it returns
     * normally. The trailing throw is only there because `fail` is typed as returning normally, so
     * the function still needs a value or a throw on that path.
     */
    private fun apiError(call: () -> Unit): PrideViaApiException {
        try {
            call()
        } catch (e: PrideViaApiException) {
            return e
        }
        fail("no PrideViaApiException")
        throw AssertionError()
    }

    @Test
    fun quickPricingAnswersInitialThenContent() {
        val request = QuickPricingRequest(BorrowerInformation(740, "US Citizen", true),
            LoanInformation(LoanInformation.LoanPurpose.PURCHASE, 320000, arrayListOf("30yr_fixed"), null, null,
                null, null, null, null, null, null, null, null), null, null, listOf("va"))
        // Polling the same id twice first gets the "initial" status, then the finished content.
        // The server answers by how many times the id was polled.
        val id = BaseApiV2Manager.requestQuickPricing(request).blockingFirst()
        assertEquals("initial", BaseApiV2Manager.verifyQuickPricingId(id).blockingFirst().getStatus())
        val done = BaseApiV2Manager.verifyQuickPricingId(id).blockingFirst()
        // VA, 30 years, FICO 740, no price (LTV 100): 6.000 - 0.125 + 0.25
        assertEquals("6.125%", done.getContent()!![0].details!!.programs!!.first { it.isBestProgram == true }.rate)

        // An id the server never issued comes back as HTTP 404, surfaced through the exception and
        // not as a status value.
        val e = apiError { BaseApiV2Manager.verifyQuickPricingId(QuickPricingId("nope")).blockingFirst() }
        assertEquals(404, e.httpCode)
    }

    @Test
    fun conditionsDismissalsAndMessagesAreKept() {
        // Conditions are added as the lender. The new condition is expected as the last one of the
        // first milestone, in OPEN status.
        AppSettings.setAppMode("MODE_LENDER")
        val folder = BaseApiV2Manager.getCurrentFolder().blockingFirst()
        BaseApiV2Manager.addCondition(folder.id, Condition("Gift letter", Task.Kind.DOCUMENT, "u-borrower")).blockingFirst()
        val added = BaseApiV2Manager.getLoanFolder(folder.id).blockingFirst().milestones[0].conditions.last()
        assertEquals("Gift letter", added.name)
        assertEquals(Condition.Status.OPEN, added.status)

        BaseApiV2Manager.dismissNotification("n-1").blockingFirst()
        // After dismissal, the notification list must no longer contain "n-1".
        assertTrue(BaseApiV2Manager.getNotifications().blockingFirst().none { it.id == "n-1" })

        BaseApiV2Manager.sendChatMessage("u-borrower", "Hello").blockingFirst()
        assertEquals("Hello", server.state().getAsJsonArray("messages")[0].asJsonObject["text"].asString)
    }

    @Test
    fun finalSurveyEmailAndFolderAreReadBack() {
        AppSettings.setAppMode("MODE_BORROWER")
        val folder = SurveySubmitter.fetchLoanFolder("f-1001").blockingFirst()
        // The folder must hold this task as a StatefulTask, so that its survey can be fetched and
        // its status read after the reload.
        val task = folder.findTask("t-survey-1") as StatefulTask
        val survey = BaseApiV2Manager.getSurvey(task).blockingFirst()
        survey.setFolderId("f-1001")
        SurveySubmitter.submit(survey.surveyId(), survey.instanceId(), survey, true, 0).blockingFirst()
        // Exactly one survey submission must be recorded. Reloading the folder then shows the
        // task's survey as FINISHED.
        assertEquals(1, server.state().getAsJsonArray("surveySubmits").size())
        val reloaded = SurveySubmitter.fetchLoanFolder("f-1001").blockingFirst().findTask("t-survey-1") as StatefulTask
        assertEquals(SurveyInstance.SurveyStatus.FINISHED, reloaded.surveyInstance()!!.status())

        val user = BaseApiV2Manager.getCurrentUser().blockingFirst()
        SurveySubmitter.updateEmail(user.id, "new@example.com").blockingFirst()
        assertEquals("new@example.com", BaseApiV2Manager.getCurrentUser().blockingFirst().email)
        // A malformed email is refused with API error code 2, while the valid update above is read
        // back through getCurrentUser.
        assertEquals(2, apiError { SurveySubmitter.updateEmail(user.id, "not-an-email").blockingFirst() }.error!!.code)
    }

    @Test
    fun rejectedFileMarksItsConditionAndNeedsAReason() {
        val file = SurveySubmitter.fetchLoanFolder("f-1001").blockingFirst().files[0]
        file.status = LoanFile.Status.DISAPPROVED
        // A DISAPPROVED file with no rejection reason is refused with error code 1.
        val e = apiError { LoanRequestSubmitter.instance.submitFile("f-1001", file).blockingFirst() }
        assertEquals(1, e.error!!.code)

        file.rejectionReason = "Unreadable"
        LoanRequestSubmitter.instance.submitFile("f-1001", file).blockingFirst()
        val folder = SurveySubmitter.fetchLoanFolder("f-1001").blockingFirst()
        assertEquals("Unreadable", folder.files.first { it.id == file.id }.rejectionReason)
        // Once the rejection is saved with a reason, the file keeps that reason and its condition
        // t-doc-1 moves to ISSUE status.
        assertEquals(Condition.Status.ISSUE, (folder.findTask("t-doc-1") as Condition).status)
    }

    @Test
    fun withdrawalIsKept() {
        assertTrue(WithdrawalService.withdraw("u-agent").blockingFirst())
        // The withdrawal call returns true, and the user id is appended to the server's
        // withdrawals list.
        assertEquals("u-agent", server.state().getAsJsonArray("withdrawals")[0].asString)
    }

    @Test
    fun geocodeAnswersTheNearestKnownAddress() {
        // The geocode call takes a "lat,lng" string, and the server answers with the closest
        // address it knows.
        val response = GeocodeApiProvider.getApi().geocode("39.70,-105.00", "false", "US").blockingFirst()
        val info = response.results!![0].toAddressInfo("Oak", 39.7, -105.0)!!
        assertEquals("250 Oak Ave", info.getAddress())
        assertEquals("80202", info.getZip())
    }

    @Test
    fun conditionStaysAConditionThroughAParcel() {
        val folder = SurveySubmitter.fetchLoanFolder("f-1001").blockingFirst()
        val bundle = Bundle()
        bundle.putParcelableArrayList("chain", arrayListOf<Task>(folder.findTask("t-survey-1")!!))
        val parcel = Parcel.obtain()
        bundle.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val read = Bundle.CREATOR.createFromParcel(parcel)
        // The class loader must be set before the list is read, so that the Task subclasses
        // written into the bundle can be recreated.
        read.classLoader = Task::class.java.classLoader
        // The task read back must still be a Condition, with its NEW survey instance and its
        // folder id intact.
        val task = read.getParcelableArrayList<Task>("chain")!![0] as Condition
        assertEquals(SurveyInstance.SurveyStatus.NEW, task.surveyInstance()!!.status())
        assertEquals("f-1001", task.folder()!!.id())
    }
}
