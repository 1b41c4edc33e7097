package io.pridevia.pridevia.presentation.activities.file

/**
 * What SelectFileActivity asks of its presenter.
 */
interface FilePresenter {

    fun start()

    fun dispose()

    fun onSelectClicked()
}
