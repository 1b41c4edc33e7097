/*
 * The screen contract a document-type presenter drives: loading state, messages, the type list,
 * and the chosen type.
 */
package io.pridevia.pridevia.presentation.activities.file

import android.content.Context
import io.pridevia.pridevia.data.models.DocumentType

interface DocumentTypeView {

    fun showLoading(loading: Boolean)

    fun showMessage(message: String?)

    fun showDocumentTypes(documentTypes: List<DocumentType>?)

    fun returnDocumentType(documentType: DocumentType?)

    fun getViewContext(): Context

}
