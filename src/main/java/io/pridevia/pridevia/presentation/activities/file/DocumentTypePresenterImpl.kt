/*
 * start shows loading, fetches the document types for loanFolderId, and on the main thread hides
 * loading and gives the list to the view, first adding a message when the list is empty. Errors
 * are turned into text by InputValidator. selectDocumentType passes the pick, which may be null,
 * straight back to the view.
 */
package io.pridevia.pridevia.presentation.activities.file

import io.pridevia.homescout.R
import io.pridevia.pridevia.data.models.DocumentType
import io.pridevia.pridevia.data.network.api.BaseApiV2Manager
import io.pridevia.pridevia.presentation.utils.InputValidator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Loads the folder's document types from the server and hands the picked one back to the view.
 */
class DocumentTypePresenterImpl(
    private val view: DocumentTypeView,
    private val loanFolderId: String,
    isOwner: Boolean
) : DocumentTypePresenter {

    private var disposables = CompositeDisposable()

    override fun start() {
        // A new CompositeDisposable is made on each start because a disposed one disposes anything
        // added to it, so a start after dispose can still load.
        disposables = CompositeDisposable()
        view.showLoading(true)
        disposables.add(BaseApiV2Manager.getDocumentTypes(loanFolderId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ types ->
                view.showLoading(false)
                if (types.isEmpty()) {
                    view.showMessage(view.getViewContext().getString(R.string.no_document_types))
                }
                // The list is passed on even when it is empty, after the message.
                view.showDocumentTypes(types)
            }, { throwable ->
                view.showLoading(false)
                view.showMessage(InputValidator.toMessage(view.getViewContext(), throwable))
            }))
    }

    override fun dispose() {
        disposables.dispose()
    }

    override fun selectDocumentType(documentType: DocumentType?) {
        view.returnDocumentType(documentType)
    }
}
