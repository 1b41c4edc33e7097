/*
 * Shows a searchable list of document types for a loan folder and hands the one the user taps back
 * to the caller. onCreate reads the owner flag and the folder id from the launch intent, then
 * builds the presenter and the list adapter. onStart starts the presenter and onStop disposes it,
 * and the presenter talks back through the DocumentTypeView methods. A tap goes to the presenter,
 * which answers through returnDocumentType. That method sets the result, may open the file review
 * for matching files, and finishes the activity.
 */
package io.pridevia.pridevia.presentation.activities.file

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import io.pridevia.homescout.R
import io.pridevia.pridevia.binding.ActivitySelectDocumentTypeBinding
import io.pridevia.pridevia.data.models.DocumentType
import io.pridevia.pridevia.data.session.FolderProvider
import io.pridevia.pridevia.presentation.activities.base.BaseActivity
import io.pridevia.pridevia.ui.adapters.DocumentTypeAdapter
import io.pridevia.pridevia.ui.adapters.viewholders.DocumentTypeViewHolder

class SelectDocumentTypeActivity : BaseActivity(), DocumentTypeView {

    private var presenter: DocumentTypePresenter? = null
    private var adapter: DocumentTypeAdapter? = null
    private var binding: ActivitySelectDocumentTypeBinding? = null

    companion object {
        /**
         * The extra keys written here are the ones onCreate reads back. A null folder id makes
         * onCreate fall back to its empty default.
         */
        fun newIntent(context: Context?, loanFolderId: String?, isOwner: Boolean): Intent {
            val intent = Intent(context, SelectDocumentTypeActivity::class.java)

            intent.putExtra("EXTRA_IS_OWNER", isOwner)
            intent.putExtra("EXTRA_LOAN_FOLDER_ID", loanFolderId)

            return intent
        }
    }

    /**
     * Passes the search text to the adapter's filter, which narrows the document types shown.
     */
    fun applyFilter(filterValue: String?) {
        adapter!!.getFilter().filter(filterValue)
    }

    override fun showDocumentTypes(documentTypes: List<DocumentType>?) {
        // Requires the adapter created in onCreate and a non-null list.
        adapter!!.setItems(documentTypes!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding =
            ActivitySelectDocumentTypeBinding.inflate(layoutInflater)
        setTitle(R.string.select_bucket_title)
        setContentView(binding!!.root)
        initToolbar()

        // Defaults used when the activity has no launch intent or extra: owner mode and an empty folder id.
        var isOwner = true
        var loanFolderId = ""
        if (intent != null) {
            isOwner = intent.getBooleanExtra("EXTRA_IS_OWNER", isOwner)
            loanFolderId = intent.getStringExtra("EXTRA_LOAN_FOLDER_ID") ?: loanFolderId
        }

        // The presenter is created before the adapter exists. It is only started in onStart, after
        // onCreate has set the adapter that showDocumentTypes and applyFilter use.
        setPresenter(DocumentTypePresenterImpl(this, loanFolderId, isOwner))

        val layoutManager = LinearLayoutManager(this)
        binding!!.recyclerView.layoutManager = layoutManager

        val dividerItemDecoration =
            DividerItemDecoration(
                binding!!.recyclerView.context,
                layoutManager.getOrientation()
            )
        binding!!.recyclerView.addItemDecoration(dividerItemDecoration)

        adapter = DocumentTypeAdapter()
        adapter!!.setOnItemClickListener(object : DocumentTypeViewHolder.OnItemClickListener {
            override fun onItemClick(documentType: DocumentType?, position: Int) {
                presenter!!.selectDocumentType(documentType)
            }
        })
        binding!!.recyclerView.adapter = adapter
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menuInflater.inflate(R.menu.search_menu, menu)

        // Each change of the search query refilters the list.
        this.setSearchListener(menu, object : BaseActivity.SearchListener {
            override fun onQueryChanged(newFilter: String?) {
                applyFilter(newFilter)
            }
        })

        return super.onCreateOptionsMenu(menu)
    }

    override fun onStart() {
        super.onStart()

        // Started on every onStart and disposed on every onStop, so it only runs while the
        // activity is visible.
        presenter!!.start()
    }

    override fun onStop() {
        super.onStop()

        presenter!!.dispose()
    }

    fun setPresenter(presenter: DocumentTypePresenter?) {
        this.presenter = presenter
    }

    override fun showLoading(loading: Boolean) {
        // Loading shows both the progress indicator and a blocking dialog, and hiding clears both.
        if (loading) {
            this.showProgress()
            this.showDialog(getString(R.string.please_wait), getString(R.string.loading))
        } else {
            this.hideProgress()
            this.hideDialog()
        }
    }

    override fun showMessage(message: String?) {
        this.showToast(message)
    }

    override fun returnDocumentType(documentType: DocumentType?) {
        // The chosen type goes back under EXTRA_DOCUMENT_TYPE with RESULT_OK, even when it is
        // null.
        val bundle = Bundle()
        bundle.putParcelable("EXTRA_DOCUMENT_TYPE", documentType)

        val intent = Intent()
        intent.putExtras(bundle)

        setResult(Activity.RESULT_OK, intent)
        // The folder's files of the picked type open in the file review.
        val folderId = this.intent.getStringExtra("EXTRA_LOAN_FOLDER_ID")
        // Only the folder currently held by FolderProvider is used, and only if its id matches the
        // one this screen was launched with; otherwise no review opens.
        val folder = FolderProvider.currentFolder()?.takeIf { it.id == folderId }
        // A null document type matches the files whose conditionKey is null. The review starts at
        // the first matching file, index 0.
        val files = folder?.files.orEmpty().filter { it.conditionKey == documentType?.conditionKey }
        if (folder != null && files.isNotEmpty()) FileReviewActivity.start(this, folder, ArrayList(files), 0)
        // The activity finishes whether or not a review was opened.
        finish()
    }

    override fun getViewContext(): Context {
        // Returns the base context rather than the activity itself.
        return baseContext
    }

}
