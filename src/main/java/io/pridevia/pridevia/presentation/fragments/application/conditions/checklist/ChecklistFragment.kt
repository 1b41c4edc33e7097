/*
 * Builds its screen in code: three filter radio buttons above a progress bar and a scrolling list.
 * QuotePresenter does the loading and calls back through QuoteView. The presenter is made in
 * onCreate, asked to load once the view exists, and destroyed in onDestroy before the base class
 * disposes its subscriptions. showMilestones rebuilds the list on every call, and a tap on a
 * condition is dispatched by its kind.
 */
package io.pridevia.pridevia.presentation.fragments.application.conditions.checklist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import io.pridevia.homescout.R
import io.pridevia.pridevia.data.model.conditions.Condition
import io.pridevia.pridevia.data.model.user.ContactInfo
import io.pridevia.pridevia.data.models.LoanFolder
import io.pridevia.pridevia.data.models.survey.Survey
import io.pridevia.pridevia.data.models.task.Milestone
import io.pridevia.pridevia.data.models.task.StatefulTask
import io.pridevia.pridevia.data.models.task.Task
import io.pridevia.pridevia.presentation.activities.survey.SurveyActivity
import io.pridevia.pridevia.presentation.fragments.BaseFragment
import io.pridevia.pridevia.presentation.fragments.application.LoanFolderFragment
import io.pridevia.pridevia.presentation.utils.TaskRouter
import io.pridevia.pridevia.quote.QuotePresenter
import io.pridevia.pridevia.quote.contract.QuoteView

/**
 * The conditions of one contact, by milestone, filtered as open / under review / complete. A tap
 * on a condition opens its task: a survey, the document-type picker or an external quote.
 */
class ChecklistFragment : BaseFragment(), QuoteView {

    companion object {
        private const val ARG_CONTACT = "contact"

        @JvmStatic
        fun newInstance(loanFolder: LoanFolder?, contact: ContactInfo?): ChecklistFragment {
            val fragment = ChecklistFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("loan_folder", loanFolder)
                putParcelable(ARG_CONTACT, contact)
            }
            return fragment
        }
    }

    /**
     * Starts from the arguments and is replaced by showLoanFolder, so later task launches use the
     * folder the presenter delivered.
     */
    private var loanFolder: LoanFolder? = null
    private lateinit var presenter: QuotePresenter
    private lateinit var progress: ProgressBar
    private lateinit var list: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loanFolder = requireArguments().getParcelable("loan_folder")
        presenter = QuotePresenter(this, loanFolder, context)
        presenter.onCreate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val filters = RadioGroup(context)
        filters.orientation = RadioGroup.HORIZONTAL
        // The order of these labels is the index passed to setFilterMode: 0 open, 1 under review,
        // 2 complete.
        for (label in intArrayOf(R.string.filter_open, R.string.filter_reviewing, R.string.filter_complete)) {
            filters.addView(RadioButton(context).apply { setText(label) })
        }
        (filters.getChildAt(0) as RadioButton).isChecked = true
        filters.setOnCheckedChangeListener { group, checkedId ->
            presenter.setFilterMode(group.indexOfChild(group.findViewById(checkedId)))
        }
        // progress and list exist only after onCreateView, so presenter callbacks that touch them
        // must come after it.
        progress = ProgressBar(context)
        list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        val scroll = ScrollView(context)
        scroll.addView(list)
        root.addView(filters)
        root.addView(progress)
        root.addView(scroll)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts only once the view exists, because the callbacks write into progress and
        // list.
        presenter.loadQuote(loanFolder?.id(), requireArguments().getParcelable(ARG_CONTACT))
    }

    override fun onDestroy() {
        // The presenter is destroyed before super.onDestroy disposes the fragment's subscriptions.
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun showLoading(loading: Boolean) {
        progress.visibility = if (loading) View.VISIBLE else View.GONE
    }

    override fun showLoanFolder(loanFolder: LoanFolder) {
        this.loanFolder = loanFolder
    }

    override fun showMilestones(milestones: ArrayList<Milestone>) {
        // Old rows are removed first, so each call shows only the milestones it is given.
        list.removeAllViews()
        val padding = resources.getDimensionPixelSize(R.dimen.folder_padding)
        // An empty list gets a placeholder row, and the loop below then adds nothing.
        if (milestones.isEmpty()) {
            list.addView(TextView(requireContext()).apply { setText(R.string.no_conditions) })
        }
        for (milestone in milestones) {
            list.addView(TextView(requireContext()).apply {
                text = milestone.name
                setTypeface(typeface, android.graphics.Typeface.BOLD)
                setPadding(padding, padding, padding, 0)
            })
            for (condition in milestone.conditions.orEmpty()) {
                list.addView(TextView(requireContext()).apply {
                    // A null status shows as an empty string.
                    text = getString(R.string.condition_row, condition.name, condition.status?.name.orEmpty())
                    // Double left padding indents each condition under its milestone header.
                    setPadding(padding * 2, padding, padding, padding)
                    setOnClickListener { openTask(condition) }
                })
            }
        }
    }

    private fun openTask(condition: Condition) {
        // Kinds other than these three ignore the tap.
        when (condition.kind) {
            // Survey conditions are fetched through the presenter rather than opened directly.
            Task.Kind.SURVEY -> presenter.loadSurvey(condition)
            Task.Kind.DOCUMENT -> {
                // LoanFolderFragment's shared flag is set before the task opens; showSurvey sets
                // it the same way.
                LoanFolderFragment.needsLoanFolderUpdate = true
                // The condition is passed as the only task, with its id as the task to open.
                TaskRouter.openTasks(requireActivity(), loanFolder, listOf<Task>(condition), condition.id())
            }
            Task.Kind.EXTERNAL_QUOTE -> askQuoteLink()
            else -> {}
        }
    }

    /** The external quote is read from the link the user enters. */
    private fun askQuoteLink() {
        val link = EditText(requireContext())
        link.setHint(R.string.external_quote_link)
        // The field is read when OK is pressed, so the text typed last is sent. Cancel sends
        // nothing.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.external_quote)
            .setView(link)
            .setPositiveButton(R.string.ok) { _, _ -> presenter.loadExternalQuotes(link.text.toString(), null) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Shows the presenter's quote text in a dialog with a single OK button.
     */
    override fun showExternalQuote(quote: String) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.external_quote)
            .setMessage(quote)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun showSurvey(survey: Survey, task: StatefulTask?, fromBorrower: Boolean) {
        LoanFolderFragment.needsLoanFolderUpdate = true
        // task is asserted non-null, so the presenter must pass a task with every survey it hands
        // over here.
        SurveyActivity.startWithTask(requireContext(), survey, task!!, fromBorrower, loanFolder)
    }
}
