/*
 * Shows the details of a pricing Product that start() passes as a serializable extra. onCreate
 * reads the product, and onStart calls initViews to fill the views. The first section's items fill
 * the loan details list and the estimated fees text. The first section whose title contains
 * "Estimated Fees" fills the collapsible total costs list and both closing cost amounts. Clicks
 * either toggle that list or open contact creation, with a lead type chosen by the app mode.
 */
package io.pridevia.pridevia.presentation.activities.quick_pricer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import io.pridevia.homescout.R
import io.pridevia.pridevia.AppConfig
import io.pridevia.pridevia.binding.ProgramDetailQPBinding
import io.pridevia.pridevia.pricing.Product
import io.pridevia.pridevia.presentation.activities.contacts.new_contact.ContactLeadType
import io.pridevia.pridevia.presentation.activities.contacts.new_contact.NewContactActivity
import io.pridevia.pridevia.adapters.ProductDetailsAdapter

class ProgramDetailQPActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var binding: ProgramDetailQPBinding
    /**
     * Stays null until onCreate reads the extra; later code dereferences it with !!, so a Product
     * must be passed.
     */
    private var feeEstimate: Product? = null
    /**
     * This label and the two below are matched with contains against section and item titles, not
     * with equality.
     */
    private val estimatedFeesLabel = "Estimated Fees"

    private val prepaidClosingCostLabel = "Prepaid Closing Cost"
    private val nonPrepaidClosingCostLabel = "Non Prepaid Closing Cost"
    /**
     * Tracks whether the total costs list is shown; initViews resets it to false, so the list
     * starts collapsed after each onStart.
     */
    private var totalsVisible = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProgramDetailQPBinding.inflate(layoutInflater)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The key must match the one start() uses, or the product is null and initViews throws.
        feeEstimate = intent.getSerializableExtra(productExtraKey) as Product?

        savedInstanceState?.clear()
        title = "QuickPricer"

        setContentView(binding.root)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so the listeners, adapters and texts are rebuilt each time the
        // activity becomes visible again.
        initViews()
    }

    private fun initViews() {
        // The ?. calls guard only against nulls; an empty sections or items list still throws on
        // get(0).
        binding.estimatedFees.text = feeEstimate?.sections?.get(0)?.items?.get(0)?.amount
        binding.inviteLead.setOnClickListener(this)
        binding.openCost.setOnClickListener(this)
        // Throws if the product, its sections or the first section's items are null.
        val loanDetails = feeEstimate?.sections?.get(0)!!.items!!
        val adapter = ProductDetailsAdapter(
            loanDetails,
            R.style.textUsualTaskGroupTaskStatus,
            R.style.textUsualTaskGroupTaskStatus,
            false
        )
        val linearLayoutManager = LinearLayoutManager(this)
        binding.loanDetails.layoutManager = linearLayoutManager
        binding.loanDetails.isNestedScrollingEnabled = false
        binding.loanDetails.adapter = adapter

        // Example: with section titles "Loan Details" and "Estimated Fees Breakdown", the second
        // matches; only the first match is used, and without a match the two closing cost texts
        // keep their layout values.
        if (!feeEstimate!!.sections!!.filter { it.title.contains(estimatedFeesLabel) }
                .isEmpty()) {
            val totalCostsDetails = feeEstimate!!.sections!!.filter {
                it.title.contains(estimatedFeesLabel)
            }[0].items!!
            val totalCostsDetailsAdapter = ProductDetailsAdapter(
                totalCostsDetails,
                R.style.textSmallestGrayStyle,
                R.style.textSmallestBoldDarkStyle,
                true
            )
            binding.totalCosts.adapter = totalCostsDetailsAdapter

            // Each of these two lookups throws if no item title matches its filter.
            binding.preparingClosingCost.text = "$" + feeEstimate!!.sections!!.filter {
                it.title.contains(estimatedFeesLabel)
            }[0].items!!.filter {
                // "Non Prepaid Closing Cost" also contains this label, so that item is skipped.
                it.title.contains(prepaidClosingCostLabel) && !it.title.contains(nonPrepaidClosingCostLabel)
            }[0].amount
            binding.nonPrepaidClosingCost.text = "$" + feeEstimate!!.sections!!.filter {
                it.title.contains(estimatedFeesLabel)
            }[0].items!!.filter {
                it.title.contains(nonPrepaidClosingCostLabel)
            }[0].amount

        }

        val totalCostslinearLayoutManager = LinearLayoutManager(this)
        binding.totalCosts.layoutManager = totalCostslinearLayoutManager
        binding.totalCosts.isNestedScrollingEnabled = false
        // Hidden whether or not an estimated fees section was found.
        binding.totalCosts.visibility = View.GONE
        totalsVisible = false

        // Shows the closing cost after "$" when it is present, and "TBD" when it is null.
        binding.totalClosingCost.text = if (feeEstimate?.closingCost != null) {
            "$" + feeEstimate?.closingCost
        } else {
            "TBD"
        }


    }

    override fun onClick(v: View?) {
        // Throws on a null view; clicks from other ids are ignored.
        when (v!!.id) {
            R.id.inviteLead -> {
                inviteLead()
            }
            R.id.open_cost -> {
                toggleTotalCosts()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar up arrow acts like the back button.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun inviteLead(){
        // Lender mode opens a lead with co-borrowers and agent mode opens a plain lead; any other
        // mode does nothing.
        when (AppConfig.getMode()){
            AppConfig.AppMode.MODE_LENDER ->{
                startActivity(NewContactActivity.buildIntent(this, ContactLeadType.LEAD_WITH_CO_BORROWERS))
            }
            AppConfig.AppMode.MODE_REAL_ESTATE_AGENT ->{
                startActivity(NewContactActivity.buildIntent(this, ContactLeadType.LEAD))
            }
            else -> {
            }
        }
    }
    private fun toggleTotalCosts() {
        totalsVisible = !totalsVisible
        binding.totalCosts.visibility = if (totalsVisible) View.VISIBLE else View.GONE
    }

    companion object {
        private const val productExtraKey = "EXTRA_QUICK_PRICING_PRODUCT"

        /**
         * The product travels as a Serializable extra under productExtraKey.
         */
        fun start(context: Context, product: Product) {
            context.startActivity(Intent(context, ProgramDetailQPActivity::class.java).putExtra(productExtraKey, product))
        }
    }
}
