/*
 * Shows a quick-pricing response as two lists: the best eligible programs from every content item,
 * and the ineligible programs of the first item. start hands the response over through a companion
 * field and also as JSON in the Intent, and initViews reads the field or, if it is empty, the
 * JSON. Tapping an eligible product opens ProgramDetailQPActivity, and both the newPricing button
 * and the up arrow go back.
 */
package io.pridevia.pridevia.presentation.activities.quick_pricer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import io.pridevia.homescout.R
import io.pridevia.pridevia.pricing.ContentItem
import io.pridevia.pridevia.pricing.Product
import io.pridevia.pridevia.pricing.Program
import io.pridevia.pridevia.pricing.QuickPricingResponse
import io.pridevia.pridevia.databinding.LoanProgramsQpBinding
import io.pridevia.pridevia.adapters.IneligibleProductAdapter
import io.pridevia.pridevia.adapters.ProductAdapter

class LoanProgramsQPActivity : AppCompatActivity(), View.OnClickListener, ProductAdapter.ProductClickListener {

    companion object
    {
        // The response is handed over through this shared field, so start must set it before
        // launch. The Intent carries it too, as JSON, for a screen the system recreates in a new
        // process, where the field is empty.
        private var programsResponse : QuickPricingResponse? = null
        private const val programsExtraKey = "EXTRA_QUICK_PRICING_RESPONSE"

        // The field is set before the activity starts, so initViews can read it without parsing
        // JSON.
        fun start(context: Context, programs: QuickPricingResponse?) {
            val starter = Intent(context, LoanProgramsQPActivity::class.java)
            programsResponse = programs
            starter.putExtra(programsExtraKey, Gson().toJson(programs))

            context.startActivity(starter)
        }
    }



    /**
     * This is null until onCreate inflates the layout; every later use relies on that order.
     */
    private var binding: LoanProgramsQpBinding? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding=LoanProgramsQpBinding.inflate(layoutInflater)

        setTitle(getString(R.string.loan_programs))
        Log.i("a",""+programsResponse)
        setContentView(binding!!.root)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)


        // This runs after setContentView so the bound lists are already attached.
        initViews()
    }

    private fun initViews() {
        binding!!.newPricing.setOnClickListener(this)

        // Parsing the JSON extra happens only when the field is empty, for example after the
        // process is recreated.
        if (programsResponse == null) programsResponse = Gson().fromJson(intent.getStringExtra(programsExtraKey), QuickPricingResponse::class.java)
        val eligible = filterEligible(programsResponse!!.content)
        val layoutManager = LinearLayoutManager(this)
        binding!!.eligiblePrograms.layoutManager = layoutManager
        val adapter = ProductAdapter(eligible)
        adapter.setClickListener(this)
        binding!!.eligiblePrograms.adapter = adapter
        // Ineligible programs come only from the first content item, and details and its list must
        // be non-null.
        val ineligible = programsResponse!!.content[0].details!!.ineligiblePrograms!!
        val ineligibleAdapter = IneligibleProductAdapter(ineligible)
        binding!!.ineligiblePrograms.layoutManager=LinearLayoutManager(this)
        binding!!.ineligiblePrograms.adapter = ineligibleAdapter

    }

    /**
     * Flattens each item's programs, keeping those whose isBestProgram is true; null and false are
     * dropped. For example, items holding [best, not best] and [best] yield 2 programs.
     */
    fun filterEligible(content: List<ContentItem>): List<Program>
    {
        val programList = ArrayList<Program>()

        for (contentItem in content)
        {

            for ( program in contentItem.details!!.programs!!)
            {

                if (program.isBestProgram == true) {
                    programList.add(program)

                }
            }
        }

        return programList
    }

    override fun onProductClick(product: Product) {
        ProgramDetailQPActivity.start(this, product)
    }

    override fun onClick(view: View?) {
        // Only the newPricing button is handled, and it returns to the previous screen to price
        // again.
        if (view!!.id==R.id.newPricing)
        {
            onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId)
        {
            // The up arrow behaves like back and reports the item as consumed.
            android.R.id.home ->
            {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Clearing after super drops saved view state; recreation reads programsResponse, or the
        // Intent's copy when the field is empty.
        outState.clear()
    }
}
