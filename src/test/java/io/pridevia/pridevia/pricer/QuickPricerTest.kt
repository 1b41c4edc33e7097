/*
 * Exercises QuickPricerActivity and the screens it leads to. Setup opens the pricer and waits for
 * the server's catalogs to fill the loan purpose. Tests then fill the form, press loadPrograms and
 * advance simulated time while the presenter polls. The request the server stored is read back
 * from server.state(), and each next screen is built from the Intent the previous one started, in
 * the order pricer, programs list, program detail, lead invitation. Other tests cover Refinance
 * rules, amounts that recompute each other, closing cost mapping, a failed request and a screen
 * destroyed while pricing runs.
 */
package io.pridevia.pridevia.pricer

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import io.pridevia.homescout.R
import io.pridevia.pridevia.AppSettings
import io.pridevia.pridevia.StubServerTest
import io.pridevia.pridevia.presentation.activities.contacts.new_contact.NewContactActivity
import io.pridevia.pridevia.presentation.activities.quick_pricer.LoanProgramsQPActivity
import io.pridevia.pridevia.presentation.activities.quick_pricer.ProgramDetailQPActivity
import io.pridevia.pridevia.presentation.activities.quick_pricer.QuickPricerActivity
import io.pridevia.pridevia.presentation.views.InputField
import io.pridevia.pridevia.pricing.FeeLineItem
import io.pridevia.pridevia.pricing.Product
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The quick pricer against the stand-in server: catalogs, amounts, pricing with its polling,
 * the programs the server computed, a program's detail and the invitation of a lead.
 */
class QuickPricerTest : StubServerTest() {

    private lateinit var controller: ActivityController<QuickPricerActivity>
    private lateinit var pricer: QuickPricerActivity

    @Before
    fun open() {
        controller = Robolectric.buildActivity(QuickPricerActivity::class.java).setup()
        pricer = controller.get()
        // The catalogs load asynchronously, and Purchase in loan_purpose shows they have arrived
        // before any field is read.
        waitFor { text(pricer, R.id.loan_purpose) == "Purchase" }
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun type(id: Int, text: String) {
        pricer.findViewById<EditText>(id).setText(text)
        // Idling the main looper runs the work posted by the text change, so recomputed fields can
        // be read right after.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Fills the rest of the form: an address, the purchase price, then the credit score. */
    private fun fillLoan() {
        pricer.findViewById<InputField>(R.id.countyNeonField).setInputText("Travis")
        pricer.findViewById<InputField>(R.id.stateNeonField).setInputText("TX")
        pricer.findViewById<InputField>(R.id.zipCodeNeonField).setInputText("78701")
        // With 500000 and the default 20% down, the down payment becomes 100,000.00 and the loan
        // amount 400,000.00, the values checked after fillLoan.
        type(R.id.purchase_price, "500000")
        type(R.id.credit_score, "740")
    }

    /** Lets time pass (the presenter waits 10 s, then polls every 5 s) until cond holds. */
    private fun passTimeUntil(cond: () -> Boolean) {
        repeat(60) {
            // The condition is checked before each step, so the loop ends as soon as it holds; 60
            // steps allow up to 60 s of simulated time.
            if (cond()) return
            // idleFor advances the looper clock and fires the presenter's delayed posts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // Real time for work off the main thread, such as the HTTP calls, which the simulated
            // clock does not advance.
            Thread.sleep(20)
        }
        throw AssertionError("Not done")
    }

    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // nextStartedActivity removes the Intent from the queue, so each call takes the next
        // activity started from that screen.
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun row(list: RecyclerView, position: Int): View {
        // Binds a holder by hand instead of reading a laid-out child, so any position can be read
        // whether or not the RecyclerView laid it out.
        val holder = list.adapter!!.createViewHolder(list, list.adapter!!.getItemViewType(position))
        list.adapter!!.bindViewHolder(holder, position)
        return holder.itemView
    }

    @Test
    fun catalogsFillTheFormAndPricingLeadsToProgramsDetailAndInvite() {
        assertEquals("30 Year Fixed", text(pricer, R.id.loan_terms_OneSelect))
        assertEquals("Single Family Detached", text(pricer, R.id.property_type))
        assertEquals("Primary Residence", text(pricer, R.id.property_use))
        assertEquals("Conventional, FHA, VA, USDA, Jumbo", text(pricer, R.id.multi_Selection))

        fillLoan()
        assertEquals("100,000.00", text(pricer, R.id.down_payment))
        assertEquals("$400,000.00", text(pricer, R.id.tvLoanAmountPorcent))
        val load = pricer.findViewById<Button>(R.id.loadPrograms)
        assertTrue(load.isEnabled)
        load.performClick()

        // peek leaves the Intent queued for the nextStartedActivity call below.
        passTimeUntil { shadowOf(pricer).peekNextStartedActivity() != null }
        // single() fails unless exactly one quick pricing request was stored.
        val posted = server.state().getAsJsonObject("quickPricing").entrySet().single().value
            .asJsonObject.getAsJsonObject("request")
        // 400000 is the 500000 price less the 100000 down payment.
        assertEquals(400000, posted.getAsJsonObject("loanInformation").get("baseLoanAmount").asInt)
        assertEquals(740, posted.getAsJsonObject("borrowerInformation").get("fico").asInt)
        // All five default product types are sent, in lower case.
        assertEquals("[\"conventional\",\"fha\",\"va\",\"usda\",\"jumbo\"]", posted.get("productTypes").toString())

        // As after the process was killed in the background: the static state is gone and the
        // Intent comes back through a Parcel.
        val started: Intent = shadowOf(pricer).nextStartedActivity
        // Clearing the static field through reflection leaves the programs screen only the
        // parceled Intent to build its list from.
        LoanProgramsQPActivity::class.java.getDeclaredField("programsResponse").apply { isAccessible = true }.set(null, null)
        val programs = Robolectric.buildActivity(LoanProgramsQPActivity::class.java, parceled(started)).setup().get()
        val eligible = programs.findViewById<RecyclerView>(R.id.eligiblePrograms)
        assertEquals(4, eligible.adapter!!.itemCount)
        val first = row(eligible, 0)
        assertEquals("Conventional 30 Year Fixed", first.findViewById<TextView>(R.id.programName).text.toString())
        assertEquals("6.625%", first.findViewById<TextView>(R.id.rate).text.toString())
        assertEquals("$2,208.33", first.findViewById<TextView>(R.id.monthlyPayment).text.toString())
        val ineligible = row(programs.findViewById(R.id.ineligiblePrograms), 0)
        assertEquals("Jumbo 30 Year Fixed", ineligible.findViewById<TextView>(R.id.productTitle).text.toString())
        assertEquals("Loan amount $400,000.00 is below the minimum of $766,551.00",
            ineligible.findViewById<TextView>(R.id.reason).text.toString())

        first.performClick()
        val detail = next(programs, ProgramDetailQPActivity::class.java)
        val fees = detail.findViewById<RecyclerView>(R.id.totalCosts)
        // The fee list stays collapsed until open_cost is clicked.
        assertEquals(View.GONE, fees.visibility)
        detail.findViewById<View>(R.id.open_cost).performClick()
        assertEquals(View.VISIBLE, fees.visibility)
        assertEquals(2, fees.adapter!!.itemCount)
        // Row 3 of loanDetails is the interest rate, shown with a space before the percent sign,
        // unlike the 6.625% on the programs list.
        assertEquals("Interest Rate", text(row(detail.findViewById(R.id.loanDetails), 3), R.id.detailKey))
        assertEquals("6.625 %", text(row(detail.findViewById(R.id.loanDetails), 3), R.id.detailValue))
        assertTrue(text(detail, R.id.totalClosingCost).startsWith("$"))

        detail.findViewById<View>(R.id.inviteLead).performClick()
        val invite = next(detail, NewContactActivity::class.java)
        invite.findViewById<InputField>(R.id.firstNameNeonField).setInputText("Ada")
        invite.findViewById<InputField>(R.id.lastNameNeonField).setInputText("Lovelace")
        invite.findViewById<InputField>(R.id.emailNeonField).setInputText("ada@example.com")
        invite.findViewById<View>(R.id.sendInvitationButton).performClick()
        // The contact screen finishes only after sending, so the server's invites array can be
        // read then.
        waitFor { invite.isFinishing }
        val sent = server.state().getAsJsonArray("invites").single().asJsonObject
        assertEquals("LEAD_WITH_CO_BORROWERS", sent.get("leadType").asString)
        assertEquals("ada@example.com", sent.getAsJsonObject("contact").get("email").asString)
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun aScreenClosedWhilePricingRunsIsNotCalledAgain() {
        fillLoan()
        pricer.findViewById<Button>(R.id.loadPrograms).performClick()
        // The loading dialog holding gifimageviewQuick shows that pricing has started.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.gifimageviewQuick) != null }
        // Closed within the 10 s the presenter waits before its first poll.
        val shown = ShadowDialog.getShownDialogs().size
        controller.pause().stop().destroy()
        // 15 simulated seconds pass the 10 s initial wait, so a first poll still scheduled would
        // have run.
        repeat(15) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun aRefinanceAlsoNeedsTheZipAndTheCreditScore() {
        val purpose = pricer.findViewById<AutoCompleteTextView>(R.id.loan_purpose)
        purpose.setText("Refinance", false)
        // The listener is called directly with position 1, the Refinance entry, so a null parent
        // and view are passed.
        purpose.onItemClickListener.onItemClick(null, null, 1, 0)
        val load = pricer.findViewById<Button>(R.id.loadPrograms)
        type(R.id.credit_score, "740")
        // A credit score alone does not enable pricing for a Refinance; the property zip is also
        // needed.
        assertFalse(load.isEnabled)
        pricer.findViewById<View>(R.id.tvManual).performClick()
        pricer.findViewById<InputField>(R.id.property_ZipCode_NeonField).setInputText("98101")
        // With the zip set, an empty score keeps the button disabled and 740 enables it, so both
        // are required.
        type(R.id.credit_score, "")
        assertFalse(load.isEnabled)
        type(R.id.credit_score, "740")
        assertTrue(load.isEnabled)
    }

    @Test
    fun closingCostsShowTheirOwnItemsInAnyOrder() {
        // Non-prepaid comes first in the list, so the detail screen has to place each fee by its
        // name, not its position.
        val fees = listOf("Non Prepaid Closing Cost" to "3,000.00", "Prepaid Closing Cost" to "1,000.00")
            .map { FeeLineItem(it.first, it.second, "money", null) }
        val details = listOf(FeeLineItem("Estimated Fees", "4,000.00", "money", null))
        ProgramDetailQPActivity.start(pricer, Product(listOf(Product.Section("Loan Details", details),
            Product.Section("Estimated Fees", fees)), "4,000.00"))
        val detail = next(pricer, ProgramDetailQPActivity::class.java)
        // Prepaid 1,000.00 and non-prepaid 3,000.00 land in their own fields with a dollar sign
        // added.
        assertEquals("$1,000.00", text(detail, R.id.preparingClosingCost))
        assertEquals("$3,000.00", text(detail, R.id.nonPrepaidClosingCost))
    }

    @Test
    fun amountsRecomputeEachOther() {
        // Starting values: 20% down on a 600,000 price gives 120,000 down and 480,000 loaned.
        assertEquals("120,000.00", text(pricer, R.id.down_payment))
        assertEquals("$480,000.00", text(pricer, R.id.tvLoanAmountPorcent))
        // 25% of 600,000 is 150,000 down, leaving 450,000 loaned.
        type(R.id.down_payment_percentage, "25")
        assertEquals("150,000.00", text(pricer, R.id.down_payment))
        assertEquals("$450,000.00", text(pricer, R.id.tvLoanAmountPorcent))
        // A typed down payment of 90,000 leaves 510,000 loaned and sets the percent to 90,000 /
        // 600,000 = 15.
        type(R.id.down_payment, "90000")
        assertEquals("$510,000.00", text(pricer, R.id.tvLoanAmountPorcent))
        assertEquals("15", text(pricer, R.id.down_payment_percentage))
    }

    @Test
    fun aFailedPricingRequestShowsTheError() {
        fillLoan()
        // The base URL changes after the catalogs loaded, so only the pricing request goes to port
        // 1 on the loopback address and fails.
        AppSettings.setBaseUrl("http://127.0.0.1:1/")
        pricer.findViewById<Button>(R.id.loadPrograms).performClick()
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Check sent data", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // On failure the error dialog shows and no programs screen is started.
        assertTrue(shadowOf(pricer).peekNextStartedActivity() == null)
    }
}
