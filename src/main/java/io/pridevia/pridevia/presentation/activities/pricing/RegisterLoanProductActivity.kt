/*
 * Hosts a loan product screen driven by a presenter. onCreate inflates the layout, and every
 * onStart builds a fresh RegisterLoanProductPresenter from the "product" and "program" intent
 * extras and attaches it. The presenter answers through the LoanProductView callbacks.
 * showProductDetails swaps a LoanCostFragment into the layout's container through
 * showFragmentInternal, which also manages the fragment back stack.
 */
package io.pridevia.pridevia.presentation.activities.pricing

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import io.pridevia.pridevia.binding.RegisterLoanProductBinding
import io.pridevia.pridevia.loan.model.LoanProgramParams
import io.pridevia.pridevia.loan.model.ProductPrograms
import io.pridevia.pridevia.presentation.activities.base.BaseActivity
import io.pridevia.pridevia.presentation.fragments.applicantform.LoanCostFragment
import io.pridevia.pridevia.quote.RegisterLoanProductPresenter
import io.pridevia.pridevia.quote.contract.LoanProductEvent
import io.pridevia.pridevia.quote.contract.LoanProductView

class RegisterLoanProductActivity : BaseActivity(), LoanProductView {

    /**
     * Set in onCreate; the fragment code reads binding.container, so no fragment may be shown
     * before onCreate runs.
     */
    lateinit var binding: RegisterLoanProductBinding
    private val productExtraKey = "product"
    private val programExtraKey = "program"

    /**
     * Shorthand that never clears the back stack before showing the fragment.
     */
    private fun showFragment(
        fragment: Fragment, addToBackStack: Boolean, name: String?
    ) {
        showFragmentInternal(fragment, addToBackStack, name, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = RegisterLoanProductBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onStart() {
        super.onStart()
        // Runs on each start, not once, so returning to this screen attaches a newly built
        // presenter that reads the same intent extras.
        attachPresenter(
            RegisterLoanProductPresenter(
                this,
                intent.getParcelableExtra(productExtraKey),
                intent.getParcelableExtra(programExtraKey)
            )
        )
    }

    private fun showFragmentInternal(
        fragment: Fragment, addToBackStack: Boolean, name: String?, clearBackStack: Boolean
    ) {
        if (clearBackStack) {
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        // If a fragment with this tag is already added, the top back-stack entry is popped once
        // before the replace; popBackStack only schedules the pop, it does not run it at once.
        if (name != null) {
            supportFragmentManager
                .findFragmentByTag(name)
                ?.takeIf { it.isAdded }
                ?.let {
                    supportFragmentManager.popBackStack()
                }
        }
        supportFragmentManager.beginTransaction().apply {
            replace(binding.container.id, fragment, name)
            commit()
            if (addToBackStack) {
                addToBackStack(fragment.tag)
            }
        }
    }

    override fun onLoanProductEvent(event: LoanProductEvent?) {
        // Only asserts that an event was passed
        event!!
    }

    override fun showProductDetails(product: ProductPrograms?, programs: LoanProgramParams?) {
        // Product and programs may be null here; LoanCostFragment then fails when it reads them.
        val costFragment = LoanCostFragment.newInstance(product, programs)
        showFragment(costFragment, true, "")
    }

}
