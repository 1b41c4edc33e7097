/*
 * A dialog fragment that builds its form in code: an EditText for the condition name and a spinner
 * listing the folder's participants in their list order. The Add button gets its handler only
 * after the dialog is shown, so a tap does not close the dialog. Each accepted tap sends a
 * DOCUMENT condition marked OPEN for the chosen participant through BaseApiV2Manager.addCondition.
 * On success, every LoanFolderFragment in the parent fragment manager reloads and the dialog
 * closes. On failure, the error is logged and shown as a toast while the dialog stays open.
 * Pending requests are disposed in onDestroy.
 */
package io.pridevia.pridevia.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.elvishew.xlog.XLog
import io.pridevia.homescout.R
import io.pridevia.pridevia.data.model.conditions.Condition
import io.pridevia.pridevia.data.models.LoanFolder
import io.pridevia.pridevia.data.models.task.Task
import io.pridevia.pridevia.data.network.api.BaseApiV2Manager
import io.pridevia.pridevia.presentation.fragments.application.LoanFolderFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Adds a condition (a document to provide) for one of the folder's participants on the server,
 * then reloads the shown loan folder.
 */
class NewConditionDialog : DialogFragment() {

    companion object {
        private val TAG = NewConditionDialog::class.java.simpleName

        @JvmStatic
        fun newInstance(loanFolder: LoanFolder?): NewConditionDialog {
            val dialog = NewConditionDialog()
            // The folder travels in the fragment's arguments as a Parcelable, so it is still there
            // when the fragment is recreated.
            dialog.arguments = Bundle().apply { putParcelable("loan_folder", loanFolder) }
            return dialog
        }
    }

    private val disposables = CompositeDisposable()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // newInstance must be given a non-null folder; a null one makes this line throw
        // NullPointerException.
        val loanFolder = requireArguments().getParcelable<LoanFolder>("loan_folder")!!
        // Null participants are treated as an empty list; the spinner is then empty, and Add does
        // nothing.
        val participants = loanFolder.participants.orEmpty()
        val name = EditText(requireContext())
        name.setHint(R.string.condition_name)
        val assignee = Spinner(requireContext())
        assignee.adapter = ArrayAdapter(requireContext(), R.layout.spinner_item_single_line,
            participants.map { it.displayName })
        val content = LinearLayout(requireContext())
        content.orientation = LinearLayout.VERTICAL
        content.addView(name)
        content.addView(assignee)

        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.new_condition)
            .setView(content)
            .setPositiveButton(R.string.add, null)
            .setNegativeButton(R.string.cancel, null)
            .create()
        // The button is wired after show so that the dialog stays open until the server answers.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // A blank name, or a folder with no participants to assign, makes the tap do
                // nothing and leaves the dialog open.
                if (name.text.isBlank() || participants.isEmpty()) return@setOnClickListener
                // The name is trimmed before sending, so "  W-2 " becomes "W-2".
                val condition = Condition(name.text.toString().trim(), Task.Kind.DOCUMENT,
                    participants[assignee.selectedItemPosition].id)
                condition.status = Condition.Status.OPEN
                // observeOn brings the result back to the main thread, where the fragment and its
                // views may be touched.
                disposables.add(BaseApiV2Manager.addCondition(loanFolder.id(), condition)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ onConditionAdded() }, { e ->
                        XLog.tag(TAG).e("addCondition", e)
                        // Shows the error's message, or an empty text when it has none; the dialog
                        // stays open so the user can try again.
                        Toast.makeText(requireContext(), e.message.orEmpty(), Toast.LENGTH_LONG).show()
                    }))
            }
        }
        return dialog
    }

    private fun onConditionAdded() {
        // Only LoanFolderFragment instances in the same parent fragment manager are asked to
        // reload.
        parentFragmentManager.fragments.filterIsInstance<LoanFolderFragment>().forEach { it.loadLoanFolder() }
        dismiss()
    }

    override fun onDestroy() {
        // Disposing drops any request still in flight, so its callbacks do not reach a destroyed
        // fragment.
        disposables.dispose()
        super.onDestroy()
    }
}
