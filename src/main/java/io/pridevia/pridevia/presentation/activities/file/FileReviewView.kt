/*
 * FileReviewActivity passes itself to FileReviewPresenter as this view. It draws each callback,
 * and in confirmSubmit it also runs the server submit itself and reports the result back to the
 * presenter.
 */
package io.pridevia.pridevia.presentation.activities.file

import android.content.Context
import io.pridevia.pridevia.data.models.LoanFile

/**
 * Screen side of file review; FileReviewActivity implements it.
 */
interface FileReviewView {

    /**
     * Nullable, so callers must handle a missing context before using resources.
     */
    val viewContext: Context?

    fun setProgress(total: Int, current: Int)

    fun setNextEnabled(enabled: Boolean)

    fun showFile(file: LoanFile)

    fun showSubmitted()

    fun showFileDetails(file: LoanFile, folderId: String?, contactName: String?)

    fun confirmSubmit(file: LoanFile, folderId: String?)

    fun showFileApproved(contactId: String?, hasNext: Boolean)

    fun showFileDisapproved(reason: String?, hasNext: Boolean)

    fun openFile(file: LoanFile)

    fun showLoading(loading: Boolean)

    fun refresh()

    fun showRejectionError(reason: String?)

    fun showError(message: String)

    fun setFileUpdated(updated: Boolean)

    fun close()
}
