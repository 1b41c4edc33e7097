/*
 * Hosts a FileFragment for the current file and routes five clickable views to
 * FileReviewPresenter, which gets the files and starting index from the intent and calls back
 * through FileReviewView. The presenter is made in onCreate, started in onStart and disposed in
 * onStop, so its work runs while the screen is visible. The submit request itself runs here
 * through LoanRequestSubmitter. A saved or reselected file is reported with
 * presenter.onFileUpdated, and setFileUpdated sets the result code the caller sees.
 */
package io.pridevia.pridevia.presentation.activities.file

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import io.pridevia.homescout.R
import io.pridevia.pridevia.binding.ActivityFileReviewBinding
import io.pridevia.pridevia.data.api.requests.LoanRequestSubmitter
import io.pridevia.pridevia.data.models.LoanFile
import io.pridevia.pridevia.data.models.LoanFolder
import io.pridevia.pridevia.presentation.activities.base.BaseActivity
import io.pridevia.pridevia.presentation.fragments.FileFragment
import io.pridevia.pridevia.presentation.utils.InputValidator
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Reviews a folder's files one at a time through FileReviewPresenter: approve, reject with a
 * reason, submit the file's state to the server, open the file, go to the next one.
 */
class FileReviewActivity : BaseActivity(), FileReviewView, View.OnClickListener {

    private var binding: ActivityFileReviewBinding? = null
    private var presenter: FileReviewContract? = null
    private var fileFragment: FileFragment? = null
    /**
     * The file last shown. refresh redraws the fragment from it, so showFile must have run before
     * refresh.
     */
    private var file: LoanFile? = null

    override val viewContext: Context?
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFileReviewBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        setTitle(R.string.file_review_title)
        initToolbar()

        // Both extras are required and start in the companion puts them; a launch without them
        // fails here.
        val folder = intent.getParcelableExtra<LoanFolder>(EXTRA_FOLDER)!!
        val files = intent.getParcelableArrayListExtra<LoanFile>(EXTRA_FILES)!!
        presenter = FileReviewPresenter(this, files, intent.getIntExtra(EXTRA_INDEX, 0), folder)

        fileFragment = FileFragment.newInstance()
        // The fragment is added before the presenter starts, and FileFragment keeps a file given
        // before its view exists, so an early showFile is not lost.
        supportFragmentManager.beginTransaction().replace(R.id.fileViewContainer, fileFragment!!).commit()

        // The file container is in this list, so a tap on the file opens it through the presenter.
        for (view in listOf(binding!!.approveButton, binding!!.rejectButton, binding!!.submitButton,
                binding!!.nextButton, binding!!.fileViewContainer)) {
            view.setOnClickListener(this)
        }
    }

    override fun onStart() {
        super.onStart()
        presenter!!.start()
    }

    override fun onStop() {
        super.onStop()
        presenter!!.dispose()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.approveButton -> presenter!!.setApproval(true)
            R.id.rejectButton -> presenter!!.rejectFile(binding!!.reasonEditText.text.toString())
            R.id.submitButton -> presenter!!.submitFile(false)
            R.id.nextButton -> presenter!!.moveToNextOrClose()
            R.id.fileViewContainer -> presenter!!.openFile()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An update counts only for this request code with RESULT_OK, non-null data and a selected
        // flag that is true; when the flag is absent, false is used.
        if (requestCode == REQUEST_SELECT_FILE && resultCode == Activity.RESULT_OK && data != null
            && SelectFileActivity.getSelectedFlag(data, false)) {
            presenter!!.onFileUpdated(SelectFileActivity.getFileId(data))
        }
    }

    override fun setProgress(total: Int, current: Int) {
        // The string gets current before total, the reverse of the parameter order.
        binding!!.progressTextView.text = getString(R.string.file_progress, current, total)
    }

    override fun setNextEnabled(enabled: Boolean) {
        binding!!.nextButton.isEnabled = enabled
    }

    override fun showFile(file: LoanFile) {
        this.file = file
        fileFragment!!.setFile(file, FileFragment.Mode.SOURCE_ACCOUNT)
        // Each newly shown file starts with its own stored rejection reason and a blank message
        // line.
        binding!!.reasonEditText.setText(file.rejectionReason)
        binding!!.messageTextView.text = ""
    }

    override fun showSubmitted() {
        binding!!.messageTextView.setText(R.string.file_submitted)
    }

    override fun showFileDetails(file: LoanFile, folderId: String?, contactName: String?) {
        binding!!.messageTextView.text = getString(R.string.file_details, file.documentType, contactName)
    }

    /** Sends the file's current state; the Submit button is the confirmation. */
    override fun confirmSubmit(file: LoanFile, folderId: String?) {
        showLoading(true)
        compositeDisposable.add(LoanRequestSubmitter.instance.submitFile(folderId, file)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ saved ->
                showLoading(false)
                // The id of the copy the server saved is reported, not the id of the local file.
                presenter!!.onFileUpdated(saved.id)
                showSubmitted()
            }, { throwable ->
                showLoading(false)
                // Failures are turned into text by InputValidator and shown as an error dialog
                // through showError.
                showError(InputValidator.toMessage(this, throwable))
            }))
    }

    override fun showFileApproved(contactId: String?, hasNext: Boolean) {
        refresh()
        binding!!.messageTextView.setText(R.string.file_approved)
    }

    override fun showFileDisapproved(reason: String?, hasNext: Boolean) {
        binding!!.messageTextView.text = getString(R.string.file_disapproved, reason)
    }

    override fun openFile(file: LoanFile) {
        // The request code ties this launch to the check in onActivityResult.
        @Suppress("DEPRECATION")
        startActivityForResult(SelectFileActivity.newIntent(this, file, false), REQUEST_SELECT_FILE)
    }

    override fun showLoading(loading: Boolean) {
        if (loading) showProgress() else hideProgress()
    }

    override fun refresh() {
        fileFragment!!.setFile(file, FileFragment.Mode.SOURCE_ACCOUNT)
    }

    override fun showRejectionError(reason: String?) {
        binding!!.messageTextView.text = getString(R.string.file_rejection_error, reason)
    }

    override fun showError(message: String) {
        showErrorDialog(message)
    }

    override fun setFileUpdated(updated: Boolean) {
        // A false call sets RESULT_CANCELED, so it overrides an earlier RESULT_OK.
        setResult(if (updated) Activity.RESULT_OK else Activity.RESULT_CANCELED)
    }

    override fun close() {
        finish()
    }

    companion object {
        private const val EXTRA_FOLDER = "EXTRA_FOLDER"
        private const val EXTRA_FILES = "EXTRA_FILES"
        private const val EXTRA_INDEX = "EXTRA_INDEX"
        private const val REQUEST_SELECT_FILE = 3011

        @JvmStatic
        fun start(context: Context, loanFolder: LoanFolder, files: ArrayList<LoanFile>, index: Int) {
            val intent = Intent(context, FileReviewActivity::class.java)
            intent.putExtra(EXTRA_FOLDER, loanFolder)
            intent.putParcelableArrayListExtra(EXTRA_FILES, files)
            intent.putExtra(EXTRA_INDEX, index)
            context.startActivity(intent)
        }
    }
}
