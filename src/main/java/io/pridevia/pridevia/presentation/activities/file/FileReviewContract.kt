/*
 * FileReviewActivity makes these calls: start and dispose around the screen's visible time, the
 * button actions, and onFileUpdated after a file is saved or reselected.
 */
package io.pridevia.pridevia.presentation.activities.file

/**
 * What the file review screen asks of FileReviewPresenter.
 */
interface FileReviewContract {

    fun start()

    fun submitFile(reserved: Boolean)

    fun setApproval(approved: Boolean)

    fun showFileDetails()

    fun openFile()

    fun rejectFile(rejectionReason: String?)

    fun dispose()

    fun onFileUpdated(fileId: String?)

    fun moveToNextOrClose()

    fun moveToNext()
}
