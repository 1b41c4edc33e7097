/*
 * Runs the survey of task t-survey-1 as a borrower. Setup loads the current user and folder f-1001
 * through BaseApiV2Manager, then lets TaskRouter start the survey from a plain host activity, and
 * SurveyActivity is built from that Intent. Fields are found by tag inside contentLayout, with
 * suffix 0 for a group's first row, and Next, Back and the exit menu move through the pages. A
 * test that changes the seeded survey in server.state() calls openFromTask again so the survey is
 * rebuilt from the changed data. Saved pages and submissions are read back from the surveyPages
 * and surveySubmits arrays.
 */
package io.pridevia.pridevia.survey

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import com.google.gson.JsonParser
import io.pridevia.homescout.R
import io.pridevia.pridevia.AppSettings
import io.pridevia.pridevia.StubServerTest
import io.pridevia.pridevia.data.network.api.BaseApiV2Manager
import io.pridevia.pridevia.data.session.FolderProvider
import io.pridevia.pridevia.presentation.activities.MainActivity
import io.pridevia.pridevia.presentation.activities.survey.SelectChoiceActivity
import io.pridevia.pridevia.presentation.activities.survey.SurveyActivity
import io.pridevia.pridevia.presentation.utils.TaskRouter
import io.pridevia.pridevia.presentation.views.NeonInlineField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.util.Locale

/** The seeded survey of task t-survey-1, opened from its task, against the stand-in server. */
class SurveyTest : StubServerTest() {

    private lateinit var controller: ActivityController<SurveyActivity>
    private val survey get() = controller.get()

    @Before
    fun openFromTask() {
        // Set before routing, so the task is opened in borrower mode.
        AppSettings.setAppMode("MODE_BORROWER")
        // blockingFirst waits for the first emission, so user and folder are loaded before
        // routing.
        FolderProvider.setUser(BaseApiV2Manager.getCurrentUser().blockingFirst())
        val folder = BaseApiV2Manager.getLoanFolder("f-1001").blockingFirst()
        val task = folder.findTask("t-survey-1")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TaskRouter.openTasks(host, folder, listOf(task), "t-survey-1")
        // The survey Intent may be started asynchronously, so it is waited for before building the
        // activity.
        waitFor { shadowOf(host).peekNextStartedActivity() != null }
        controller = Robolectric.buildActivity(SurveyActivity::class.java, shadowOf(host).nextStartedActivity).setup()
    }

    private fun title() = survey.findViewById<TextView>(R.id.pageTitleTextView).text.toString()
    private fun <T : View> field(tag: String): T = survey.findViewById<LinearLayout>(R.id.contentLayout).findViewWithTag(tag)
    /**
     * Setting the inner EditText's text fires its text watchers, just as typing would.
     */
    private fun type(tag: String, text: String) = field<NeonInlineField>(tag).inputEditText.setText(text)
    private fun next() = survey.findViewById<Button>(R.id.nextButton).performClick()
    private fun posted(key: String) = server.state().getAsJsonArray(key)
    private fun seeded() = server.state().getAsJsonArray("surveys")[0].asJsonObject

    private fun toPropertyPage() {
        type("estimatedPurchasePrice0", "300000")
        next()
        assertEquals("The property", title())
    }

    @Test
    fun requiredFieldBlocksNextThenNextSavesThePageAndBackReturns() {
        // Next on the empty first page stays there and sets an error on the required price.
        next()
        assertEquals("Your purchase", title())
        assertNotNull(field<NeonInlineField>("estimatedPurchasePrice0").inputEditText.error)

        toPropertyPage()
        // A valid Next saves the page once: page 0, with the typed price in the first group's
        // first row.
        waitFor { posted("surveyPages").size() == 1 }
        val saved = posted("surveyPages")[0].asJsonObject
        assertEquals(0, saved["page"].asInt)
        assertEquals("300000", saved["survey"].asJsonObject["pages"].asJsonArray[0].asJsonObject["groups"].asJsonArray[0]
            .asJsonObject["values"].asJsonArray[0].asJsonObject["estimatedPurchasePrice"].asString)

        // Back returns to the previous page and keeps the typed value.
        survey.onBackPressed()
        assertEquals("Your purchase", title())
        assertEquals("300000", field<NeonInlineField>("estimatedPurchasePrice0").inputText)

        shadowOf(survey).clickMenuItem(R.id.action_exit)
        // Exit saves the current page again, as the second entry, then opens MainActivity.
        waitFor { posted("surveyPages").size() == 2 }
        assertEquals(MainActivity::class.java.name, shadowOf(survey).nextStartedActivity.component!!.className)
    }

    @Test
    fun priceAndPercentRecalculateDownPaymentAndLoanAmount() {
        // Before a price is typed, a loan amount or a percent has nothing to recalculate from.
        type("borrowerRequestedLoanAmount0", "150000")
        type("downPaymentPercent0", "10")
        // Without a price, neither value can produce a loan amount, so the field stays empty.
        assertEquals("", field<NeonInlineField>("downPaymentLoanAmount0").inputText.orEmpty())
        type("estimatedPurchasePrice0", "200,000")
        type("downPaymentPercent0", "10")
        // For a price of 200,000, 10% gives 20000.0 down and 180000.0 loaned; the thousands comma
        // in the price is accepted.
        assertEquals("20000.0", field<NeonInlineField>("downPaymentBudget0").inputText)
        assertEquals("180000.0", field<NeonInlineField>("downPaymentLoanAmount0").inputText)
        type("borrowerRequestedLoanAmount0", "150000")
        // A loan amount of 150000 leaves 50000.0 down, which is 25% of the price.
        assertEquals("50000.0", field<NeonInlineField>("downPaymentBudget0").inputText)
        assertEquals("25", field<NeonInlineField>("downPaymentPercent0").inputText)

        // A percent written with a decimal comma, as German formats it, keeps its value on a new price.
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            type("borrowerRequestedLoanAmount0", "175000")
            // 175000 loaned of 200,000 leaves 25,000 down, 12.5%, written with the German decimal
            // comma.
            assertEquals("12,5", field<NeonInlineField>("downPaymentPercent0").inputText)
            type("estimatedPurchasePrice0", "300000")
            // 12,5 is read back as 12.5, so a 300000 price gives 37500 down and 262500.0 loaned.
            assertEquals("37500", field<NeonInlineField>("downPaymentBudget0").inputText)
            assertEquals("262500.0", field<NeonInlineField>("downPaymentLoanAmount0").inputText)
        } finally {
            // Restores the default locale so later tests are not affected.
            Locale.setDefault(locale)
        }
    }

    @Test
    fun ruleShowsTheHiddenGroupForItsTriggerValue() {
        // A rule on an element that no group holds leaves the page as it is.
        seeded()["pages"].asJsonArray[1].asJsonObject["groups"].asJsonArray[0].asJsonObject["elements"].asJsonArray[0]
            .asJsonObject["triggers"].asJsonArray.add(JsonParser.parseString("""{"operator": "EQUALS", "value": "second",
                "action": "SHOW", "target": {"kind": "ELEMENT", "groupName": "propertyDetails", "elementName": "garage"}}"""))
        // Reopens so the survey is built with the added trigger.
        openFromTask()
        toPropertyPage()
        val rental = field<View>("rentalIncome")
        assertEquals(View.GONE, rental.visibility)
        // Position 3 of propertyUse is the value that shows the rentalIncome group.
        field<Spinner>("propertyUse0").setSelection(3)
        waitFor { rental.visibility == View.VISIBLE }
        // Checked by Next (the address is missing), the dropdown keeps its own background and arrow.
        val background = field<Spinner>("propertyUse0").background
        next()
        assertEquals("The property", title())
        assertSame(background, field<Spinner>("propertyUse0").background)
    }

    @Test
    fun everyRowOfARepeatedGroupIsChecked() {
        // startPage 2 opens the survey on the About you page.
        seeded().addProperty("startPage", 2)
        seeded()["pages"].asJsonArray[2].asJsonObject["groups"].asJsonArray[0].asJsonObject.apply {
            addProperty("repeatable", true)
            addProperty("maxRepeat", 2)
            // Only the second row has the full phone; the first row, tagged phone0, must show the
            // error even though the last row is valid.
            add("values", JsonParser.parseString("""[{"phone": "555-123"}, {"phone": "555-123-4567"}]"""))
        }
        openFromTask()
        // Next stays on the page because one row fails its check.
        next()
        assertEquals("About you", title())
        assertNotNull(field<NeonInlineField>("phone0").inputEditText.error)
    }

    @Test
    fun pickedAnswersAndLastPageSubmitReachTheServerThenHome() {
        toPropertyPage()
        // Position 1 of propertyUse is sent as primary.
        field<Spinner>("propertyUse0").setSelection(1)
        type("address0", "1 Main")
        val suggestions = survey.findViewById<LinearLayout>(R.id.contentLayout).findViewWithTag<View>("address0").let {
            (it.parent as ViewGroup).getChildAt((it.parent as ViewGroup).indexOfChild(it) + 1) as ListView }
        waitFor { suggestions.visibility == View.VISIBLE }
        suggestions.performItemClick(null, 0, 0)
        // Picking the first suggestion fills the address, which is complete once it ends in the
        // 78701 zip.
        waitFor { field<NeonInlineField>("address0").inputText!!.endsWith("78701") }
        next()
        assertEquals("About you", title())

        field<NeonInlineField>("employmentType0").inputEditText.performClick()
        // Clicking the field starts SelectChoiceActivity for a result, and the picker is built
        // from that same Intent.
        val pick = shadowOf(survey).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(SelectChoiceActivity::class.java, pick.intent).setup().get()
        (picker.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView).performItemClick(null, 1, 1)
        // The picker's result code and Intent are delivered back to the survey as Android would.
        shadowOf(survey).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("selfEmployed", field<NeonInlineField>("employmentType0").inputText)
        type("phone0", "555-123")
        next()
        // 555-123 fails the phone check, so Next stays on the page.
        assertEquals("About you", title())
        type("phone0", "555-123-4567")
        next()
        assertEquals("Confirm", title())
        val submit = survey.findViewById<Button>(R.id.nextButton)
        assertEquals("Submit", submit.text.toString())
        // Submit stays disabled until the agree box is checked.
        assertFalse(submit.isEnabled)
        field<CheckBox>("agree0").isChecked = true
        assertTrue(submit.isEnabled)
        next()

        waitFor { posted("surveySubmits").size() == 1 }
        val answers = posted("surveySubmits")[0].asJsonObject["survey"].asJsonObject["pages"].asJsonArray
            .map { it.asJsonObject["groups"].asJsonArray[0].asJsonObject["values"].asJsonArray[0].asJsonObject }
        assertEquals("primary", answers[1]["propertyUse"].asString)
        // The picked suggestion's address is sent with its parts, STATE among them.
        assertEquals("TX", answers[1]["address"].asJsonObject["parts"].asJsonObject["STATE"].asString)
        assertEquals("selfEmployed", answers[2]["employmentType"].asString)
        assertEquals("555-123-4567", answers[2]["phone"].asString)
        assertEquals("true", answers[3]["agree"].asString)
        // A second of simulated time passes before MainActivity is started after the submit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(MainActivity::class.java.name, shadowOf(survey).nextStartedActivity.component!!.className)
    }

    @Test
    fun answersAndPageSurviveRecreationAndAReopen() {
        toPropertyPage()
        field<Spinner>("propertyUse0").setSelection(3)
        waitFor { field<View>("rentalIncome").visibility == View.VISIBLE }
        // recreate destroys and rebuilds the activity, and page, selection and group visibility
        // must be restored.
        controller.recreate()
        assertEquals("The property", title())
        assertEquals(3, field<Spinner>("propertyUse0").selectedItemPosition)
        assertEquals(View.VISIBLE, field<View>("rentalIncome").visibility)

        // Exit saves the valid page 1; the task's survey reopens there with its answers.
        type("address0", "1 Main St")
        type("monthlyRent0", "2000")
        shadowOf(survey).clickMenuItem(R.id.action_exit)
        waitFor { posted("surveyPages").size() == 2 }
        // The first saved page came from Next on page 0, the second from exit on page 1.
        assertEquals(1, posted("surveyPages")[1].asJsonObject["page"].asInt)
        assertEquals(MainActivity::class.java.name, shadowOf(survey).nextStartedActivity.component!!.className)
        openFromTask()
        // Reopening the same task resumes on the saved page 1 with its answers.
        assertEquals("The property", title())
        assertEquals(3, field<Spinner>("propertyUse0").selectedItemPosition)
        assertEquals("2000", field<NeonInlineField>("monthlyRent0").inputText)
    }
}
