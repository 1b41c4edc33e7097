/*
 * Shows a loan cost screen whose total-costs section is shown or hidden each time the open-cost
 * layout is tapped. newInstance stores a product and a program in the arguments bundle under
 * PRODUCT_KEY and PROGRAM_KEY, the same keys onCreate reads. The click listener is attached in
 * onStart, so the binding inflated in onCreateView must already exist by then.
 */
package io.pridevia.pridevia.presentation.fragments.applicantform

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import io.pridevia.homescout.R
import io.pridevia.pridevia.binding.LoanCostBinding
import io.pridevia.pridevia.loan.model.LoanProgramParams
import io.pridevia.pridevia.loan.model.ProductPrograms

class LoanCostFragment : Fragment(), View.OnClickListener {

    /**
     * Starts false and is flipped by toggleCosts, so the first tap sets it true and shows
     * totalCosts.
     */
    private var costsExpanded = false
    lateinit var binding: LoanCostBinding

    private fun toggleCosts() {
        // Visibility is derived from the flag rather than from the view's current state.
        costsExpanded = !costsExpanded
        binding.totalCosts.visibility = if (costsExpanded) View.VISIBLE else View.GONE
    }

    override fun onClick(view: View?) {
        // Only the open-cost layout is handled; any other id does nothing.
        when (view!!.id) {
            R.id.open_cost_layout -> {
                toggleCosts()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            val product = arguments!!.getParcelable<ProductPrograms>(PRODUCT_KEY)!!
            val program = arguments!!.getParcelable<LoanProgramParams>(PROGRAM_KEY)!!
        }


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LoanCostBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        initViews()
    }

    private fun initViews() {
        // Runs on every onStart, and setting the listener again replaces the previous one.
        binding.openCostLayout.setOnClickListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        /**
         * Both values go under the keys that onCreate reads back.
         */
        fun newInstance(product: ProductPrograms?, program: LoanProgramParams?): LoanCostFragment {
            val fragment = LoanCostFragment()
            val bundle = Bundle()
            bundle.putParcelable(PRODUCT_KEY, product)
            bundle.putParcelable(PROGRAM_KEY, program)
            fragment.arguments = bundle
            return fragment
        }
    }
}
