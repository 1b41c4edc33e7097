package io.pridevia.pridevia.presentation.activities.file

import io.pridevia.pridevia.data.models.LoanFile

/**
 * Shows one file and flips its selected flag on each check click; every flip becomes the result.
 */
class SelectFilePresenter(
    private val view: SelectFileView,
    private val file: LoanFile,
    private var selected: Boolean
) : FilePresenter {

    override fun start() {
        view.showFile(file)
        view.setActivityTitle(file.name)
        view.setFileSelected(selected)
    }

    override fun dispose() {
    }

    override fun onSelectClicked() {
        selected = !selected
        view.setFileSelected(selected)
        view.returnSelectedFile(file, selected)
    }
}
