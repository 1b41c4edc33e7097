/*
 * Checks the document screens against folder f-1001 on the test server. These are the document
 * type picker, the single-file selection screen and the file review screen. Each screen is started
 * from its own intent helper. Results are read from the recorded result intent and started
 * intents, and saves are checked in the server's "files" list. The review test walks two files in
 * order: it approves the first, and for the second it is refused once without a reason, then
 * rejected with one.
 */
package io.pridevia.pridevia.docs

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import io.pridevia.homescout.R
import io.pridevia.pridevia.StubServerTest
import io.pridevia.pridevia.data.models.DocumentType
import io.pridevia.pridevia.data.models.LoanFile
import io.pridevia.pridevia.data.models.LoanFolder
import io.pridevia.pridevia.data.network.api.BaseApiV2Manager
import io.pridevia.pridevia.data.session.FolderProvider
import io.pridevia.pridevia.presentation.activities.file.FileReviewActivity
import io.pridevia.pridevia.presentation.activities.file.SelectDocumentTypeActivity
import io.pridevia.pridevia.presentation.activities.file.SelectFileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The document screens (type picker, file selection, file review) against the stand-in server. */
class DocumentsTest : StubServerTest() {

    /**
     * Fetches folder f-1001 fresh from the server on each call, so tests that change its files get
     * their own copies.
     */
    private fun folder(): LoanFolder = BaseApiV2Manager.getLoanFolder("f-1001").blockingFirst()

    /**
     * Takes the last saved record for the id, because a file saved more than once keeps only its
     * latest state. Returns null if the file was never saved.
     */
    private fun savedFile(id: String) = server.state().getAsJsonArray("files").map { it.asJsonObject["file"].asJsonObject }
        .lastOrNull { it["id"].asString == id }

    @Test
    fun filteredPickReturnsTheTypeAndOpensTheReviewOfItsFiles() {
        FolderProvider.setCurrentFolder(folder())
        val ctx = RuntimeEnvironment.getApplication()
        val picker = Robolectric.buildActivity(SelectDocumentTypeActivity::class.java,
            SelectDocumentTypeActivity.newIntent(ctx, "f-1001", true)).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.recyclerView)
        // The unfiltered picker shows four document types, loaded asynchronously.
        waitFor { list.adapter!!.itemCount == 4 }

        (shadowOf(picker).optionsMenu.findItem(R.id.action_search).actionView as SearchView).setQuery("bank", false)
        // Waits both for the filter to leave one item and for its row to be bound, because
        // clicking needs a view holder.
        waitFor { list.adapter!!.itemCount == 1 && list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        val picked = shadowOf(picker).resultIntent.getParcelableExtra<DocumentType>("EXTRA_DOCUMENT_TYPE")!!
        assertEquals("Bank statements", picked.name)
        val review = shadowOf(picker).nextStartedActivity
        assertEquals(FileReviewActivity::class.java.name, review.component!!.className)
        // Picking the type both finishes the picker with the type as its result and opens the
        // review for that type's files. Here that is only file-2.
        assertEquals(listOf("file-2"), review.getParcelableArrayListExtra<LoanFile>("EXTRA_FILES")!!.map { it.id })
    }

    @Test
    fun checkTogglesTheSelectionAndTheResultCarriesIt() {
        val file = folder().files[0]
        val ctx = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(SelectFileActivity::class.java,
            SelectFileActivity.newIntent(ctx, file, false)).setup().get()
        waitFor { screen.findViewById<TextView>(R.id.fileNameTextView)?.text?.toString() == file.name }
        val label = screen.findViewById<TextView>(R.id.fileSelectedTextView)

        screen.findViewById<View>(R.id.checkmarkView).performClick()
        assertEquals(screen.getString(R.string.file_selected), label.text.toString())
        // Each tap flips the selection. The result intent is rewritten every time, so the default
        // passed to getSelectedFlag is the opposite of the expected value, which proves the flag
        // is really present.
        assertTrue(SelectFileActivity.getSelectedFlag(shadowOf(screen).resultIntent, false))
        assertEquals("file-1", SelectFileActivity.getFileId(shadowOf(screen).resultIntent))

        screen.findViewById<View>(R.id.checkmarkView).performClick()
        assertEquals(screen.getString(R.string.select_this_file), label.text.toString())
        assertFalse(SelectFileActivity.getSelectedFlag(shadowOf(screen).resultIntent, true))
    }

    @Test
    fun screensOpenedWithoutFileOrFolderIdUseTheirEmptyDefaults() {
        val ctx = RuntimeEnvironment.getApplication()
        val select = Robolectric.buildActivity(SelectFileActivity::class.java,
            SelectFileActivity.newIntent(ctx, null, false)).setup().get()
        select.findViewById<View>(R.id.checkmarkView).performClick()
        // With no file, the check still works and reports a selection.
        assertTrue(SelectFileActivity.getSelectedFlag(shadowOf(select).resultIntent, false))

        val picker = Robolectric.buildActivity(SelectDocumentTypeActivity::class.java,
            SelectDocumentTypeActivity.newIntent(ctx, null, true)).setup().get()
        // A picker with no folder id shows no document types.
        assertEquals(0, picker.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun reviewStartedPastTheLastFileOfReviewedFilesHasNoNext() {
        val folder = folder()
        folder.files.forEach { it.status = LoanFile.Status.APPROVED }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Start index 5 is past the folder's files. With every file already approved, there is no
        // next file, so Next is disabled.
        FileReviewActivity.start(host, folder, ArrayList(folder.files), 5)
        val review = Robolectric.buildActivity(FileReviewActivity::class.java,
            shadowOf(host).nextStartedActivity).setup().get()
        assertFalse(review.findViewById<View>(R.id.nextButton).isEnabled)
    }

    @Test
    fun approveFirstAndRejectSecondReachTheServer() {
        val folder = folder()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        FileReviewActivity.start(host, folder, ArrayList(folder.files), 0)
        val review = Robolectric.buildActivity(FileReviewActivity::class.java,
            shadowOf(host).nextStartedActivity).setup().get()
        val message = review.findViewById<TextView>(R.id.messageTextView)
        // Progress is shown as the current position over the total: 1 of 2 at the start.
        assertEquals(review.getString(R.string.file_progress, 1, 2), review.findViewById<TextView>(R.id.progressTextView).text.toString())

        review.findViewById<View>(R.id.approveButton).performClick()
        assertEquals("APPROVED", review.findViewById<TextView>(R.id.fileStatusTextView).text.toString())
        review.findViewById<View>(R.id.submitButton).performClick()
        waitFor { savedFile("file-1") != null }
        assertEquals("APPROVED", savedFile("file-1")!!["status"].asString)

        review.findViewById<View>(R.id.nextButton).performClick()
        assertEquals(review.getString(R.string.file_progress, 2, 2), review.findViewById<TextView>(R.id.progressTextView).text.toString())
        // No reason: the server refuses with code 1 and the screen says why.
        review.findViewById<View>(R.id.rejectButton).performClick()
        // The error text is formatted with an empty reason and trimmed, and only its fixed prefix
        // is matched. The server's reason can differ, and the prefix is the part that stays the
        // same.
        waitFor { message.text.startsWith(review.getString(R.string.file_rejection_error, "").trim()) }
        // The refused rejection leaves no record for file-2.
        assertEquals(null, savedFile("file-2"))

        review.findViewById<TextView>(R.id.reasonEditText).text = "Statement is cut off"
        review.findViewById<View>(R.id.rejectButton).performClick()
        waitFor { savedFile("file-2") != null }
        assertEquals("DISAPPROVED", savedFile("file-2")!!["status"].asString)
        assertEquals("Statement is cut off", savedFile("file-2")!!["rejectionReason"].asString)
        // After a rejection with a reason, the message shows the disapproved text with that
        // reason.
        waitFor { message.text.toString() == review.getString(R.string.file_disapproved, "Statement is cut off") }
    }
}
