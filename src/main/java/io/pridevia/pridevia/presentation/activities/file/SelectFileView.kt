/*
 * SelectFilePresenter calls showFile, setActivityTitle and setFileSelected in start. On each
 * toggle it calls setFileSelected and then returnSelectedFile.
 */
package io.pridevia.pridevia.presentation.activities.file

import android.content.Context
import io.pridevia.pridevia.data.models.LoanFile

/**
 * Screen side of file selection; SelectFileActivity implements it.
 */
interface SelectFileView {

    fun showFile(file: LoanFile?)

    fun setActivityTitle(title: String?)

    fun setFileSelected(selected: Boolean)

    fun returnSelectedFile(file: LoanFile?, selected: Boolean)

    fun getViewContext(): Context
}
