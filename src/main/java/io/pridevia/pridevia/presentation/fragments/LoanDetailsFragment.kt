/*
 * Builds its layout in code: a vertical LinearLayout inside a ScrollView, with one padded TextView
 * for each loanData entry, formatted through detail_row. newInstance puts the folder in the
 * arguments under "loan_folder".
 */
package io.pridevia.pridevia.presentation.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import io.pridevia.homescout.R
import io.pridevia.pridevia.data.models.LoanFolder

/**
 * The folder's loan data, one "label: value" row each.
 */
class LoanDetailsFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(loanFolder: LoanFolder?): LoanDetailsFragment {
            val fragment = LoanDetailsFragment()
            fragment.arguments = Bundle().apply { putParcelable("loan_folder", loanFolder) }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(requireContext())
        list.orientation = LinearLayout.VERTICAL
        val padding = resources.getDimensionPixelSize(R.dimen.folder_padding)
        // A null folder or null loanData gives an empty list rather than an error.
        val loanFolder = requireArguments().getParcelable<LoanFolder>("loan_folder")
        for ((label, value) in loanFolder?.loanData.orEmpty()) {
            list.addView(TextView(requireContext()).apply {
                text = getString(R.string.detail_row, label, value)
                setPadding(padding, padding, padding, padding)
            })
        }
        return ScrollView(requireContext()).apply { addView(list) }
    }
}
