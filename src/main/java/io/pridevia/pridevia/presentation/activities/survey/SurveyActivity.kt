/*
 * Hosts a survey as the passive view of a SurveyPresenter. It renders one SectionView per survey
 * group inside a scrolling vertical layout, and each section is found again later by a tag equal
 * to its group name. Clicks, back presses, menu choices and results from started activities are
 * passed on to the presenter. onCreate reads the launch extras, prefills the current task of the
 * chain, and builds the presenter either from a Survey extra or from saved state. Presenter state
 * is saved and restored as a Bundle under one key. The activity also recomputes the linked
 * purchase-price, down-payment and loan-amount fields of the first section, between PricerSettings
 * recalculation calls.
 */
package io.pridevia.pridevia.presentation.activities.survey

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.elvishew.xlog.XLog
import io.pridevia.homescout.R
import io.pridevia.pridevia.data.session.FolderProvider
import io.pridevia.pridevia.data.session.PricerSettings
import io.pridevia.pridevia.data.models.LoanFolder
import io.pridevia.pridevia.data.models.survey.Survey
import io.pridevia.pridevia.data.models.survey.SurveyElement
import io.pridevia.pridevia.data.models.survey.SurveyGroup
import io.pridevia.pridevia.data.models.task.Task
import io.pridevia.pridevia.presentation.activities.MainActivity
import io.pridevia.pridevia.presentation.activities.base.BaseActivity
import io.pridevia.pridevia.presentation.utils.TaskPrefiller
import io.pridevia.pridevia.presentation.utils.TaskRouter
import io.pridevia.pridevia.presentation.views.NeonInlineField
import io.pridevia.pridevia.presentation.views.loanfields.ElementListener
import io.pridevia.pridevia.presentation.views.loanfields.SectionView
import org.joda.time.DateTime
import java.text.DecimalFormat

/**
 * Serves as the presenter's view, as the click listener for the next button, and as the touch
 * listener for the scroll view.
 */
class SurveyActivity : BaseActivity(), SurveyView, View.OnClickListener, View.OnTouchListener {

    /**
     * Smoothly scrolls so that the target's top edge meets the top of the scroll view. A null
     * target does nothing.
     */
    fun scrollToView(targetView: View?) = scrollViewToChild(contentScrollView, targetView)

    /**
     * Pairs the base progress indicator with "please wait / loading" text, and false hides both.
     */
    override fun showProgress(isLoading: Boolean) {
        if (isLoading) {
            showProgress()
            setProgressText(getString(R.string.please_wait), getString(R.string.loading))
        } else {
            hideProgress()
            hideProgressText()
        }
    }

    override fun setButtonText(text: String?) {
        nextButton.text = text
    }

    override fun scrollToTop() {
        contentScrollView.scrollTo(0, 0)
    }

    override fun setPresenter(presenter: SurveyPresenter) {
        this.presenter = presenter
    }

    /**
     * Replaces the section that has the same tag with a freshly built one in the same slot, then
     * forces it visible.
     */
    override fun refreshGroup(group: SurveyGroup?, listener: ElementListener?, editMode: Int, startedDate: DateTime?, loanId: String?) {
        val sectionView = SectionView(this, group, editMode, startedDate, listener, loanId)

        // The group name becomes the tag that every later lookup uses, and a null group throws
        // here.
        sectionView.tag = group!!.name

        val oldView = contentLayout.findViewWithTag<View>(group.name)
        // If no child has the tag, indexOfChild gives -1, and addView with index -1 appends the
        // new section at the end.
        val index = contentLayout.indexOfChild(oldView)

        contentLayout.removeView(oldView)
        contentLayout.removeView(sectionView)
        contentLayout.addView(sectionView, index)

        setGroupVisible(group.name, true)
    }

    /**
     * The as? cast makes an unknown group name, or a view that is not a section, a no-op.
     */
    override fun markElementValid(groupName: String?, index: Int, elementName: String?, valid: Boolean) {
        (contentLayout.findViewWithTag<View>(groupName) as? SectionView)?.markElementValid(elementName, index, valid)
    }

    /**
     * Dropdowns are marked through the same path as other elements.
     */
    override fun markDropdownValid(groupName: String?, index: Int, elementName: String?, valid: Boolean) =
        markElementValid(groupName, index, elementName, valid)

    /**
     * GONE removes the section from layout, so the sections below move up. Unknown names are
     * ignored.
     */
    override fun setGroupVisible(groupName: String?, visible: Boolean) {
        val viewGroup: SectionView? = contentLayout.findViewWithTag(groupName)
        if (viewGroup != null) {
            viewGroup.visibility = if (visible) View.VISIBLE else View.GONE
            Log.i("a","a")
        }
    }

    /**
     * After this, tag lookups find nothing until bindGroup adds sections again.
     */
    override fun clearElements() {
        contentLayout.removeAllViews()
    }

    /**
     * Appends sections in call order, so they appear in the order the presenter binds them.
     */
    override fun bindGroup(group: SurveyGroup?, listener: ElementListener?, editMode: Int, startDate: DateTime?, loanId: String?) {
        val sectionView = SectionView(this, group, editMode, startDate, listener, loanId)

        sectionView.tag = group!!.name
        contentLayout.addView(sectionView)
    }

    override fun applyElementValue(groupName: String?, element: SurveyElement?, position: Int, value: String?, enabled: Boolean) {

        // This is a hard cast, unlike markElementValid, so an unknown group name throws.
        val group = contentLayout.findViewWithTag<View>(groupName) as SectionView

        group.setElementValue(element!!, position, value, enabled)
    }

    override fun setGroupFieldValue(groupName: String?, position: Int, value: String?, enabled: Boolean) {

        // This is also a hard cast. Only the position and enabled state reach the section's
        // updateGroupState.
        val group = contentLayout.findViewWithTag<View>(groupName) as SectionView

        group.updateGroupState(group, position, enabled)
    }

    /**
     * Sets both the on-screen heading and the activity title.
     */
    override fun setPageTitle(pageTitle: String?) {
        pageTitleTextView.text = pageTitle
        title = pageTitle

    }


    override fun setButtonEnabled(isEnabled: Boolean) {
        nextButton.isEnabled = isEnabled
    }

    override fun showMessage(text: String?) {
        displayMessage(text)
    }

    /**
     * Hides this activity's own button row after the base class's handling.
     */
    override fun hideButtonLayout() {
        super.hideButtonLayout()
        buttonLayout.visibility = View.GONE
    }

    override fun startForResult(intent: Intent?) {
        // Results return through onActivityResult with this same request code.
        this.startActivityForResult(intent, REQUEST_CODE_START_ACTIVITY_FOR_RESULT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        XLog.tag(TAG).d("onActivityResult " + requestCode)

        // Only successful results for this request code reach the presenter, as the choice
        // extracted by SelectChoiceActivity. Cancelled results are dropped.
        if (requestCode == REQUEST_CODE_START_ACTIVITY_FOR_RESULT && resultCode == Activity.RESULT_OK) {
            presenter.onElementResult(SelectChoiceActivity.getSelectedChoice(data))
        }
    }

    override fun goHome(loanFolder: LoanFolder?) {
        XLog.tag(TAG).d("goHome")
        MainActivity.start(this, loanFolder)
    }

    override fun close() {
        XLog.tag(TAG).d("closeView")
        finish()
    }

    override fun openTask(tasks: List<Task?>?, taskId: String?, loanFolder: LoanFolder?) {
        // Null task entries are filtered out before routing, and then this screen finishes.
        TaskRouter.openTasks(this, loanFolder, tasks.orEmpty().filterNotNull(), taskId)
        finish()
    }

    // LIFE CYCLE

    override fun finish() {
        super.finish()
        XLog.tag(TAG).d("finish")
    }

    /**
     * Views are bound before the presenter is created, and the presenter drives the content from
     * onStart.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_survey)

        contentLayout = findViewById(R.id.contentLayout)
        nextButton = findViewById(R.id.nextButton)
        pageTitleTextView = findViewById(R.id.pageTitleTextView)
        contentScrollView = findViewById(R.id.contentScrollView)
        buttonLayout = findViewById(R.id.buttonLinearLayout)
        contentScrollView.setOnTouchListener(this)
        initBaseViews()

        val survey = intent.getParcelableExtra<Survey>(EXTRA_SURVEY)
        val isEditable = intent.getBooleanExtra(EXTRA_IS_EDITABLE, false)
        // The task chain and loan folder extras must be present and non-null, or !! throws.
        val taskChain = intent.getParcelableArrayListExtra<Task>(EXTRA_TASK_CHAIN)!!
        // Defaults to -1 when the extra is absent.
        val chainIndex = intent.getIntExtra(EXTRA_CHAIN_INDEX, -1)
        val loanFolder = intent.getParcelableExtra<LoanFolder>(EXTRA_LOAN_FOLDER)!!
        val isChain = intent.getBooleanExtra(EXTRA_IS_IN_CHAIN, false)

        // Prefills the chain task at chainIndex when the chain is larger than the index. For
        // example, startWithTask sends a one-task chain with index 0, and 1 > 0 prefills task 0.
        // The contact info from FolderProvider must be non-null.
        if (taskChain.size > chainIndex) {
            val contactInfo = FolderProvider.getContactInfo()!!
            TaskPrefiller.prefill(this, contactInfo, taskChain[chainIndex]!!)
        }

        // A Survey extra takes precedence. Without one, the presenter is rebuilt from the saved
        // presenter bundle.
        if (survey != null) {
            // show survey
            setPresenter(SurveyPresenterImpl(this, survey, isEditable, taskChain, chainIndex, loanFolder, isChain))
        } else if (savedInstanceState != null) {
            // restore survey
            setPresenter(SurveyPresenterImpl(this,
                    savedInstanceState.getBundle(EXTRA_PRESENTER_STATE)))
        }


        nextButton.setOnClickListener(this)
    }

    override fun onStart() {
        super.onStart()
        // Runs every time the activity becomes visible, after onCreate has assigned the presenter.
        presenter.onStart()
    }

    override fun onDestroy() {
        // The presenter is notified before the base class tears the activity down.
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Runs after onCreate, so the state goes into the presenter that onCreate built.
        presenter.restoreState(savedInstanceState.getBundle(EXTRA_PRESENTER_STATE))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Guarded because the presenter is assigned in only one of onCreate's two branches.
        if (this::presenter.isInitialized) {
            outState.putBundle(EXTRA_PRESENTER_STATE, presenter.getState())
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * A back press first closes the first section found with a visible autocomplete list. Only
     * when none is showing does the presenter handle back.
     */
    override fun onBackPressed() {
        XLog.tag(TAG).d("onBackPressed")
        val childCount = contentLayout.childCount
        for (i in 0 until childCount) {
            val child = contentLayout.getChildAt(i)
            if (child is SectionView) {
                if (child.isAutocompletePredictionsVisible()) {
                    XLog.tag(TAG).d("isAutocompletePredictionsVisible true")
                    child.hideAutocompletePredictions()
                    return
                }
            }
        }

        presenter.onBackClicked()
    }

    override fun onContentShown() {
        super.onContentShown()
        // Shows the button row 100 ms after the content appears, posted to the current thread's
        // looper.
        Handler().postDelayed({ buttonLayout.visibility = View.VISIBLE }, 100)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.nextButton -> presenter.onNextClicked()
        }
    }

    /**
     * A worked example: a field at top 40 inside a section at top 300, inside the content layout
     * at top 0, gives y = 340, and the view scrolls there.
     */
    private fun scrollViewToChild(scrollView: ScrollView, childView: View?) {
        if (childView != null) {
            val childOffset = Point()
            accumulateOffset(scrollView, childView.parent, childView, childOffset)
            scrollView.smoothScrollTo(0, childOffset.y)
        }
    }

    /**
     * Recursively adds each view's left/top relative to its parent while climbing the tree until
     * the parent is the ancestor. Each parent on the way must be a ViewGroup, and the chain must
     * reach the ancestor.
     */
    private fun accumulateOffset(ancestor: ViewGroup?, parent: ViewParent, descendant: View, accumulatedOffset: Point) {
        val parentView = parent as ViewGroup

        accumulatedOffset.x += descendant.left
        accumulatedOffset.y += descendant.top

        if (parentView != ancestor) {
            accumulateOffset(ancestor, parentView.parent, parentView, accumulatedOffset)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.survey_menu, menu)
        // The exit item's visibility follows exitMenuVisible.
        menu.findItem(R.id.action_exit).isVisible = exitMenuVisible
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Exit goes to the presenter, and super still handles every item.
        if (item.itemId == R.id.action_exit) {
            presenter.onCloseClicked()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Gives the presenter this activity as its Context.
     */
    override fun context() = this

    override fun applyGroupValue(groupName: String?, index: Int, value: String?, isActive: Boolean) {
        val count = contentLayout.getChildCount()
        if (count > 0) {
            for (view in 0..(count-1)) {
                contentLayout.getChildAt(view)
                Log.i("a","a")
            }
        }
        // This is a hard cast, so an unknown group name throws.
        val group = contentLayout.findViewWithTag<View>(groupName) as SectionView

        // Sections whose tag contains "declaration" or "currentAddressIsMailing" get only an
        // enabled-state update. All others get the value applied, which must be non-null.
        if(group.tag.toString().contains("declaration") || group.tag.toString().contains("currentAddressIsMailing")){
           group.updateGroupState(group,index,isActive)
        } else{
            group.applyValue(value!!,index,isActive)
        }

    }

    /**
     * Keeps four linked fields of the first section consistent after one of them changes: purchase
     * price, down-payment budget, down-payment percent and loan amount. The fields are found by
     * tags ending in 0. Amounts are parsed by stripping "$" and ",".
     */
    override fun recalculateLoanFields(groupName: String?, index: Int, elementName: String?, isActive: Boolean, value: String?) {
        val count = contentLayout.getChildCount()

        if (count > 0) {
            val txtPurchasePrice: NeonInlineField?
            val txtDownPayment: NeonInlineField?
            val txtBudget: NeonInlineField?
            val txtPercent: NeonInlineField?
            if (count > 0) {
                // Paired with setRecalculating(false) at the end of this method, around the
                // programmatic setText calls.
                PricerSettings.getInstance()!!.beginRecalculation()
                val group = contentLayout.getChildAt(0)!!

                txtPurchasePrice = group.findViewWithTag<NeonInlineField>("estimatedPurchasePrice0")
                txtBudget = group.findViewWithTag<NeonInlineField>("downPaymentBudget0")
                txtPercent = group.findViewWithTag<NeonInlineField>("downPaymentPercent0")
                txtDownPayment = group.findViewWithTag<NeonInlineField>("downPaymentLoanAmount0")

            } else {
                txtDownPayment = null
                txtBudget = null
                txtPercent = null
                txtPurchasePrice = null
            }

            // The branch is chosen by the name of the element that changed.
            when (elementName) {
                "borrowerRequestedLoanAmount" -> {
                    // A worked example: price "$300,000" and requested "$240,000" give a budget of
                    // 60000.0, and 60000*100/300000 gives the percent "20".
                    var purchasePrice: Double = 0.0
                    var requestedLoanAmount: Double = 0.0
                    var budget: Double = 0.0

                    if (txtPurchasePrice!!.inputEditText.text.isNotEmpty()) {
                        purchasePrice = txtPurchasePrice.inputEditText.text.toString().replace("$", "").replace(",", "").toDouble()
                    }
                    if (purchasePrice >= 0) {
                        if (value!!.isNotEmpty()) {
                            requestedLoanAmount = value.replace("$", "").replace(",", "").toDouble()

                            budget = purchasePrice - requestedLoanAmount
                        }
                    }

                    if (txtBudget != null) {
                        // A negative budget is shown as "$0", while its percent is still computed
                        // from the negative value and then shown as "0".
                        if (budget >= 0) {
                            txtBudget.inputEditText.setText(budget.toString())
                        } else {
                            txtBudget.inputEditText.setText("$0")
                        }

                        val newPercent = budget*100/purchasePrice
                        if (newPercent >= 0) {
                            txtPercent!!.inputEditText.setText(DecimalFormat("#,###.##").format(newPercent))
                        } else {
                            txtPercent!!.inputEditText.setText("0")

                        }
                    }
                }

                "estimatedPurchasePrice" -> {
                    // A new purchase price keeps the current percent and derives the budget and
                    // the loan amount from it.
                    if (txtBudget != null) {

                        var downPayment: Double = 0.0
                        var percent: Double = 0.0
                        var newDownPayment: Double = 0.0



                        if (txtBudget.inputEditText.text != null) {
                        if(txtBudget.inputEditText.text.length > 0)
                            downPayment = txtBudget.inputEditText.text.toString().replace("$","").replace(",","").toDouble()
                        }

                        if (txtPercent!!.inputEditText.text != null || txtPercent.inputEditText.text!!.isEmpty()) {
                            if(txtPercent.inputEditText.text.toString().isNotEmpty()) {
                                // Percent text uses a comma as a decimal separator, so "," becomes
                                // "." here, unlike the amounts, where "," is removed.
                                percent = txtPercent.inputEditText.text.toString().replace("%", "").replace(",", ".").toDouble()
                            }
                        }

                        if (percent >= 0 ) {
                            if (value!!.isNotEmpty()) {
                                // A worked example: percent 20 and value "$350,000" give 70000.0.
                                newDownPayment = percent*value.replace("$","").replace(",","").toDouble()/100

                                if(newDownPayment >= 0){
                                    // Keeps only the integer part of the string, so "70000.0" is
                                    // written as "70000".
                                    val parts = newDownPayment.toString().split(".")
                                    txtBudget.inputEditText.setText(parts[0])

                                    Log.i("a","a")
                                }  else{
                                    txtBudget.inputEditText.setText("$0")
                                }
                                if(newDownPayment >=  0) {
                                    // Re-reads the budget that was just written, so the loan
                                    // amount uses the truncated value. In the example, 350000 −
                                    // 70000 gives "280000.0".
                                    downPayment = txtBudget.inputEditText.text.toString().replace("$","").replace(",","").toDouble()

                                    val newLoanAmount = value.replace("$","").replace(",","").toDouble() - downPayment

                                    if (newLoanAmount >= 0) {
                                        txtDownPayment!!.inputEditText.setText(newLoanAmount.toString())
                                    } else {
                                        txtDownPayment!!.inputEditText.setText("$0")
                                    }
                                }

                            }
                        }
                    }
                }
                "downPaymentBudget" -> {

                }
                "downPaymentPercent" -> {
                    // A new percent recomputes the budget and loan amount from the current
                    // purchase price, but only when that price is above zero.
                    var percent: Double = 0.0
                    var purchasePrice: Double = 0.0
                    var budget: Double = 0.0

                    if (txtPurchasePrice!!.inputEditText.text.isNotEmpty()) {
                        purchasePrice = txtPurchasePrice.inputEditText.text.toString().replace("$", "").replace(",", "").toDouble()
                    }

                        if (purchasePrice > 0) {
                            if (value!!.isNotEmpty()) {
                                // A worked example: "25" percent of 400000 gives a budget of
                                // 100000.0 and a loan amount of 300000.0.
                                budget = value.replace("%","").replace(",",".").toDouble() * purchasePrice / 100

                                val newLoanAmount = purchasePrice - budget

                                if(budget >= 0) {
                                    txtBudget!!.inputEditText.setText(budget.toString())
                                } else {
                                    txtBudget!!.inputEditText.setText("$0")
                                }

                                if(newLoanAmount >= 0) {
                                    txtDownPayment!!.inputEditText.setText(newLoanAmount.toString())
                                } else {
                                    txtDownPayment!!.inputEditText.setText("$0")
                                }

                            }
                        }
                    }


            }

            PricerSettings.getInstance()!!.setRecalculating(false)
            Log.i("a","a")
        }

    }



    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {

        // Any touch on the scroll view hides the keyboard. Returning false lets scrolling proceed.
        if (view.id == R.id.contentScrollView) {
            hideKeyboard()
        }
        return false
    }

    // Private

    private lateinit var pageTitleTextView: TextView

    /**
     * Can be read from outside, but is assigned only inside this class.
     */
    lateinit var buttonLayout: LinearLayout
        private set
    private lateinit var contentScrollView: ScrollView
    private lateinit var contentLayout: LinearLayout
    private lateinit var nextButton: Button

    /**
     * Assigned in onCreate only when a survey extra or saved state exists.
     */
    private lateinit var presenter: SurveyPresenter
    /**
     * Always true, so the exit item is always shown.
     */
    private val exitMenuVisible = true

    companion object {
        private val TAG = SurveyActivity::class.java.simpleName

        /**
         * The request code shared by startForResult and onActivityResult.
         */
        private const val REQUEST_CODE_START_ACTIVITY_FOR_RESULT = 2047

        /**
         * Intent and bundle keys read in onCreate and in the save/restore callbacks.
         */
        private const val EXTRA_SURVEY = "EXTRA_SURVEY"
        private const val EXTRA_IS_EDITABLE = "EXTRA_IS_EDITABLE"
        private const val EXTRA_TASK_CHAIN = "EXTRA_TASK_CHAIN"
        private const val EXTRA_CHAIN_INDEX = "EXTRA_CHAIN_INDEX"
        private const val EXTRA_LOAN_FOLDER = "EXTRA_LOAN_FOLDER"
        private const val EXTRA_IS_IN_CHAIN = "EXTRA_IS_IN_CHAIN"
        private const val EXTRA_PRESENTER_STATE = "EXTRA_PRESENTER_STATE"

        /**
         * Wraps a single task as a chain of one at index 0, marked as not in a chain. A null
         * survey makes onCreate rely on saved state.
         */
        fun startWithTask(context: Context,
                          survey: Survey?,
                          task: Task,
                          isEditable: Boolean,
                          loanFolder: LoanFolder?) {
            XLog.tag(TAG).d("Start " + TAG)
            val intent = Intent(context, SurveyActivity::class.java)
            intent.putExtra(EXTRA_SURVEY, survey)
            intent.putExtra(EXTRA_IS_EDITABLE, isEditable)
            val taskChain = ArrayList<Task>()
            taskChain.add(task)
            intent.putExtra(EXTRA_TASK_CHAIN, taskChain)
            intent.putExtra(EXTRA_CHAIN_INDEX, 0)
            intent.putExtra(EXTRA_LOAN_FOLDER, loanFolder)
            intent.putExtra(EXTRA_IS_IN_CHAIN, false)
            context.startActivity(intent)
        }

        /**
         * Copies the chain into an ArrayList so it can go into the intent, and a null list throws.
         * The launch is marked as in a chain.
         */
        fun startWithTaskChain(context: Context,
                               survey: Survey?,
                               isEditable: Boolean,
                               taskChain: List<Task>?,
                               chainIndex: Int,
                               loanFolder: LoanFolder?) {
            XLog.tag(TAG).d("Start " + TAG)
            val intent = Intent(context, SurveyActivity::class.java)
            intent.putExtra(EXTRA_SURVEY, survey)
            intent.putExtra(EXTRA_IS_EDITABLE, isEditable)
            intent.putExtra(EXTRA_TASK_CHAIN, ArrayList(taskChain!!))
            intent.putExtra(EXTRA_CHAIN_INDEX, chainIndex)
            intent.putExtra(EXTRA_LOAN_FOLDER, loanFolder)
            intent.putExtra(EXTRA_IS_IN_CHAIN, true)
            context.startActivity(intent)
        }
    }
}
