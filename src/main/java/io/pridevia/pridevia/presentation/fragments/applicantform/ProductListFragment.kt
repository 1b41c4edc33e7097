/*
 * Shows two collapsible lists of loan products, eligible and ineligible, built from fixed sample
 * values. On every onStart it rebuilds both lists, wires the header taps and renders each list
 * into its layout as plain text rows. Each header toggles its layout between GONE and VISIBLE and
 * swaps its arrow icon. Tapping a program row starts RegisterLoanProductActivity with that row's
 * product and program as extras under the shared keys.
 */
package io.pridevia.pridevia.presentation.fragments.applicantform

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import io.pridevia.homescout.R
import io.pridevia.pridevia.binding.ProductRegisterBinding
import io.pridevia.pridevia.loan.model.LoanProgramParams
import io.pridevia.pridevia.loan.model.ProductPrograms
import io.pridevia.pridevia.presentation.activities.pricing.RegisterLoanProductActivity
import io.pridevia.pridevia.presentation.fragments.BaseFragment

class ProductListFragment : BaseFragment() {


    /**
     * Assigned in onCreateView, and every other member reads it, so onCreateView must run before
     * onStart.
     */
    private lateinit var binding: ProductRegisterBinding
    /**
     * Replaced by populateProducts on each start and read by showPrograms.
     */
    private lateinit var products: ArrayList<ProductPrograms>
    private lateinit var ineligibleProducts: ArrayList<ProductPrograms>

    /**
     * Each header keeps no separate flag; its expanded state is read from the layout's visibility.
     */
    private fun initViews() {

        binding.eligibleHeader.setOnClickListener {
            // Only GONE counts as collapsed: GONE becomes VISIBLE with the down arrow, while
            // VISIBLE or INVISIBLE becomes GONE with the left arrow.
            if (binding.eligibleProgramsLayout.visibility == View.GONE) {
                binding.eligibleProgramsLayout.visibility = View.VISIBLE
                binding.eligibleArrow.setImageResource(R.drawable.down_arrow)
            } else {
                binding.eligibleProgramsLayout.visibility = View.GONE
                binding.eligibleArrow.setImageResource(R.drawable.ic_left_arrow)
            }
        }

        binding.ineligibleHeader.setOnClickListener {
            if (binding.ineligibleProgramsLayout.visibility == View.GONE) {
                binding.ineligibleProgramsLayout.visibility = View.VISIBLE
                binding.ineligibleArrow.setImageResource(R.drawable.down_arrow)
            } else {
                binding.ineligibleProgramsLayout.visibility = View.GONE
                binding.ineligibleArrow.setImageResource(R.drawable.ic_left_arrow)
            }
        }


    }

    /**
     * Builds three products; the 25-year product has an empty program list, so only its title row
     * is shown.
     */
    private fun populateIneligibleProducts() {
        ineligibleProducts = ArrayList()

        val fifteenYearFixedParams = ArrayList<LoanProgramParams>()
        fifteenYearFixedParams.add(LoanProgramParams(1.34f, 4.63f, 434.2f, 3434.2f, 233.4f))
        fifteenYearFixedParams.add(LoanProgramParams(53.2f, 73.2f, 635.2f, 64.73f, 643.2f))

        val twentyFiveYearFixedParams = ArrayList<LoanProgramParams>()

        val thirtyYearFixedParams = ArrayList<LoanProgramParams>()
        thirtyYearFixedParams.add(LoanProgramParams(1.34f, 4.63f, 434.2f, 3434.2f, 233.4f))
        thirtyYearFixedParams.add(LoanProgramParams(53.2f, 73.2f, 635.2f, 64.73f, 643.2f))
        thirtyYearFixedParams.add(LoanProgramParams(1.34f, 4.63f, 434.2f, 3434.2f, 233.4f))
        thirtyYearFixedParams.add(LoanProgramParams(53.2f, 73.2f, 635.2f, 64.73f, 643.2f))

        val fifteenYearProgram = ProductPrograms("15 year fixed", fifteenYearFixedParams)
        val twentyFiveYearProgram = ProductPrograms("25 year fixed", twentyFiveYearFixedParams)
        val thirtyYearProgram = ProductPrograms("30 year fixed", thirtyYearFixedParams)

        ineligibleProducts.add(fifteenYearProgram)
        ineligibleProducts.add(twentyFiveYearProgram)
        ineligibleProducts.add(thirtyYearProgram)

    }

    /**
     * Builds four programs in the order 15, 20, 25, 30.
     */
    private fun populateProducts() {
        // A new list is assigned instead of appending, so repeated onStart calls do not grow it:
        // it always holds 4 products with 3, 2, 0 and 1 programs.
        products = ArrayList()

        val fifteenYearFixedParams = ArrayList<LoanProgramParams>()
        fifteenYearFixedParams.add(LoanProgramParams(1.34f, 4.63f, 434.2f, 3434.2f, 233.4f))
        fifteenYearFixedParams.add(LoanProgramParams(23.7f, 34.7f, 8.32f, 8.223f, 64.2f))
        fifteenYearFixedParams.add(LoanProgramParams(23.7f, 34.7f, 8.32f, 8.223f, 64.2f))

        val twentyYearFixedParams = ArrayList<LoanProgramParams>()
        twentyYearFixedParams.add(LoanProgramParams(6.4f, 64.3f, 7.42f, 85.37f, 63.7f))
        twentyYearFixedParams.add(LoanProgramParams(23.7f, 34.7f, 8.32f, 8.223f, 64.2f))

        // Left empty, so showPrograms draws the 25-year title with no rows under it.
        val twentyFiveYearFixedParams = ArrayList<LoanProgramParams>()

        val thirtyYearFixedParams = ArrayList<LoanProgramParams>()
        thirtyYearFixedParams.add(LoanProgramParams(23.7f, 34.7f, 8.32f, 8.223f, 64.2f))

        val fifteenYearProgram = ProductPrograms("15 year fixed", fifteenYearFixedParams)
        val twentyYearProgram = ProductPrograms("20 year fixed", twentyYearFixedParams)
        val twentyFiveYearProgram = ProductPrograms("25 year fixed", twentyFiveYearFixedParams)
        val thirtyYearProgram = ProductPrograms("30 year fixed", thirtyYearFixedParams)

        products.add(fifteenYearProgram)
        products.add(twentyYearProgram)
        products.add(twentyFiveYearProgram)
        products.add(thirtyYearProgram)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated from the context's inflater with no parent container passed.
        binding = ProductRegisterBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Both lists must exist before showPrograms reads them, and initViews needs the binding
        // from onCreateView.
        populateProducts()
        populateIneligibleProducts()
        initViews()
        showPrograms(binding.eligibleProgramsLayout, products)
        showPrograms(binding.ineligibleProgramsLayout, ineligibleProducts)
    }

    /**
     * One title row per product and one row per program; a program row opens its loan cost screen.
     */
    private fun showPrograms(layout: LinearLayout, productList: List<ProductPrograms>) {
        // Clearing first keeps rows from doubling when onStart runs again after the fragment
        // returns to the foreground.
        layout.removeAllViews()
        // Titles use one padding unit; program rows indent by two units on the left so they sit
        // under their title.
        val padding = resources.getDimensionPixelSize(R.dimen.folder_padding)
        for (product in productList) {
            layout.addView(TextView(context).apply {
                text = product.name()
                setPadding(padding, padding, padding, 0)
            })
            for (program in product.programs()) {
                layout.addView(TextView(context).apply {
                    // The program_row format is filled with rate, apr and payment, in that order.
                    text = getString(R.string.program_row, program.rate, program.apr, program.payment)
                    setPadding(padding * 2, padding, padding, padding)
                    // Each listener captures its own product and program, so the started activity
                    // receives the pair for the tapped row.
                    setOnClickListener {
                        startActivity(Intent(context, RegisterLoanProductActivity::class.java)
                            .putExtra(PRODUCT_KEY, product).putExtra(PROGRAM_KEY, program))
                    }
                })
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        /**
         * Takes no arguments, because both lists are built inside the fragment.
         */
        fun newInstance(): ProductListFragment = ProductListFragment()
    }
}
