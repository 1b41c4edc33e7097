/*
 * Checks the loan folder screens reached from MainActivity in lender mode against the test server.
 * `openFolder` keeps the ActivityController so that tests can pause, stop, restart and resume the
 * home screen in the order the platform would, for example around a child screen that returns a
 * result. The folder fragment holds a milestone list and a child fragment, which is the tasks
 * screen or the pricing wizard. The helpers find the fragment that currently has a view, and
 * search view trees for text or widgets. Several tests edit the server's JSON state before opening
 * the folder to shape the data the screens load.
 */
package io.pridevia.pridevia.folder

import android.content.Intent
import android.net.Uri
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonArray
import io.pridevia.homescout.R
import io.pridevia.pridevia.data.models.LoanFile
import io.pridevia.pridevia.StubServerTest
import io.pridevia.pridevia.presentation.activities.MainActivity
import io.pridevia.pridevia.presentation.activities.file.FileReviewActivity
import io.pridevia.pridevia.presentation.activities.file.SelectDocumentTypeActivity
import io.pridevia.pridevia.presentation.activities.profile.EditContactActivity
import io.pridevia.pridevia.presentation.activities.pricing.RegisterLoanProductActivity
import io.pridevia.pridevia.presentation.activities.survey.SurveyActivity
import io.pridevia.pridevia.presentation.fragments.LoanDetailsFragment
import io.pridevia.pridevia.presentation.fragments.applicantform.ApplicantFormFragment
import io.pridevia.pridevia.presentation.fragments.applicantform.ApplicationWizardFragment
import io.pridevia.pridevia.presentation.fragments.applicantform.FormFragment
import io.pridevia.pridevia.presentation.fragments.applicantform.LoanFormFragment
import io.pridevia.pridevia.presentation.fragments.applicantform.ProductListFragment
import io.pridevia.pridevia.presentation.fragments.application.LoanFolderFragment
import io.pridevia.pridevia.presentation.fragments.application.conditions.checklist.ChecklistFragment
import io.pridevia.pridevia.presentation.fragments.contacts.ContactsFragment
import io.pridevia.pridevia.presentation.fragments.loanfolder.ExternalQuotesActivity
import io.pridevia.pridevia.presentation.views.InputField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenu
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The loan folder screens from the home screen, against the stand-in server (lender mode). */
class LoanFolderTest : StubServerTest() {

    /**
     * Kept alongside the activity so that tests can drive its lifecycle directly when they hand
     * control to another screen and back.
     */
    private lateinit var homeController: ActivityController<MainActivity>
    private lateinit var home: MainActivity
    private lateinit var folder: LoanFolderFragment

    private fun openFolder() {
        homeController = Robolectric.buildActivity(MainActivity::class.java).setup()
        home = homeController.get()
        // The folder fragment loads after the home screen is set up. The wait covers both its
        // creation and its view.
        waitFor { home.supportFragmentManager.fragments.any { it is LoanFolderFragment && it.view != null } }
        folder = home.supportFragmentManager.fragments.filterIsInstance<LoanFolderFragment>().first()
    }

    /**
     * The milestone row list, such as Task and Pricing. Tapping a row switches the folder's child
     * screen.
     */
    private fun milestones() = folder.requireView().findViewById<RecyclerView>(R.id.rvLoanProcess)

    /**
     * Waits until the row at `position` is bound, because before layout there is no view holder to
     * click.
     */
    private fun tapMilestone(position: Int) {
        waitFor { milestones().findViewHolderForAdapterPosition(position) != null }
        milestones().findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * Returns the first child fragment of type T whose view exists. Fragments without a view, such
     * as ones still in the manager but already replaced, are skipped.
     */
    private inline fun <reified T : Fragment> shown(parent: Fragment): T? =
        parent.childFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.view != null }

    /**
     * Collects all TextView texts in the tree depth-first, in child order. Buttons and radio
     * buttons are included because they extend TextView.
     */
    private fun texts(view: View): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    /**
     * Depth-first search for the first view of `type`. When `text` is given, only views whose text
     * starts with it match, and the view is read as a TextView for that check.
     */
    private fun <T : View> first(view: View, type: Class<T>, text: String? = null): T? = when {
        type.isInstance(view) && (text == null || (view as TextView).text.startsWith(text)) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { first(view.getChildAt(it), type, text) }
        else -> null
    }

    /**
     * The folder's child with a view is the tasks screen, and the checklist is its child with a
     * view. Returns null while either is missing.
     */
    private fun checklist(): ChecklistFragment? {
        val tasks = folder.childFragmentManager.fragments.firstOrNull { it.view != null } ?: return null
        return shown<ChecklistFragment>(tasks)
    }

    /**
     * The `== true` turns a missing checklist into false, so this can be used inside waits before
     * the checklist exists.
     */
    private fun checklistShows(name: String) = checklist()?.view?.let { v -> texts(v).any { it.startsWith(name) } } == true

    /**
     * Returns the row whose text starts with `name`, and throws if the checklist or row is absent.
     */
    private fun findRow(name: String): View =
        first(checklist()!!.requireView(), TextView::class.java, name)!!

    private fun wizard(): ApplicationWizardFragment? = shown(folder)

    /** The view of the tasks screen that the folder shows. */
    private fun tasksView(): View = folder.childFragmentManager.fragments.first { it.view != null }.requireView()

    /**
     * The wizard's forward button, which belongs to the folder's layout and not to each step.
     */
    private fun next() = folder.requireView().findViewById<Button>(R.id.loadPrograms)

    @Test
    fun taskMilestoneShowsTheChecklistOfTheChosenContact() {
        openFolder()
        // Milestone 0 is Task and milestone 1 is Pricing. Each row is awaited before its text is
        // read.
        assertEquals(listOf("Task", "Pricing"), (0..1).map {
            waitFor { milestones().findViewHolderForAdapterPosition(it) != null }
            (milestones().findViewHolderForAdapterPosition(it)!!.itemView as TextView).text.toString()
        })
        waitFor { checklistShows("Borrower questionnaire") }
        assertFalse(checklistShows("Home insurance quote"))
        // Once the checklist is shown, its loading indicator is hidden.
        assertEquals(View.GONE, first(checklist()!!.requireView(), ProgressBar::class.java)!!.visibility)

        // Spinner position 2 is the contact whose checklist holds the insurance quote task.
        // Switching contacts replaces the listed tasks.
        tasksView().findViewById<Spinner>(R.id.contactSpinner).setSelection(2)
        waitFor { checklistShows("Home insurance quote") }
        assertFalse(checklistShows("Borrower questionnaire"))
    }

    @Test
    fun checklistTasksOpenTheirSurveyOrTheDocumentPicker() {
        openFolder()
        waitFor { checklistShows("Borrower questionnaire") }
        findRow("Borrower questionnaire").performClick()
        var started: Intent? = null
        waitFor { shadowOf(home).nextStartedActivity?.also { started = it } != null }
        assertEquals(SurveyActivity::class.java.name, started!!.component!!.className)

        // The task's pick of "Pay stubs" opens the review of its files (paystub-march.pdf).
        fun reviewPayStubs(): Intent {
            // Tapping the pay stubs task opens the type picker. Picking its first type opens the
            // file review, whose intent is returned after `parceled`.
            findRow("Recent pay stubs").performClick()
            val pick = shadowOf(home).nextStartedActivity
            assertEquals(SelectDocumentTypeActivity::class.java.name, pick.component!!.className)
            val picker = Robolectric.buildActivity(SelectDocumentTypeActivity::class.java, pick).setup().get()
            val list = picker.findViewById<RecyclerView>(R.id.recyclerView)
            waitFor { list.findViewHolderForAdapterPosition(0) != null }
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            return parceled(shadowOf(picker).nextStartedActivity)
        }
        // Kept so the later wait can tell, by identity, when the reload has replaced the tasks
        // screen.
        val tasks = folder.childFragmentManager.fragments.first { it.view != null }
        val firstReview = reviewPayStubs()
        assertEquals(LoanFile.Status.INITIAL, firstReview.getParcelableArrayListExtra<LoanFile>("EXTRA_FILES")!![0].status)
        // Home is paused and stopped while the review runs, as it would be behind another
        // activity. The restart below then triggers the folder reload.
        homeController.pause().stop()
        val review = Robolectric.buildActivity(FileReviewActivity::class.java, firstReview).setup().get()
        review.findViewById<View>(R.id.approveButton).performClick()
        review.findViewById<View>(R.id.submitButton).performClick()
        // Waits for the approval to be saved before going back home, so the reload sees it.
        waitFor { server.state().getAsJsonArray("files").size() == 1 }
        // Back home, the folder reloads.
        homeController.restart().resume()
        // The reload shows a new Tasks screen, where the reviewed task is listed as complete.
        waitFor { folder.childFragmentManager.fragments.none { it === tasks } && checklistShows("Borrower questionnaire") }
        // Switches the checklist filter to complete, because the reviewed task leaves the default
        // list once it is done.
        first(checklist()!!.requireView(), RadioButton::class.java, home.getString(R.string.filter_complete))!!.performClick()
        waitFor { checklistShows("Recent pay stubs") }
        val reopened = reviewPayStubs().getParcelableArrayListExtra<LoanFile>("EXTRA_FILES")!!
        assertEquals("paystub-march.pdf", reopened[0].name)
        // The reopened review shows the file as APPROVED, which shows the reload took the saved
        // status.
        assertEquals(LoanFile.Status.APPROVED, reopened[0].status)
    }

    @Test
    fun contactsTabEditsAContactAndDetailsTabShowsTheLoanData() {
        openFolder()
        waitFor { checklistShows("Borrower questionnaire") }
        val tasks = folder.childFragmentManager.fragments.first { it.view != null }
        val tabs = tasks.requireView().findViewById<TabLayout>(R.id.tabLayout)
        fun contactRows(): List<String> {
            tabs.getTabAt(1)!!.select()
            waitFor { shown<ContactsFragment>(tasks) != null }
            return texts(shown<ContactsFragment>(tasks)!!.requireView())
        }
        // The contacts tab lists four text entries.
        assertEquals(4, contactRows().size)
        first(shown<ContactsFragment>(tasks)!!.requireView(), TextView::class.java, "Carl Burrows")!!.performClick()
        // The contact click starts EditContactActivity for a result. Its intent is needed later to
        // deliver the result back to home.
        val edit = shadowOf(home).nextStartedActivityForResult
        homeController.pause().stop()
        val screen = Robolectric.buildActivity(EditContactActivity::class.java, parceled(edit.intent)).setup().get()
        screen.findViewById<InputField>(R.id.emailNeonField).inputEditText.setText("carl@new.example.com")
        // Gives the screen a pass of waiting after the text change, before the Done item is built
        // from its current state.
        waitFor { true }
        screen.onOptionsItemSelected(RoboMenu(screen).also { screen.onCreateOptionsMenu(it) }.findItem(R.id.action_done))
        waitFor { screen.isFinishing }
        // The email change is recorded for the co-borrower's user id.
        assertEquals("u-coborrower", server.state().getAsJsonArray("emails")[0].asJsonObject["userId"].asString)
        // As Android returns: restart and start (the Tasks screen shows its checklist again), the result, resume.
        homeController.restart()
        // On restart the tasks screen goes back to its checklist tab, so the contacts fragment has
        // no view until the tab is chosen again.
        waitFor { shown<ContactsFragment>(tasks) == null }
        // The result is delivered between restart and resume, as the platform does. The screen's
        // result intent is passed through `parceled` first.
        shadowOf(home).receiveResult(edit.intent, shadowOf(screen).resultCode, parceled(shadowOf(screen).resultIntent))
        homeController.resume()
        val rows = contactRows()
        assertEquals(4, rows.size)
        // Carl's row now ends with the new email.
        assertTrue(rows.single { it.startsWith("Carl Burrows") }.endsWith("carl@new.example.com"))
        tabs.getTabAt(0)!!.select()
        waitFor { checklistShows("Borrower questionnaire") }
        // Leaving the contacts tab and coming back keeps the updated rows.
        assertEquals(rows, contactRows())

        tabs.getTabAt(2)!!.select()
        waitFor { shown<LoanDetailsFragment>(tasks) != null }
        // Tab 2 shows the loan details, with the loan amount formatted in whole dollars.
        assertTrue(texts(shown<LoanDetailsFragment>(tasks)!!.requireView()).contains("Loan amount: \$320,000"))
    }

    @Test
    fun newConditionReachesTheServerAndTheChecklist() {
        openFolder()
        waitFor { checklistShows("Borrower questionnaire") }
        folder.requireView().findViewById<View>(R.id.btnNewCondition).performClick()
        // The dialog fragment is shown asynchronously, so it is looked up by tag only after it
        // appears.
        waitFor { home.supportFragmentManager.findFragmentByTag("NewConditionDialogFragment") != null }
        val dialog = (home.supportFragmentManager.findFragmentByTag("NewConditionDialogFragment") as DialogFragment)
            .requireDialog() as AlertDialog
        first(dialog.window!!.decorView, EditText::class.java)!!.setText("Gift letter")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        waitFor { server.state().getAsJsonArray("conditions").size() == 1 }
        val added = server.state().getAsJsonArray("conditions")[0].asJsonObject["condition"].asJsonObject
        assertEquals("Gift letter", added["name"].asString)
        // With no contact changed, the new condition goes to the contact selected by default,
        // u-borrower.
        assertEquals("u-borrower", added["contactId"].asString)
        waitFor { checklistShows("Gift letter") }
    }

    @Test
    fun pricingWizardWalksItsStepsAndMissingHidesFilledFields() {
        openFolder()
        tapMilestone(1)
        // Pricing opens on the product list, where the missing-fields button is hidden.
        waitFor { wizard()?.let { shown<ProductListFragment>(it) } != null }
        val missing = folder.requireView().findViewById<View>(R.id.btnMissing)
        assertEquals(View.GONE, missing.visibility)

        next().performClick()
        waitFor { shown<ApplicantFormFragment>(wizard()!!) != null }
        assertEquals(View.VISIBLE, missing.visibility)
        val form = shown<ApplicantFormFragment>(wizard()!!)!!.requireView()
        form.findViewById<EditText>(R.id.til_first_name).setText("Bella")
        form.findViewById<RadioButton>(R.id.rb_no_self_employed).isChecked = true
        // "Missing" hides what is already filled in. The filled first name becomes INVISIBLE and
        // the answered self-employed group becomes GONE. The empty last name and the unanswered VA
        // question stay visible.
        missing.performClick()
        assertEquals(View.INVISIBLE, form.findViewById<View>(R.id.til_first_name).visibility)
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.til_last_name).visibility)
        assertEquals(View.GONE, form.findViewById<View>(R.id.rg_self_employed).visibility)
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.rg_is_eligible_for_va_loan).visibility)

        // The order in which the forward button moves through the wizard: two applicant forms,
        // three loan forms, then back to the product list. Each step is awaited before the next
        // click.
        val steps = listOf(FormFragment::class.java, FormFragment::class.java, LoanFormFragment::class.java,
            LoanFormFragment::class.java, LoanFormFragment::class.java, ProductListFragment::class.java)
        for (step in steps) {
            next().performClick()
            waitFor { wizard()!!.childFragmentManager.fragments.any { step.isInstance(it) && it.view != null } }
        }
        // On the product list the button reads as the pricing action, and the missing button is
        // hidden again.
        assertEquals(home.getString(R.string.price_loan_products), next().text.toString())
        assertEquals(View.GONE, missing.visibility)
    }

    @Test
    fun folderWithoutConditionGroupsOpensItsTasksAndPricing() {
        // Removing the milestones leaves the folder without condition groups. Tasks and pricing
        // must still open.
        server.state().getAsJsonArray("folders")[0].asJsonObject.remove("milestones")
        openFolder()
        waitFor { checklist() != null }
        // No one has a condition, so only the borrower is listed.
        assertEquals(1, tasksView().findViewById<Spinner>(R.id.contactSpinner).count)
        tapMilestone(1)
        waitFor { wizard()?.let { shown<ProductListFragment>(it) } != null }
    }

    @Test
    fun contactPickersStartOnAListedContactAndLeaveOneWithoutId() {
        // Leo (the signed-in lender, no condition, so not listed) first, then Bella without an id;
        // the other participants become additional contacts.
        val loan = server.state().getAsJsonArray("folders")[0].asJsonObject
        // Reorders the participants so that Leo, who is not listed, comes first and Bella comes
        // second without an id. Everyone else is appended to the additional contacts.
        val people = loan.getAsJsonArray("participants")
        val bella = people[0].asJsonObject.apply { remove("id") }
        val leo = people[2]
        people.filter { it !== bella && it !== leo }.forEach { loan.getAsJsonArray("additionalContacts").add(it) }
        loan.add("participants", JsonArray().apply { add(leo); add(bella) })
        openFolder()
        waitFor { checklist() != null }
        val spinner = tasksView().findViewById<Spinner>(R.id.contactSpinner)
        // Both pickers must start on Bella, the first listed contact, even though she has no id.
        // Position 3 must still be selectable.
        assertEquals("Bella Burrows", (spinner.selectedItem as Pair<*, *>).first)
        spinner.setSelection(3)
        waitFor { checklistShows("Home insurance quote") }

        tapMilestone(1)
        waitFor { wizard()?.let { shown<ProductListFragment>(it) } != null }
        val picker = wizard()!!.requireView().findViewById<Spinner>(R.id.contactSpinner)
        assertEquals("Bella Burrows", (picker.selectedItem as Pair<*, *>).first)
        picker.setSelection(3)
        waitFor { picker.selectedItemPosition == 3 }
    }

    @Test
    fun programRowOpensTheLoanCostScreenWhichExpandsItsCosts() {
        openFolder()
        tapMilestone(1)
        waitFor { wizard()?.let { shown<ProductListFragment>(it) } != null }
        val programs = shown<ProductListFragment>(wizard()!!)!!.requireView()
            .findViewById<ViewGroup>(R.id.eligibleProgramsLayout)
        // Tapping the row at child index 1 of the eligible programs opens the loan cost screen.
        programs.getChildAt(1).performClick()

        val intent = shadowOf(home).nextStartedActivity
        assertEquals(RegisterLoanProductActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(RegisterLoanProductActivity::class.java, intent).setup().get()
        waitFor { screen.findViewById<View>(R.id.open_cost_layout) != null }
        // The total costs start collapsed and are expanded by tapping the cost header.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.totalCosts).visibility)
        screen.findViewById<View>(R.id.open_cost_layout).performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.totalCosts).visibility)
    }

    @Test
    fun externalQuoteTaskReadsTheQuoteOfAGoodLinkOnly() {
        openFolder()
        waitFor { checklistShows("Borrower questionnaire") }
        tasksView().findViewById<Spinner>(R.id.contactSpinner).setSelection(2)
        waitFor { checklistShows("Home insurance quote") }

        // Taps the quote task, types the link into the dialog that opens, and confirms it.
        fun enterLink(link: String) {
            findRow("Home insurance quote").performClick()
            val ask = ShadowDialog.getLatestDialog() as AlertDialog
            first(ask.window!!.decorView, EditText::class.java)!!.setText(link)
            ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        enterLink("/api/quotes/abc1")
        // A path outside the external quotes route is refused with the invalid URL toast.
        waitFor { ShadowToast.getTextOfLatestToast() == home.getString(R.string.invalid_url) }

        enterLink("/api/private/externalquotes/progressive/abc1")
        // A link on the external quotes path is fetched, and the quote text appears in a dialog
        // message.
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)
            ?.text?.contains("Homeowners HO-3") == true }
    }

    @Test
    fun externalQuoteLinkScreenShowsTheQuoteOrInvalidUrl() {
        // Opens the quote screen with a VIEW intent for the server URL plus `link`. Its content
        // root is a single TextView.
        fun open(link: String): TextView {
            val screen = Robolectric.buildActivity(ExternalQuotesActivity::class.java,
                Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + link))).setup().get()
            return screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        }
        // A link outside the external quotes path shows the invalid URL text at once.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.invalid_url), open("api/quotes/abc1").text.toString())
        val result = open("api/private/externalquotes/progressive/xyz9")
        // A valid link loads asynchronously. The text then names the policy and contains its
        // price.
        waitFor { result.text.contains("Condo HO-6") }
        assertTrue(result.text.contains("\$610"))
    }
}
