/*
 * Inflates fragment_file and fills its name, document type and status fields from the stored file.
 * setFile and onViewCreated both call showFile, so whichever runs last decides what is shown.
 */
package io.pridevia.pridevia.presentation.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import io.pridevia.homescout.R
import io.pridevia.pridevia.data.models.LoanFile

/**
 * Shows one loan file. setFile may come before the view exists; the file is then shown once it does.
 */
class FileFragment : Fragment() {

    enum class Mode { SOURCE_ACCOUNT }

    private var file: LoanFile? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_file, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showFile()
    }

    fun setFile(file: LoanFile?, mode: Mode) {
        this.file = file
        showFile()
    }

    private fun showFile() {
        // Returns early while there is no view, leaving the file stored for onViewCreated to show.
        // A null file blanks all three fields.
        val root = view ?: return
        root.findViewById<TextView>(R.id.fileNameTextView).text = file?.name
        root.findViewById<TextView>(R.id.fileTypeTextView).text = file?.documentType
        root.findViewById<TextView>(R.id.fileStatusTextView).text = file?.status?.name
    }

    companion object {
        @JvmStatic
        fun newInstance(): FileFragment = FileFragment()
    }
}
