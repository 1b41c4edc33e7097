/*
 * Drives a loan quote form screen. onCreateView inflates the binding, onViewCreated registers the
 * fragment with Registry, and every onStart builds a new TextInputPresenter and passes it to
 * setPresenter, which wires the five money inputs and the document-type dropdown. Each money
 * input's callback stores the Money it receives in the matching field and then calls
 * onInputChanged, which is empty. The paired hide/show helpers switch groups of label, input and
 * optional-hint views between GONE and VISIBLE, and showAllFields shows all ten groups. Every
 * widget access goes through binding!!, so these methods must run after onCreateView.
 */
package io.pridevia.pridevia.presentation.fragments.applicantform

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import io.pridevia.pridevia.binding.LoanFormBinding
import io.pridevia.pridevia.presentation.fragments.BaseFragment
import io.pridevia.pridevia.presentation.utils.Money
import io.pridevia.pridevia.presentation.utils.MoneyTextWatcher
import io.pridevia.pridevia.quote.TextInputPresenter
import io.pridevia.pridevia.quote.contract.LoanFormPresenter
import io.pridevia.pridevia.quote.contract.LoanFormView

/**
 * Form screen for the loan quote. Widgets are only wired once setPresenter runs, and each input
 * field keeps its own MoneyTextWatcher holder and latest Money value.
 */
class LoanFormFragment : BaseFragment(), LoanFormView,
    Registry.Callbacks,
    View.OnClickListener,
    View.OnFocusChangeListener {

    /**
     * Returns a plain instance with no arguments bundle, so the fragment needs no state up front.
     */
    companion object {
        fun newInstance(): LoanFormFragment {
            return LoanFormFragment()
        }
    }

    /**
     * Assigned only in onCreateView and read everywhere with !!, so any method that touches
     * widgets before inflation throws NullPointerException.
     */
    private var binding: LoanFormBinding? = null
    /**
     * Assigned only by setPresenter, and initViews dereferences it with !!, so initViews works
     * only after that assignment.
     */
    private var presenter: LoanFormPresenter? = null
    /**
     * Each input gets its own holder, which is passed to bindTextWatcher along with that input.
     */
    private val currentLoanHolder = MoneyTextWatcher()
    private val currentMipMonthHolder = MoneyTextWatcher()
    private val appraisedValueHolder = MoneyTextWatcher()
    private val salesPriceHolder = MoneyTextWatcher()
    private val firstLienSecondHolder = MoneyTextWatcher()
    /**
     * These hold the latest value reported for each input and stay as a default Money
     * until that field's watcher first fires.
     */
    private var currentLoan = Money()
    private var currentMipMonthly = Money()
    private var appraisedValue = Money()
    private var salesPrice = Money()
    private var firstLienSecond = Money()

    override fun onStart() {
        super.onStart()
        // onStart runs after onCreateView, so binding is set by now. It runs again whenever the
        // fragment restarts, and each time a new presenter is created and the views and dropdown
        // are wired again.
        setPresenter(TextInputPresenter(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The one-argument inflate attaches the root to no parent, and the fragment manager adds
        // the returned root to the container.
        binding = LoanFormBinding.inflate(LayoutInflater.from(this.context))

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The check reads v.hasFocus() rather than the hasFocus argument, and a null view throws. The
     * list opens only when the view currently has focus.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (v!!.hasFocus()) {
            when (v.id) {
                // Only the document-type field has a branch, and focus changes on any other view
                // do nothing.
                binding!!.tilDocType.id -> binding!!.tilDocType.showDropDown()
            }
        }
    }

    /**
     * Tapping covers the case where the field already has focus, since no new focus change fires
     * to open the list.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            binding!!.tilDocType.id -> binding!!.tilDocType.showDropDown()
        }
    }

    override fun setEnabled(enabled: Boolean?) {
        // A null argument throws here. True re-runs onInputChanged, and false goes through
        // showAllFields.
        if (enabled!!) onInputChanged()
        else showAllFields()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration waits until the view exists, so Registry never sees this fragment before
        // onViewCreated.
        Registry.register(this)
    }

    override fun setupDocTypeDropdown() {
        // Offers a fixed list of 13 document-type strings, each shown in one platform row layout.
        val adapter = ArrayAdapter(
            this.requireContext(),
            android.R.layout.simple_expandable_list_item_1,
            listOf<String>("Full",
                "Alternative",
                "Streamline",
                "NoIncomeVerification",
                "Reduced",
                "NoDocumentation",
                "StatedIncomeVerifyAssets",
                "StatedIncomeStatedAssets",
                "NoRatio",
                "NoIncomeNoAssets",
                "NoDocumentationWithAssets",
                "FullAlt",
                "Lite"
            )
        )
        binding!!.tilDocType.setAdapter(adapter)
        // Uses this fragment as the listener, so onClick and onFocusChange above handle taps and
        // focus on this field.
        binding!!.tilDocType.setOnClickListener(this)
        binding!!.tilDocType.setOnFocusChangeListener(this)
    }

    override fun setPresenter(presenter: LoanFormPresenter) {
        // The presenter must be stored before initViews runs, because initViews dereferences it
        // immediately.
        this.presenter = presenter
        initViews()
        setupDocTypeDropdown()
    }

    /**
     * Every money callback and setEnabled(true) end up here, and because the body is empty they
     * have no further effect.
     */
    override fun onInputChanged() {

    }

    /**
     * Each binding follows the same pattern. For example, typing in the sales price input makes
     * the presenter's callback pass a Money value, that value replaces salesPrice, and
     * onInputChanged is called.
     */
    override fun initViews() {
        presenter!!.bindTextWatcher(binding!!.tilCurrentLoan,
            currentLoanHolder) {
            currentLoan = it
            onInputChanged()
        }
        presenter!!.bindTextWatcher(binding!!.tilCurrentMipMont,
            currentMipMonthHolder) {
            currentMipMonthly = it
            onInputChanged()
        }
        presenter!!.bindTextWatcher(binding!!.tilAppraisedValue,
            appraisedValueHolder) {
            appraisedValue = it
            onInputChanged()
        }
        presenter!!.bindTextWatcher(binding!!.tilSalesPrice,
            salesPriceHolder) {
            salesPrice = it
            onInputChanged()
        }
        presenter!!.bindTextWatcher(binding!!.tilFirstLienSecond,
            firstLienSecondHolder) {
            firstLienSecond = it
            onInputChanged()
        }
    }

    /**
     * Sets all ten groups to VISIBLE. Individual groups are hidden only by calling their setter
     * with true.
     */
    override fun showAllFields() {
        setRefinanceTypeHidden(false)
        setCurrentLoanHidden(false)
        setCurrentMipMonthlyHidden(false)
        setFirstTimeHomebuyerHidden(false)
        setImpoundHidden(false)
        setDocTypeHidden(false)
        setAppraisedValueHidden(false)
        setSalesPriceHidden(false)
        setFirstLienHidden(false)
        setSecondFinancingHidden(false)
    }

    /**
     * GONE removes the views from layout, so the fields below move up with no gap, while VISIBLE
     * restores them.
     */
    fun setRefinanceTypeHidden(hidden: Boolean) {
        if (hidden) {
            binding!!.titleRefinanceTyoe.visibility = View.GONE
            binding!!.tilRefinanceTyoe.visibility = View.GONE
            binding!!.textOptionalRefinanceType.visibility = View.GONE
        } else {
            binding!!.titleRefinanceTyoe.visibility = View.VISIBLE
            binding!!.tilRefinanceTyoe.visibility = View.VISIBLE
            binding!!.textOptionalRefinanceType.visibility = View.VISIBLE
        }
    }

    fun setCurrentLoanHidden(hidden: Boolean) {
        if (hidden) {
            binding!!.titleCurrentLoan.visibility = View.GONE
            binding!!.tilCurrentLoan.visibility = View.GONE
            binding!!.textOptionalCurrentLoan.visibility = View.GONE
        } else {
            binding!!.titleCurrentLoan.visibility = View.VISIBLE
            binding!!.tilCurrentLoan.visibility = View.VISIBLE
            binding!!.textOptionalCurrentLoan.visibility = View.VISIBLE
        }
    }

    fun setCurrentMipMonthlyHidden(hidden: Boolean) {
        if (hidden) {
            binding!!.titleCurrentMipMont.visibility = View.GONE
            binding!!.tilCurrentMipMont.visibility = View.GONE
            binding!!.textOptionalCurrentMipMont.visibility = View.GONE
        } else {
            binding!!.titleCurrentMipMont.visibility = View.VISIBLE
            binding!!.tilCurrentMipMont.visibility = View.VISIBLE
            binding!!.textOptionalCurrentMipMont.visibility = View.VISIBLE
        }
    }

    /**
     * This group uses a radio group, not a text input, as its middle view.
     */
    fun setFirstTimeHomebuyerHidden(hidden: Boolean) {
        if (hidden) {
            binding!!.titleFirstTimeHomebuyer.visibility = View.GONE
            binding!!.rgFirstTimeHomebuyer.visibility = View.GONE
            binding!!.textOptionalFirstTimeHomebuyer.visibility = View.GONE
        } else {
            binding!!.titleFirstTimeHomebuyer.visibility = View.VISIBLE
            binding!!.rgFirstTimeHomebuyer.visibility = View.VISIBLE
            binding!!.textOptionalFirstTimeHomebuyer.visibility = View.VISIBLE
        }
    }

    fun setImpoundHidden(hidden: Boolean) {
        if (hidden) {
            binding!!.titleImpound.visibility = View.GONE
            binding!!.rgImpound.visibility = View.GONE
            binding!!.textOptionalImpound.visibility = View.GONE
        } else {
            binding!!.titleImpound.visibility = View.VISIBLE
            binding!!.rgImpound.visibility = View.VISIBLE
            binding!!.textOptionalImpound.visibility = View.VISIBLE
        }
    }

    /**
     * Hiding this group also hides the dropdown field that onClick and onFocusChange react to.
     */
    fun setDocTypeHidden(hidden: Boolean) {
        if (hidden) {
            binding!!.titleDocType.visibility = View.GONE
            binding!!.tilDocType.visibility = View.GONE
            binding!!.textOptionalDocType.visibility = View.GONE
        } else {
            binding!!.titleDocType.visibility = View.VISIBLE
            binding!!.tilDocType.visibility = View.VISIBLE
            binding!!.textOptionalDocType.visibility = View.VISIBLE
        }
    }

    fun setAppraisedValueHidden(hidden: Boolean) {
        if (hidden) {
            binding!!.titleAppraisedValue.visibility = View.GONE
            binding!!.tilAppraisedValue.visibility = View.GONE
            binding!!.textOptionalAppraisedValue.visibility = View.GONE
        } else {
            binding!!.titleAppraisedValue.visibility = View.VISIBLE
            binding!!.tilAppraisedValue.visibility = View.VISIBLE
            binding!!.textOptionalAppraisedValue.visibility = View.VISIBLE
        }
    }

    /**
     * Only the label and input are toggled here, because this group has no optional hint view.
     */
    fun setSalesPriceHidden(hidden: Boolean) {
        if (hidden) {
            binding!!.titleSalesPrice.visibility = View.GONE
            binding!!.tilSalesPrice.visibility = View.GONE
        } else {
            binding!!.titleSalesPrice.visibility = View.VISIBLE
            binding!!.tilSalesPrice.visibility = View.VISIBLE
        }
    }

    /**
     * This group switches its label and two inputs together. Only tilFirstLienSecond has a money
     * callback in initViews.
     */
    fun setFirstLienHidden(hidden: Boolean) {
        if (hidden) {
            binding!!.titleFirstLien.visibility = View.GONE
            binding!!.tilFirstLienFirst.visibility = View.GONE
            binding!!.tilFirstLienSecond.visibility = View.GONE
        } else {
            binding!!.titleFirstLien.visibility = View.VISIBLE
            binding!!.tilFirstLienFirst.visibility = View.VISIBLE
            binding!!.tilFirstLienSecond.visibility = View.VISIBLE
        }
    }

    /**
     * Like the other radio-group sections, this switches the label, the radio group and the
     * optional hint together.
     */
    fun setSecondFinancingHidden(hidden: Boolean) {
        if (hidden) {
            binding!!.titleSecondFinancing.visibility = View.GONE
            binding!!.rgSecondFinancing.visibility = View.GONE
            binding!!.textOptionalSecondFinancing.visibility = View.GONE
        } else {
            binding!!.titleSecondFinancing.visibility = View.VISIBLE
            binding!!.rgSecondFinancing.visibility = View.VISIBLE
            binding!!.textOptionalSecondFinancing.visibility = View.VISIBLE
        }
    }
}
