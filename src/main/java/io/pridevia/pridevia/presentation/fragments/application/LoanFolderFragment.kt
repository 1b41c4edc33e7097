/*
 * Shows one loan folder: a horizontal row of loan info cards, and a horizontal process bar whose
 * selection swaps the child fragment in the tab content area between a tasks view and a pricing
 * wizard, plus buttons for missing items, new conditions and program labels. The folder arrives as
 * a parcelable argument. It is fetched again in onResume when the shared needsLoanFolderUpdate
 * flag is set, and the current tab is then rebuilt with the new folder. Child fragments report
 * back through the listener interfaces this class implements, while the missing toggle and label
 * text go out through hooks held in the companion object.
 */
package io.pridevia.pridevia.presentation.fragments.application

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvishew.xlog.XLog
import io.reactivex.disposables.Disposable
import io.pridevia.homescout.R
import io.pridevia.pridevia.AppConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.pridevia.pridevia.binding.LoanFolderBinding
import io.pridevia.pridevia.data.models.LoanFolder
import io.pridevia.pridevia.data.remote.service.SurveySubmitter
import io.pridevia.pridevia.data.session.FolderProvider
import io.pridevia.pridevia.ui.adapters.loanfolder.LoanInfoAdapter
import io.pridevia.pridevia.ui.adapters.loanfolder.ProcessAdapter
import io.pridevia.pridevia.ui.dialogs.NewConditionDialog
import io.pridevia.pridevia.presentation.fragments.BaseFragment
import io.pridevia.pridevia.presentation.fragments.applicantform.ApplicationWizardFragment
import io.pridevia.pridevia.presentation.fragments.applicantform.ProgressListener
import io.pridevia.pridevia.presentation.fragments.applicantform.StepRefreshListener
import io.pridevia.pridevia.presentation.fragments.loanfolder.TasksFragment
import java.util.Arrays
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

class LoanFolderFragment : BaseFragment(), ProcessAdapter.Listener, ProgressListener, View.OnClickListener,
    StepRefreshListener, TasksFragment.TabSelectionListener {
   private var binding: LoanFolderBinding?= null
    private var loanInfoAdapter: LoanInfoAdapter? = null
    private var processAdapter: ProcessAdapter? = null
    private var loanFolder: LoanFolder? = null
    /**
     * Holds the child fragment built for each tab name; showTab stores a freshly created fragment
     * here on every call, and resetFragments empties it before a rebuild.
     */
    private val fragments: MutableMap<String, Fragment?> = HashMap()
    /**
     * Either "Task" or "Pricing"; it is set only in onCreate and not when the user switches tabs,
     * so a reload shows the tab chosen at creation again.
     */
    private var currentTab: String = "Task"
    /**
     * State of the missing toggle; btnMissing flips it and refresh clears it.
     */
    private val missingSelected = AtomicBoolean(false)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read only while no folder is held. A process value of 1 opens Pricing, any
        // other value opens Task, and a missing key keeps the Task default.
        if (loanFolder == null && arguments != null) {
            loanFolder = arguments!!.getParcelable("loan_folder")
            if (arguments!!.containsKey("process")) {
                currentTab = if (arguments!!.getInt("process") == 1) "Pricing" else "Task"
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated without the container; the returned root is attached by the
        // fragment framework.
        this.binding = LoanFolderBinding.inflate(LayoutInflater.from(context))
        initViews()
        return binding!!.root
    }

    /**
     * Order matters: processAdapter must exist before showTab, which calls selectPosition on it,
     * and loanFolder must already be non-null from the arguments.
     */
    fun initViews() {
        binding!!.rvLoanInfo.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        loanInfoAdapter = LoanInfoAdapter(this.loanFolder!!, 3, true)
        // The adapter's own busy events are fed straight back into its busy state.
        loanInfoAdapter!!.setBusyListener(
            LoanInfoAdapter.BusyListener { busy: Boolean ->
                loanInfoAdapter!!.setBusy(busy)
            })

        binding!!.rvLoanInfo.adapter = loanInfoAdapter
        binding!!.rvLoanProcess.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // Process bar labels come from a string array; showTab assumes position 0 is Task and
        // position 1 is Pricing.
        val processItems =
            Arrays.asList(*resources.getStringArray(R.array.loan_process_items))
        processAdapter = ProcessAdapter(processItems)
        processAdapter!!.setListener(this)
        binding!!.btnMissing.setOnClickListener(this)
        binding!!.rvLoanProcess.adapter = processAdapter
        showTab(currentTab)
        binding!!.loadPrograms.setOnClickListener(this)
        binding!!.btnNewCondition.setOnClickListener(this)
    }

    fun setMissingVisible(show: Boolean) {
        if (!show) {
            binding!!.btnMissing.visibility = View.GONE
        } else {
            binding!!.btnMissing.visibility = View.VISIBLE
        }
    }

    /**
     * Progress callback from the wizard: the missing button is visible exactly while busy is true.
     */
    override fun setBusy(busy: Boolean) {
        setMissingVisible(busy)
    }

    /**
     * Each call builds a new child for the tab, adjusts the buttons, highlights the bar item and
     * replaces the tab content. A name other than "Pricing" or "Task" leaves fragment null, so
     * nothing changes.
     */
    private fun showTab(tab: String) {
        var fragment: Fragment? = null
        when (tab) {
            "Pricing" -> {
                fragment = fragments.get("Pricing")
                fragment = ApplicationWizardFragment.newInstance(loanFolder)
                fragments.put("Pricing", fragment)
                binding!!.buttonLinearLayout.visibility = View.VISIBLE
                binding!!.btnNewCondition.visibility = View.GONE
                processAdapter!!.selectPosition(1)
            }
            "Task" -> {
                // The task tab hides the button row and the missing button; the new condition
                // button then follows the app mode.
                fragment = TasksFragment.newInstance(loanFolder)
                fragments.put("Task", fragment)
                binding!!.buttonLinearLayout.visibility = View.GONE
                binding!!.btnMissing.visibility = View.GONE
                updateNewConditionVisibility()
                processAdapter!!.selectPosition(0)
            }
        }

        if (fragment != null) {
            val transaction =  childFragmentManager.beginTransaction()
            transaction.replace(R.id.tabcontent, fragment)
            transaction.commit()
        }
    }

    /**
     * The milestone string is used as the tab name, so it must be "Pricing" or "Task" to switch
     * anything.
     */
    override fun onMilestoneSelected(milestone: String, position: Int) {
        processAdapter!!.selectPosition(position)
        showTab(milestone)
    }

    /**
     * Runs for every child attach and registers this instance again as the class-level listener of
     * both child fragment types.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        TasksFragment.setTabListener(this)
        ApplicationWizardFragment.setProgressListener(this)
        ApplicationWizardFragment.setRefreshListener(this)
    }

    /**
     * Missing toggle: the flag is flipped, the new value is sent to missingListener, and the
     * button's checked state is set to match; for example, false becomes true,
     * onMissingChanged(true) fires and the button shows as checked.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnMissing ->                 // Missing floaty button
                if (missingSelected.get()) {
                    missingSelected.set(false)
                    missingListener!!.onMissingChanged(missingSelected.get())
                    binding!!.btnMissing.isChecked = false
                } else {
                    missingSelected.set(true)
                    missingListener!!.onMissingChanged(missingSelected.get())
                    binding!!.btnMissing.isChecked = true
                }
            R.id.btnNewCondition -> {
                val newConditionDialog = NewConditionDialog.newInstance(this.loanFolder)
                val ft = activity!!.supportFragmentManager
                newConditionDialog.show(ft, "NewConditionDialogFragment")
            }
            // Each tap replaces the button text with the label the bound provider returns.
            R.id.loadPrograms ->
                binding!!.loadPrograms.text = nextLabelProvider!!.nextLabel
        }
    }

    /**
     * Clears the missing toggle without notifying missingListener.
     */
    override fun refresh() {
        missingSelected.set(false)
        binding!!.btnMissing.isChecked = false
    }

    override fun showLoading() {
        showMessage(R.string.loading);
    }

    override fun onResume() {
        XLog.tag(TAG).d("onResume needToUpdateLoanFolder_ $needsLoanFolderUpdate")
        super.onResume()

        // The shared flag is consumed once: it is cleared before loading, so a later resume does
        // not fetch again unless something sets it again.
        if (needsLoanFolderUpdate)
        {
            needsLoanFolderUpdate = false
            XLog.tag(TAG).d("updateLoanFolder!")
            loadLoanFolder()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Fetches the folder again by its id; retry(1) resubscribes once after an error, so up to two
     * fetch attempts happen before the error handler runs. Results are observed on the main
     * thread, where the views are touched.
     */
    fun loadLoanFolder() {
        showLoading()

        // On success loanFolder is replaced, the fragment map is emptied and the current tab is
        // shown again. Loading is hidden on success, error and completion alike.
        val loanFolderDisposable: Disposable = SurveySubmitter.fetchLoanFolder(
            loanFolder!!.folderId()).retry(1).observeOn(AndroidSchedulers.mainThread()).subscribe(
            { loanFolderParam: LoanFolder? ->
                this.loanFolder = loanFolderParam;
                FolderProvider.setCurrentFolder(loanFolderParam)
                resetFragments();
                hideLoading()
            },
            { err: Throwable? ->
                hideLoading()
                XLog.tag(TAG).e("onError", err) },
            {
                hideLoading() })
        // The subscription is kept in compositeDisposable so it can be disposed together with the
        // other subscriptions held there.
        compositeDisposable!!.add(loanFolderDisposable)
    }

    /**
     * Empties the tab map and rebuilds currentTab so the new child gets the refreshed loanFolder.
     */
    private fun resetFragments() {
        clearFragments();
        showTab(currentTab)
    }

    // clear all fragments
    private fun clearFragments(){
        fragments.clear();
    }

    fun updateNewConditionVisibility() {
        // If its a borrower view, hide the New Condition Button
        if (AppConfig.getMode() === AppConfig.AppMode.MODE_BORROWER) {
            binding!!.btnNewCondition.visibility = View.GONE
        } else {
            binding!!.btnNewCondition.visibility = View.VISIBLE
        }
    }

    /**
     * Only the checklist tab can show the new condition button, and then only outside borrower
     * mode; any other tab hides it.
     */
    override fun onTabSelected(tab: String) {
        if (tab == "CHECKLIST_TAB") {
            updateNewConditionVisibility()
        } else {
            binding!!.btnNewCondition.visibility = View.GONE
        }
    }

    interface OnMissingToggleListener {
        fun onMissingChanged(missing: Boolean?)
    }

    companion object {
        private val TAG = LoanFolderFragment::class.java.simpleName
        /**
         * Companion fields are shared by every instance of this fragment; each bind call
         * overwrites the previous value, and onClick expects both hooks to be bound before their
         * buttons are tapped.
         */
        var missingListener: OnMissingToggleListener? = null
        var nextLabelProvider: NextLabelProvider? = null
        var needsLoanFolderUpdate = false

        fun bindMissingListener(registerListener: OnMissingToggleListener?) {
            missingListener = registerListener
        }

        fun bindNextLabelProvider(labelProvider: NextLabelProvider?) {
            nextLabelProvider = labelProvider
        }

        /**
         * The folder is passed as a parcelable argument that onCreate reads back under the same
         * key.
         */
        fun newInstance(loanFolder: LoanFolder?): LoanFolderFragment {
            val args = Bundle()
            args.putParcelable("loan_folder", loanFolder)
            val fragment = LoanFolderFragment()
            fragment.arguments = args

            return fragment
        }
    }
}
