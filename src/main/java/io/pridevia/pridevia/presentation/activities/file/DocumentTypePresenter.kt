package io.pridevia.pridevia.presentation.activities.file

import io.pridevia.pridevia.data.models.DocumentType

/**
 * What SelectDocumentTypeActivity asks of its presenter.
 */
interface DocumentTypePresenter {

    fun start()

    fun dispose()

    fun selectDocumentType(documentType: DocumentType?)
}
