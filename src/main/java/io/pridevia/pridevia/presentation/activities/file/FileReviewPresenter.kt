/*
 * Drives the file review screen over a list of loan files, keeping the index of the file on screen
 * and moving through the files still in INITIAL status. start opens a fresh disposable set and
 * shows the current file. Approval, rejection and submission act on files[currentIndex] and report
 * back through the view. Network updates go through LoanRequestSubmitter, take only the first
 * emission, come back on the main thread and are held in the disposable set until dispose.
 * Navigation wraps around: after the current file it searches ahead, then from the start of the
 * list.
 */
package io.pridevia.pridevia.presentation.activities.file

import com.elvishew.xlog.XLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.pridevia.pridevia.data.api.PrideViaApiException
import io.pridevia.pridevia.data.api.requests.LoanRequestSubmitter
import io.pridevia.pridevia.data.models.LoanFile
import io.pridevia.pridevia.data.models.LoanFolder
import io.pridevia.pridevia.presentation.utils.InputValidator

/**
 * currentIndex is mutable: moveToNext advances it, and every other operation reads the file at it.
 */
class FileReviewPresenter(
    private val view: FileReviewView,
    private val files: List<LoanFile>,
    private var currentIndex: Int,
    private val loanFolder: LoanFolder
) : FileReviewContract {

    /**
     * Null until start runs. It is created there so that a presenter started again after dispose
     * gets a new set, since a disposed CompositeDisposable disposes anything added to it later.
     */
    private var disposables: CompositeDisposable? = null

    override fun start() {
        // Must come before loadFile, because loading a required file subscribes through
        // updateFileInfo and adds to this set.
        disposables = CompositeDisposable()

        // An out-of-range index shows no file and no progress; only the next-button state is still
        // set.
        if (currentIndex >= 0 && currentIndex < files.size) {
            loadFile(files[currentIndex])
            // Progress is 1-based: index 0 of 5 files shows as 1 of 5.
            view.setProgress(files.size, currentIndex + 1)
        }

        view.setNextEnabled(findNextInitialIndex() >= 0)
    }

    private fun loadFile(file: LoanFile) {
        view.showFile(file)
        // Only required files are sent back to the server when they are loaded.
        if (file.isRequired!!) {
            updateFileInfo(file)
        }
    }

    /**
     * Returns the name of the condition group holding a condition whose key equals the file's
     * conditionKey, taking the first match in group order and then condition order. A null key or
     * no match gives null.
     */
    private fun resolveDocumentType(loanFolder: LoanFolder, file: LoanFile): String? {
        val conditionKey = file.conditionKey

        if (conditionKey != null) {
            val groups = loanFolder.conditionGroups

            for (conditionGroup in groups!!) {
                // Null groups and groups without conditions are skipped.
                if (conditionGroup != null && conditionGroup.conditions != null) {
                    val conditions = conditionGroup.conditions

                    for (condition in conditions!!) {
                        if (conditionKey == condition.key) {
                            return conditionGroup.name
                        }
                    }
                }
            }
        }

        return null
    }

    override fun submitFile(reserved: Boolean) {
        if (currentIndex >= 0 && currentIndex < files.size) {
            val file = files[currentIndex]

            // The document type is recomputed on every submit, so a file with no matching
            // condition ends up with a null type.
            file.documentType = resolveDocumentType(loanFolder, file)

            // A reserved submit of a file that is already approved and uploaded only shows the
            // submitted state. Any other reserved file opens its details, and an unreserved submit
            // asks the user to confirm.
            if (reserved) {

                if (file.status == LoanFile.Status.APPROVED && file.uploadStatus == LoanFile.UploadStatus.SUCCESS) {
                    view.showSubmitted()
                } else {
                    view.showFileDetails(
                        file,
                        loanFolder.id,
                        loanFolder.contactInfo!!.contactName
                    )
                }
            } else {
                view.confirmSubmit(file, loanFolder.id)
            }
        }
    }

    override fun setApproval(approved: Boolean) {
        if (currentIndex >= 0 && currentIndex < files.size) {
            val file = files[currentIndex]
            file.status = if (approved) LoanFile.Status.APPROVED else LoanFile.Status.DISAPPROVED
            // The boolean passed to the view tells it whether another INITIAL file remains, so it
            // can offer to continue.
            if (approved) {
                view.showFileApproved(
                    loanFolder.contactInfo!!.contactId,
                    findNextInitialIndex() >= 0
                )
            } else {
                view.showFileDisapproved(file.rejectionReason, findNextInitialIndex() >= 0)
            }
        }
    }

    override fun showFileDetails() {
        val file = files[currentIndex]
        val contactName = loanFolder.contactInfo!!.contactName
        view.showFileDetails(file, loanFolder.id, contactName)
    }

    override fun openFile() {
        if (currentIndex >= 0 && currentIndex < files.size) {
            val file = files[currentIndex]
            view.openFile(file)
        }
    }

    override fun rejectFile(rejectionReason: String?) {
        if (currentIndex >= 0 && currentIndex < files.size) {
            val file = files[currentIndex]
            // The file is marked disapproved with its reason before the request, so the submitted
            // payload carries the rejection.
            file.status = LoanFile.Status.DISAPPROVED
            file.isSubmitting = false
            file.rejectionReason = rejectionReason

            view.showLoading(true)
            // take(1L) ends the subscription after the first result.
            val s = LoanRequestSubmitter.instance.submitFile(loanFolder.id, file)
                .take(1L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result ->
                        view.showLoading(false)
                        view.refresh()
                        // Reuses setApproval to show the disapproved state with the stored reason
                        // and whether another file is waiting.
                        setApproval(false)
                    },
                    { throwable ->
                        view.showLoading(false)
                        XLog.tag(TAG).e("reject fileInfo [FAILURE], error: %s" + throwable.message, throwable)

                        if (throwable is PrideViaApiException) {
                            val error = throwable.error

                            // An API error with code 1 shows its reason as a rejection error.
                            // Other API errors, and any other throwable, become a general message
                            // from InputValidator.
                            if (error != null && error.code == 1) {
                                view.showRejectionError(error.reason)
                            } else {
                                view.showError(InputValidator.toMessage(view.viewContext!!, throwable))
                            }
                        } else {
                            view.showError(InputValidator.toMessage(view.viewContext!!, throwable))
                        }
                    }
                )
            // Held so that dispose cancels a request still running when the screen stops.
            disposables!!.add(s)
        }
    }

    override fun dispose() {
        // Requires start to have run first. After this call the set is spent, and start must
        // create a new one.
        disposables!!.dispose()
    }

    /**
     * The file id is not used; the view is only told that a file changed.
     */
    override fun onFileUpdated(fileId: String?) {
        view.setFileUpdated(true)

    }

    /**
     * Fire-and-forget update of the file: success does nothing, and failure is logged and shown as
     * an error.
     */
    private fun updateFileInfo(file: LoanFile) {
        file.isSubmitting = false

        val s = LoanRequestSubmitter.instance.submitFile(loanFolder.id, file)
            .take(1).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // nothing to do on success
            }
            ) { throwable ->
                XLog.tag(TAG).e("update fileInfo info [FAILURE], error: %s" + throwable.message, throwable)
                view.showError(InputValidator.toMessage(view.viewContext!!, throwable))

            }

        disposables!!.add(s)
    }

    override fun moveToNextOrClose() {
        // Closes the screen once no INITIAL file remains anywhere else in the list.
        if (findNextInitialIndex() >= 0) {
            moveToNext()
        } else {
            view.close()
        }
    }

    override fun moveToNext() {
        val nextInitialIndex = findNextInitialIndex()

        if (nextInitialIndex >= 0) {
            // The file is shown before currentIndex moves. With no INITIAL file left, the index
            // and the view stay as they are.
            loadFile(files[nextInitialIndex])

            currentIndex = nextInitialIndex
            // For example, moving to index 2 of 4 files shows 3 of 4.
            view.setProgress(files.size, currentIndex + 1)
        }

        view.setNextEnabled(findNextInitialIndex() >= 0)
    }

    /**
     * Returns the index of the next INITIAL file after currentIndex, wrapping to the start, and
     * never the current index itself; returns -1 when there is none. With five files, current
     * index 3 and INITIAL files at 1 and 4, it returns 4. If only file 1 is INITIAL, it returns 1.
     */
    private fun findNextInitialIndex(): Int {
        val count = files.size

        for (i in currentIndex + 1 until count) {
            val file = files[i]

            if (file.status == LoanFile.Status.INITIAL) {
                return i
            }
        }

        // minOf keeps the wrap-around scan inside the list when currentIndex is at or past its
        // end.
        for (i in 0 until minOf(currentIndex, count)) {
            val file = files[i]

            if (file.status == LoanFile.Status.INITIAL) {
                return i
            }
        }

        return -1
    }

    companion object {
        private val TAG = FileReviewPresenter::class.java.simpleName
    }
}
