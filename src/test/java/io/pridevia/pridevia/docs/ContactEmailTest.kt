/*
 * Checks EditContactActivity, the screen for editing a contact's email, against the test server. A
 * helper starts the screen the way the app does, through a plain host activity with request code
 * 7. Another helper types an email and lets the main looper run so that validation happens. The
 * tests then check that the Done item is enabled only for a valid address, that saving updates the
 * server and the activity result, and that the withdraw button records a withdrawal.
 */
package io.pridevia.pridevia.docs

import android.app.Activity
import io.pridevia.homescout.R
import io.pridevia.pridevia.StubServerTest
import io.pridevia.pridevia.data.model.user.ContactInfo
import io.pridevia.pridevia.presentation.activities.profile.EditContactActivity
import io.pridevia.pridevia.presentation.views.InputField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu

/** The contact email screen against the stand-in server (user u-borrower). */
class ContactEmailTest : StubServerTest() {

    /**
     * Builds the screen from the intent its `start` helper sent for a result, after checking that
     * the request code went through.
     */
    private fun open(): EditContactActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val contact = ContactInfo().apply { id = "u-borrower"; firstName = "Bella"; email = "bella@example.com" }
        EditContactActivity.start(host, contact, 7)
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(7, started.requestCode)
        return Robolectric.buildActivity(EditContactActivity::class.java, started.intent).setup().get()
    }

    private fun EditContactActivity.type(email: String) {
        findViewById<InputField>(R.id.emailNeonField).inputEditText.setText(email)
        // Running the main looper lets any work posted by the text change finish before the Done
        // item is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** The Done item as the screen's menu shows it now. */
    private fun EditContactActivity.done() = RoboMenu(this).also { onCreateOptionsMenu(it) }.findItem(R.id.action_done)

    @Test
    fun savedEmailIsOnTheServerAndInTheResult() {
        val screen = open()
        assertFalse(screen.done().isEnabled)
        screen.type("bella.new@example.com")
        assertTrue(screen.done().isEnabled)

        screen.onOptionsItemSelected(screen.done())
        waitFor { screen.isFinishing }
        // The saved email is expected under the borrower user's record in the server state.
        assertEquals("bella.new@example.com",
            server.state().getAsJsonObject("users")["MODE_BORROWER"].asJsonObject["email"].asString)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The result intent must carry the updated contact, read back through the screen's own
        // extra helper.
        assertEquals("bella.new@example.com", EditContactActivity.getContactExtra(shadowOf(screen).resultIntent)!!.email)
    }

    @Test
    fun invalidEmailKeepsSaveOff() {
        val screen = open()
        screen.type("bella.new@")
        assertFalse(screen.done().isEnabled)
    }

    @Test
    fun withdrawReachesTheServer() {
        val screen = open()
        screen.onClick(screen.findViewById(R.id.deleteInvitationButton))
        // The withdrawal is recorded on the server asynchronously, so the test waits for the list
        // to reach one entry before checking the id.
        waitFor { server.state().getAsJsonArray("withdrawals").size() == 1 }
        assertEquals("u-borrower", server.state().getAsJsonArray("withdrawals")[0].asString)
    }
}
