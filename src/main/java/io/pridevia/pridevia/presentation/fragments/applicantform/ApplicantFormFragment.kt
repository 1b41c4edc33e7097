/*
 * Shows the applicant form and controls which of its fields are visible. Once the view exists,
 * onViewCreated registers the fragment with Registry and installs an InputPresenter. setPresenter
 * then wires up the citizenship dropdown, the monthly income money watcher, email validation and
 * cursor placement. setEnabled switches between showing every field (false) and hiding each field
 * that already holds a value (true). Views are reached through the binding created in
 * onCreateView, so these methods must run only after it is set.
 */
package io.pridevia.pridevia.presentation.fragments.applicantform

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import io.pridevia.pridevia.binding.FragmentPricingApplicantFormBinding
import io.pridevia.pridevia.presentation.fragments.BaseFragment
import io.pridevia.pridevia.presentation.utils.Money
import io.pridevia.pridevia.presentation.utils.MoneyTextWatcher
import io.pridevia.pridevia.quote.InputPresenter
import io.pridevia.pridevia.quote.contract.ApplicantFormPresenter
import io.pridevia.pridevia.quote.contract.ApplicantFormView

class ApplicantFormFragment : BaseFragment(), ApplicantFormView, Registry.Callbacks,
    View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Money watcher that initViews hands to the presenter for the monthly income input.
     */
    private val inputWatcher = MoneyTextWatcher()
    private var binding: FragmentPricingApplicantFormBinding? = null
    private var presenter: ApplicantFormPresenter? = null
    /**
     * Holds the latest value reported by the presenter's watcher callback, and starts as a new
     * Money.
     */
    private var monthlyIncome: Money = Money()

    companion object Factory {
        fun create(): ApplicantFormFragment = ApplicantFormFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent, so the root is not attached to container here; the returned
        // view is attached by the fragment framework.
        binding =
            FragmentPricingApplicantFormBinding.inflate(LayoutInflater.from(context))

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this fragment as a Registry callback. Setting the presenter afterwards runs
        // the listener and view setup.
        Registry.register(this)
        setPresenter(InputPresenter(this))
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Uses isVisible, so hidden means GONE and the rows below move up, unlike the name fields,
     * which keep their space.
     */
    fun setMonthlyIncomeHidden(hidden: Boolean) {
        binding!!.monthlyIncomeTitle.isVisible = !hidden
        binding!!.monthlyIncomeInput.isVisible = !hidden
        binding!!.monthlyIncomeImage.isVisible = !hidden
    }

    /**
     * Hidden here means INVISIBLE: the title and input keep their layout space, unlike the
     * GONE-based setters further down.
     */
    fun setFirstNameHidden(hidden: Boolean) {
        binding!!.firstNameTitle.isInvisible = hidden
        binding!!.firstNameInput.isInvisible = hidden
    }

    fun setMiddleNameHidden(hidden: Boolean) {
        binding!!.middleNameTitle.isInvisible = hidden
        binding!!.middleNameInput.isInvisible = hidden
        binding!!.optionalMiddleNameText.isInvisible = hidden
    }

    fun setLastNameHidden(hidden: Boolean) {
        binding!!.lastNameTitle.isInvisible = hidden
        binding!!.lastNameInput.isInvisible = hidden
    }

    fun setSuffixHidden(hidden: Boolean) {
        binding!!.suffixTitle.isInvisible = hidden
        binding!!.suffixInput.isInvisible = hidden
        binding!!.optionalSuffixText.isInvisible = hidden
    }

    fun setSocialSecurityHidden(hidden: Boolean) {
        binding!!.socialSecurityTitle.isVisible = !hidden
        binding!!.socialSecurityInput.isVisible = !hidden
    }

    fun setEmailHidden(hidden: Boolean) {
        binding!!.emailTitle.isVisible = !hidden
        binding!!.emailInput.isVisible = !hidden
    }

    fun setCitizenshipHidden(hidden: Boolean) {
        binding!!.citizenshipTitle.isVisible = !hidden
        binding!!.citizenshipInput.isVisible = !hidden
    }

    fun setSelfEmployedHidden(hidden: Boolean) {
        binding!!.selfEmployedTitle.isVisible = !hidden
        binding!!.selfEmployedGroup.isVisible = !hidden
    }

    fun setEligibleVaLoanHidden(hidden: Boolean) {
        binding!!.eligibleForVaLoanTitle.isVisible = !hidden
        binding!!.eligibleForVaLoanGroup.isVisible = !hidden
    }

    fun setCreditScoreXpHidden(hidden: Boolean) {
        binding!!.creditScoreXpLayout.isVisible = !hidden
    }

    fun setCreditScoreTuHidden(hidden: Boolean) {
        binding!!.creditScoreTuLayout.isVisible = !hidden
    }

    fun setCreditScoreEfHidden(hidden: Boolean) {
        binding!!.creditScoreEfLayout.isVisible = !hidden
    }

    override fun setupListeners() {
        binding!!.citizenshipInput.setOnClickListener(this)
        binding!!.citizenshipInput.onFocusChangeListener = this
    }


    /**
     * false shows every field, and true collapses the fields that already have input. A null
     * argument throws at the !!.
     */
    override fun setEnabled(isEnabled: Boolean?) {
        if (!isEnabled!!) {
            showAllFields()
        } else {
            refreshFieldVisibility()
        }
    }

    override fun setPresenter(presenter: ApplicantFormPresenter?) {
        // The presenter must be assigned before initViews, which dereferences it with !!. Since
        // onViewCreated calls this, listeners and the adapter are applied once per view.
        this.presenter = presenter
        onPresenterSet()
        setupListeners()
        initViews()
    }

    override fun showAllFields() {
        setFirstNameHidden(false)
        setMiddleNameHidden(false)
        setLastNameHidden(false)
        setSuffixHidden(false)
        setSocialSecurityHidden(false)
        setEmailHidden(false)
        setCitizenshipHidden(false)
        setMonthlyIncomeHidden(false)
        setSelfEmployedHidden(false)
        setEligibleVaLoanHidden(false)
        setCreditScoreXpHidden(false)
        setCreditScoreTuHidden(false)
        setCreditScoreEfHidden(false)
        binding!!.creditScoreTitle.isVisible = true
    }

    /**
     * Hides each field whose trimmed text is non-empty, so a field holding only spaces stays
     * visible. A radio group is hidden once either of its answers is checked. Example: first name
     * "Ann" and last name "" hide the first name row only.
     */
    override fun refreshFieldVisibility() {
        setFirstNameHidden(binding!!.firstNameInput.text.trim().isNotEmpty())
        setMiddleNameHidden(binding!!.middleNameInput.text.trim().isNotEmpty())
        setLastNameHidden(binding!!.lastNameInput.text.trim().isNotEmpty())
        setSuffixHidden(binding!!.suffixInput.text.trim().isNotEmpty())
        setSocialSecurityHidden(binding!!.socialSecurityInput.text.trim().isNotEmpty())
        setEmailHidden(binding!!.emailInput.text.trim().isNotEmpty())
        setCitizenshipHidden(binding!!.citizenshipInput.text.trim().isNotEmpty())
        // This input's text is nullable, unlike the others, so it is asserted non-null.
        setMonthlyIncomeHidden(binding!!.monthlyIncomeInput.text!!.trim().isNotEmpty())
        setSelfEmployedHidden(binding!!.noSelfEmployedRadio.isChecked || binding!!.yesSelfEmployedRadio.isChecked)
        setEligibleVaLoanHidden(binding!!.noEligibleVaLoanRadio.isChecked || binding!!.yesEligibleVaLoanRadio.isChecked)
        setCreditScoreXpHidden(binding!!.xpInput.text.trim().isNotEmpty())
        setCreditScoreTuHidden(binding!!.tuInput.text.trim().isNotEmpty())
        setCreditScoreEfHidden(binding!!.efInput.text.trim().isNotEmpty())
        updateCreditScoreVisibility()
    }

    /**
     * The shared title hides only when all three scores are filled. Example: xp "700", tu "710",
     * ef "" leaves the title visible.
     */
    override fun updateCreditScoreVisibility() {
        binding!!.creditScoreTitle.isVisible = !(binding!!.xpInput.text.trim().isNotEmpty()
                && binding!!.tuInput.text.trim().isNotEmpty()
                && binding!!.efInput.text.trim().isNotEmpty())
    }

    override fun onPresenterSet() {
    }

    override fun initViews() {
        // Single-entry list that onClick and onFocusChange show as a dropdown.
        binding!!.citizenshipInput.setAdapter(
            ArrayAdapter(
                requireContext(),
                android.R.layout.simple_expandable_list_item_1,
                listOf("US Citizen")
            )
        )

        // Each value the presenter reports through the watcher is stored, and then
        // onApplicantDataChanged, which is empty here, is called.
        presenter!!.bindTextWatcher(binding!!.monthlyIncomeInput, inputWatcher) { details ->
            monthlyIncome = details
            onApplicantDataChanged()
        }
        // Starts invisible so no error shows before typing. Empty text counts as invalid, so
        // clearing the field shows the error again.
        binding!!.errorEmailText.isInvisible = true
        binding!!.emailInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // no-op
            }

            override fun afterTextChanged(s: Editable?) {
                // no-op
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!isValidEmail(s)) {
                    binding!!.errorEmailText.isVisible = true
                } else
                    binding!!.errorEmailText.isInvisible = true
            }
        })

        // A tap on the income field moves the cursor to the end of its text.
        binding!!.monthlyIncomeInput.setOnClickListener {
            binding!!.monthlyIncomeInput.setSelection(
                binding!!.monthlyIncomeInput.text!!.length
            )
        }

        binding!!.monthlyIncomeInput.onFocusChangeListener = SelectAllOnFocusListener
    }

    /**
     * Null and empty input return false before the platform email pattern is tried.
     */
    fun isValidEmail(target: CharSequence?): Boolean {
        return if (TextUtils.isEmpty(target)) {
            false
        } else {
            Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }

    override fun onApplicantDataChanged() {
    }

    override fun onClick(v: View?) {
        // A null view throws at the !!. Only the citizenship input's id is handled, and other ids
        // do nothing.
        when (v!!.id) {
            binding!!.citizenshipInput.id -> binding!!.citizenshipInput.showDropDown()
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Reads the view's current focus rather than the hasFocus argument, so the dropdown opens
        // when focus arrives, whether by tap or by keyboard.
        if (v!!.hasFocus()) {
            when (v.id) {
                binding!!.citizenshipInput.id -> {
                    binding!!.citizenshipInput.showDropDown()
                }
            }
        }
    }

    /**
     * Despite its name, it moves the cursor to the end of the text rather than selecting the text.
     * The cast assumes it is attached only to an EditText, which holds for the monthly income
     * input in initViews.
     */
    private object SelectAllOnFocusListener : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (hasFocus) {
                val editText = v as EditText
                // Posting defers the cursor move to a later pass of the message queue, after this
                // focus change has been handled.
                editText.post(SelectAllRunnable(editText))
            }
        }

        /**
         * Keeps a reference to the EditText until the posted run executes.
         */
        private class SelectAllRunnable(private val editText: EditText) : Runnable {
            override fun run() {
                editText.setSelection(editText.text.length)
            }
        }
    }

}
