/*
 * Checks the mortgage calculator screen against fixed expected amounts. Each test starts
 * CalculatorActivity through its static start helpers from a plain host activity, then drives the
 * screen's fields, slider and edit buttons, and reads back the formatted text views. First mode
 * starts from a home price, and second mode starts from a monthly payment. The last test goes on
 * into the chat list to share the result and reads the sent message back from the server state.
 */
package io.pridevia.pridevia.calculator

import android.app.Activity
import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import io.pridevia.homescout.R
import io.pridevia.pridevia.StubServerTest
import io.pridevia.pridevia.data.network.api.BaseApiV2Manager
import io.pridevia.pridevia.data.session.FolderProvider
import io.pridevia.pridevia.presentation.activities.calculator.CalculatorActivity
import io.pridevia.pridevia.presentation.activities.chat.ChatListActivity
import io.pridevia.pridevia.presentation.views.CalculatorSlider
import io.pridevia.pridevia.presentation.views.InputField
import io.pridevia.pridevia.presentation.views.NeonDoubleField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Calculator: 6.5% over 30 years, 20% down, taxes 1.2% and homeowners insurance 0.35% a year. */
class CalculatorTest : StubServerTest() {

  /**
   * Runs the given start helper against a bare host activity, then builds CalculatorActivity from
   * the intent the host recorded, so the screen gets exactly the extras that helper put in.
   */
  private fun open(start: (Context) -> Unit): CalculatorActivity {
    val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    start(host)
    return Robolectric.buildActivity(CalculatorActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
  }

  /**
   * Reads a TextView's current text as a plain string for comparison with the formatted amounts.
   */
  private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

  @Test
  fun computesFromThePriceAndRecomputesOnTheRateFieldAndTheDownPaymentSlider() {
    // With a 300,000 price and 20% down, the loan is 240,000. Taxes at 1.2% a year are 3,600 / 12
    // = 300.00 a month, and insurance at 0.35% is 1,050 / 12 = 87.50. So the monthly payment is
    // 1,516.96 + 300.00 + 87.50 = 1,904.46.
    val a = open { CalculatorActivity.startWithFirstMode(it, 300000f) }
    assertEquals("$240,000.00", text(a, R.id.textViewLoanAmountValue))
    assertEquals("$1,516.96", text(a, R.id.textViewPrincipalAndInterestValue))
    assertEquals("$1,904.46", text(a, R.id.textViewMonthlyPaymentValue))

    a.findViewById<View>(R.id.textViewInterestRateValue).performClick()
    val rate = a.findViewById<InputField>(R.id.textViewInterestRateInputField)
    rate.setInputText("5%")
    // The keyboard offers the field's action key, not Enter, and sends that action.
    val ime = EditorInfo()
    // Creating the input connection fills `ime` with the options the field gives the keyboard,
    // which the next two lines inspect and replay.
    val connection = rate.inputEditText.onCreateInputConnection(ime)!!
    assertEquals(0, ime.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION)
    // Sends whichever action the field declares, so the commit goes through the keyboard action
    // path and not through a click.
    connection.performEditorAction(ime.imeOptions and EditorInfo.IME_MASK_ACTION)
    assertEquals("5%", text(a, R.id.textViewInterestRateValue))
    // At 5% only principal and interest change: 1,288.37 + 300.00 + 87.50 = 1,675.87.
    assertEquals("$1,288.37", text(a, R.id.textViewPrincipalAndInterestValue))
    assertEquals("$1,675.87", text(a, R.id.textViewMonthlyPaymentValue))

    // One step of the down payment slider down from 20% is 15%, and mortgage insurance starts.
    a.findViewById<View>(R.id.editSaveloanDetailsTextView).performClick()
    // The slider takes one step per DPAD_LEFT key press, which is how the test moves it without a
    // touch gesture.
    a.findViewById<CalculatorSlider>(R.id.downPaymentSlider)
        .onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
    assertEquals("15.0%", text(a, R.id.textViewDownPaymentValue))
    // 300,000 less 15% down is 255,000. Mortgage insurance of 106.25 a month is 255,000 × 0.5% /
    // 12, so it now adds to the monthly total.
    assertEquals("$255,000.00", text(a, R.id.textViewLoanAmountValue))
    assertEquals("$106.25", text(a, R.id.textViewMortgageInsuranceValue))
    assertEquals("$1,862.65", text(a, R.id.textViewMonthlyPaymentValue))

    // A second edit of the monthly costs: the homeowners insurance amount, the taxes untouched.
    repeat(2) { a.findViewById<View>(R.id.editSaveMonthlyCostBreakdownTextView).performClick() }
    // The first click opens the edit mode, the second saves it, and this is the second session.
    // Clicking the insurance value then opens its double field.
    a.findViewById<View>(R.id.textViewHomeownersInsuranceValue).performClick()
    a.findViewById<NeonDoubleField>(R.id.doubleFieldHomeownersInsuranceValue).apply {
      setSelectedSide(NeonDoubleField.Side.RIGHT, true)
      setRightEditText("$100")
    }
    // This third click saves the second session. Only the insurance side was edited, so the taxes
    // stay at 300,000 × 1.2% / 12 = 300.00.
    a.findViewById<View>(R.id.editSaveMonthlyCostBreakdownTextView).performClick()
    assertEquals("$300.00", text(a, R.id.textViewPropertyTaxesValue))
    assertEquals("$100.00", text(a, R.id.textViewHomeownersInsuranceValue))
  }

  @Test
  fun downPaymentTextIsParsedAndMortgageInsuranceStopsAt20Percent() {
    val a = open { CalculatorActivity.startWithFirstMode(it, 300000f) }
    val mi = a.findViewById<NeonDoubleField>(R.id.doubleFieldMortgageInsuranceValue)
    assertEquals("$0.00", text(a, R.id.textViewMortgageInsuranceValue))
    assertFalse(mi.isEnabled)

    a.findViewById<View>(R.id.textViewDownPaymentValue).performClick()
    val field = a.findViewById<NeonDoubleField>(R.id.doubleFieldDownPaymentValue)
    field.setSelectedSide(NeonDoubleField.Side.RIGHT, true)
    // The right side takes a dollar amount. The spaces, the currency sign and the thousands
    // separator must be parsed: 45,000 / 300,000 = 15%.
    field.setRightEditText("$ 45,000")
    a.findViewById<View>(R.id.editSaveloanDetailsTextView).performClick()
    assertEquals("Down payment (15.0%)", text(a, R.id.textViewDownPayment))
    assertEquals("$106.25", text(a, R.id.textViewMortgageInsuranceValue))
    assertTrue(mi.isEnabled)

    a.findViewById<View>(R.id.textViewDownPaymentValue).performClick()
    field.inputEditText1.setText("20%")
    // Sends DONE straight to the left, percent side of the field. The loan details then recompute
    // without pressing the save button.
    field.inputEditText1.onEditorAction(EditorInfo.IME_ACTION_DONE)
    assertEquals("20.0%", text(a, R.id.textViewDownPaymentValue))
    assertEquals("$240,000.00", text(a, R.id.textViewLoanAmountValue))
    assertEquals("$0.00", text(a, R.id.textViewMortgageInsuranceValue))
    // At exactly 20% down, mortgage insurance drops to zero and its field is disabled again.
    assertFalse(mi.isEnabled)

    // 19.95% is shown cut to "19.9%"; submitting that shown value again changes nothing.
    for (entry in listOf("19.95", "19.9%")) {
      // Both entries must end in the same state. The value kept is 19.95%, not the 19.9% shown:
      // 300,000 × (1 − 0.1995) = 240,150, and insurance is 240,150 × 0.5% / 12 = 100.06.
      a.findViewById<View>(R.id.textViewDownPaymentValue).performClick()
      field.inputEditText1.setText(entry)
      field.inputEditText1.onEditorAction(EditorInfo.IME_ACTION_DONE)
      assertEquals("19.9%", text(a, R.id.textViewDownPaymentValue))
      assertEquals("$240,150.00", text(a, R.id.textViewLoanAmountValue))
      assertEquals("$100.06", text(a, R.id.textViewMortgageInsuranceValue))
    }
  }

  @Test
  fun secondModeSolvesThePriceFromTheMonthlyPayment() {
    // The monthly payment is the input here, and the price is solved from it.
    val a = open { CalculatorActivity.startWithSecondMode(it, 2000f) }
    assertEquals("$2,000.00", text(a, R.id.textViewMonthlyPaymentValue))
    // The solved price and the loan keep the 20% down ratio: 315,049.40 × 0.8 = 252,039.52.
    assertEquals("$315,049.40", text(a, R.id.textViewTotalPriceValue))
    assertEquals("$252,039.52", text(a, R.id.textViewLoanAmountValue))
  }

  @Test
  fun shareSendsTheCalculationToAFolderContactThroughTheChat() {
    // Makes the server's current folder the session folder before the screen opens, because the
    // share flow lists that folder's contacts.
    FolderProvider.setCurrentFolder(BaseApiV2Manager.getCurrentFolder().blockingFirst())
    val a = open { CalculatorActivity.startWithFirstMode(it, 300000f) }
    // The share action opens a dialog. Clicking its first list item starts ChatListActivity, which
    // the next line builds from the recorded intent.
    shadowOf(a).clickMenuItem(R.id.action_share)
    (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)

    val chat = Robolectric.buildActivity(ChatListActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
    // The chat screen's content root is a ListView of contacts. Its first row is u-borrower, as
    // the message check below shows.
    val contacts = chat.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
    contacts.performItemClick(null, 0, 0)
    waitFor { chat.isFinishing }
    val message = server.state().getAsJsonArray("messages")[0].asJsonObject
    assertEquals("u-borrower", message["contactId"].asString)
    // The shared text carries the same monthly payment the first test expects for a 300,000 price.
    assertTrue(message["text"].asString.contains("Monthly payment: $1,904.46"))
  }
}
