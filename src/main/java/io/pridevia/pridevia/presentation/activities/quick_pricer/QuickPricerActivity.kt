/*
 * Runs a quick loan-pricing screen that collects price, down payment, loan amount, credit score,
 * property and location inputs, then sends them to a pricing presenter. Dropdown choices come from
 * pricing catalogs fetched from SurveySubmitter once at start-up, and the dropdown click and focus
 * listeners are attached only after that fetch succeeds. Location is entered either as a full
 * address or as a zip code, switched by tvManual, and each mode runs a debounced PlacesManager
 * search whose prediction and address callbacks write the fields back. Text watchers keep the down
 * payment amount, its percentage and the loan amount in step, with pricingMode recording which
 * field the user last pressed. updateLoadButtonState is called after almost every change to decide
 * whether the load button is enabled. Pressing it builds a LoanApplication and passes it to
 * requestPricing, and onProgramsLoaded opens LoanProgramsQPActivity with the response.
 */
package io.pridevia.pridevia.presentation.activities.quick_pricer

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvishew.xlog.XLog
import com.google.android.libraries.places.api.model.AutocompletePrediction
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.pridevia.homescout.R
import io.pridevia.pridevia.AppSettings
import io.pridevia.pridevia.binding.QuickPricerBinding
import io.pridevia.pridevia.loan.model.BorrowerInformation
import io.pridevia.pridevia.data.model.pricing.LoanApplication
import io.pridevia.pridevia.loan.model.LoanInformation
import io.pridevia.pridevia.loan.model.PricingCatalog
import io.pridevia.pridevia.data.model.pricing.PropertyDetails
import io.pridevia.pridevia.data.model.pricing.SubjectProperty
import io.pridevia.pridevia.data.session.PricerSettings
import io.pridevia.pridevia.pricing.QuickPricingResponse
import io.pridevia.pridevia.address.AddressInfo
import io.pridevia.pridevia.address.PlacesManager
import io.pridevia.pridevia.data.remote.service.SurveySubmitter
import io.pridevia.pridevia.quote.PricingPresenter
import io.pridevia.pridevia.quote.contract.PricingContract
import io.pridevia.pridevia.quote.contract.PricingView
import io.pridevia.pridevia.presentation.activities.base.BaseActivity
import io.pridevia.pridevia.presentation.utils.Money
import io.pridevia.pridevia.presentation.utils.PercentTextWatcher
import io.pridevia.pridevia.presentation.views.InputField
import io.pridevia.pridevia.ui.adapters.PredictionsAdapter
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView
import java.io.IOException
import java.util.ArrayList
import java.util.regex.Pattern

/**
 * Acts as the PricingView for the presenter, providing the progress, running-dialog, error and
 * result callbacks, and is also the click and focus listener that opens each catalog-backed
 * dropdown.
 */
class QuickPricerActivity : BaseActivity(), PricingView,
    View.OnClickListener, View.OnFocusChangeListener {

    private val tag: String = QuickPricerActivity::class.java.simpleName
    /**
     * Set to true whenever the address or zip input changes, together with a call to
     * invalidateOptionsMenu.
     */
    private var dirty = false
    /**
     * True while this class writes address, city, state or zip text itself, so that the resulting
     * text-change callbacks return early instead of starting another Places search.
     */
    private var suppressWatch = false
    private var binding: QuickPricerBinding? = null
    /**
     * A single handler is shared by the address and zip searches, so scheduling either one cancels
     * a search the other has left pending.
     */
    private val handler = Handler()
    /**
     * Stays null until the catalog request succeeds, and requestPricingPrograms dereferences it
     * with !!, so pricing can only be requested after a successful load.
     */
    private var pricingCatalogs: List<PricingCatalog>? = null
    private var presenter: PricingContract? = null
    private var propertyTypeValue: SubjectProperty.PropertyType? = null
    private var propertyUseType: PropertyDetails.PropertyUseType? = null
    private var firstTimeHomebuyer: Boolean? = null
    /**
     * Records which money field the user last pressed; updateLoanAmount leaves the percentage
     * alone while this is PURCHASE.
     */
    private var pricingMode = QuickPricerField.DEFAULT
    private val purchasePriceWatcher = PercentTextWatcher()
    private val downPaymentWatcher = PercentTextWatcher()
    private val loanAmountWatcher = PercentTextWatcher()
    /**
     * These three hold the parsed amounts; requestPricingPrograms sends purchasePriceValue and
     * loanAmountValue rather than re-reading the text fields.
     */
    private var purchasePriceValue = Money()
    private var downPaymentValue = Money()
    private var loanAmountValue = Money()
    private var runningDialog: AlertDialog? = null
    /**
     * Catalog keys are matched with contains rather than equality, so any key that includes one of
     * these strings is treated as that catalog.
     */
    private val loanTermKey = "loan_term"
    private val productTypeKey = "product_type"
    private val loanPurposeKey = "loan_purpose"
    private val propertyTypeKey = "property_type"
    private val propertyUseKey = "property_use"
    /**
     * These are the two military choices; the catalog setup selects the second of them,
     * noMilitaryLabel, as the default.
     */
    private val noMilitaryLabel = "No military"
    private val yesMilitaryLabel = "Yes military"

    /**
     * Registers both PlacesManager callbacks on each onStart. Predictions arrive at the second
     * listener, and the full address from requestAddress arrives at the first.
     */
    private fun setupPlaceListeners() {
        PlacesManager.getInstance(this)!!.setAddressListener(object : PlacesManager.AddressListener {
            override fun onAddressReady(address: AddressInfo?) {
                if (address == null) return

                // The branch follows whichever input block is currently visible, so the same
                // callback fills either the zip-mode fields or the address-mode fields.
                if (binding!!.optionAdrresZipCode.visibility == View.VISIBLE) {
                    //Por Zip
                    suppressWatch = true
                    binding!!.propertyZipCodeField.setInputText(address.getZip())
                    binding!!.ZipCodeCity.setText(address.getCity())
                    binding!!.ZipCodeState.setText(address.getState())
                    suppressWatch = false
                    updateLoadButtonState()
                } else {
                    //Por direccion
                    suppressWatch = true
                    binding!!.propertyAddressField.setInputText(address.getAddress())
                    binding!!.countyNeonField.setInputText(address.getCity())
                    binding!!.stateNeonField.setInputText(address.getState())
                    binding!!.zipCodeNeonField.setInputText(address.getZip())
                    suppressWatch = false
                    updateLoadButtonState()
                }
                // Runs in both modes and reveals the county, state and zip fields that initViews
                // hides.
                updateAddressFields()
            }
        })

        PlacesManager.getInstance(this)!!.setPredictionsListener(object : PlacesManager.PredictionsListener {
            override fun onPredictionsReady(predictions: List<AutocompletePrediction>) {

                if (binding!!.optionAdrresZipCode.visibility == View.VISIBLE) {
                    //Por Zip
                    if (predictions.isNotEmpty())
                        applyPrediction(predictions[0])
                } else {
                    //Por direccion
                    setPlacesListVisible(
                        !TextUtils.isEmpty(binding!!.propertyAddressField.inputText) &&
                                predictions.isNotEmpty()
                    )
                    // A new adapter and layout manager are attached for every batch of predictions
                    // instead of updating the existing ones.
                    val predictionsAdapter = PredictionsAdapter()
                    predictionsAdapter.setData(predictions, ArrayList())
                    predictionsAdapter.setListener(object : PredictionsAdapter.PredictionClickListener {
                        override fun onPredictionClick(prediction: AutocompletePrediction?) {
                            applyPrediction(prediction)
                        }

                        override fun onTextClick(text: String?) {

                        }
                    })

                    binding!!.googlePlacesListViewQuick.layoutManager = LinearLayoutManager(this@QuickPricerActivity)
                    binding!!.googlePlacesListViewQuick.visibility = View.VISIBLE
                    binding!!.googlePlacesListViewQuick.adapter = predictionsAdapter
                }
            }
        })
    }

    /**
     * Builds the pricing request from the current form and hands it to the presenter. Dropdown
     * labels are turned back into catalog values by matching on label, and an empty property type
     * or use is sent as null.
     */
    private fun requestPricingPrograms() {
        propertyTypeValue = if (binding!!.propertyType.text.toString().isEmpty()) {
            null
        } else
            SubjectProperty.PropertyType.fromValue(binding!!.propertyType.text.toString())

        propertyUseType = if (binding!!.propertyUse.text.toString().isEmpty()) {
            null
        } else {
            PropertyDetails.PropertyUseType.fromValue(binding!!.propertyUse.text.toString())
        }

        firstTimeHomebuyer = binding!!.firstTimeHomebuyer.isChecked

        getPricingKeys()


        val listLoanTerms = ArrayList<String>()
        val listProductTypes = ArrayList<String>()


        val creditScore: String = binding!!.creditScore.text.toString()

        var countyValue: String
        var stateValue: String
        var zipCode: String

        // County, state and zip are read from whichever location block is visible; the non-null
        // assertions expect the InputField texts to be set.
        if (binding!!.optionAdrresZipCode.visibility == View.VISIBLE) {
            //Por Zip
            countyValue = binding!!.ZipCodeCity.text.toString()
            stateValue = binding!!.ZipCodeState.text.toString()
            zipCode = binding!!.propertyZipCodeField.inputText!!
        } else {
            //Por direccion
            countyValue = binding!!.countyNeonField.inputText!!
            stateValue = binding!!.stateNeonField.inputText!!
            zipCode = binding!!.zipCodeNeonField.inputText!!
        }



        val multiSelection = binding!!.multiSelection.selectedItems

        for (selection in multiSelection) {
            Log.i("", "")
        }

        // Only the single label shown in loanTermsOneSelect is kept, so at most one value is added
        // for each matching loan-term item. For example, if "30 Year" is shown, only the value of
        // the item labelled "30 Year" is sent.
        for (catalog in pricingCatalogs!!) {
            if (catalog.key.contains(loanTermKey)) {
                for (item in catalog.items!!) {


                    if (binding!!.loanTermsOneSelect.text.toString() == item.label) {
                        listLoanTerms.add(item.value!!)
                    }

                }
            }
        }

        // Each product-type item whose label is among the multi-selection's selected items
        // contributes its value, so all product types are sent when the default selection from
        // setPricingCatalogs is left unchanged.
        for (catalog in pricingCatalogs!!) {
            if (catalog.key.contains(productTypeKey)) {
                for (item in catalog.items!!) {

                    for (selection in binding!!.multiSelection.selectedItems) {
                        Log.i("", "")
                        if (selection == item.label) {
                            listProductTypes.add(item.value!!)
                        }
                    }
                }
            }
        }

        // creditScore.toInt() throws NumberFormatException if the text is not a whole number;
        // updateLoadButtonState only checks that the text is not blank.
        val borrowerInformation =
            BorrowerInformation(creditScore.toInt(), null, firstTimeHomebuyer)
        val loanPurposeValue = LoanInformation.LoanPurpose.fromValue(binding!!.loanPurpose.text.toString())
        // The Money amounts go through toFloat().toInt(), so any cents are dropped; 480000.75 is
        // sent as 480000.
        val loanInformation = LoanInformation(
            loanPurposeValue,
            loanAmountValue.toFloat().toInt(),
            listLoanTerms,
            null,
            binding!!.interestOnly.isChecked,
            null, null, null, null, null, null, null, null
        )
        // purchasePriceValue is only set by the purchase-price watcher callback in initViews, so
        // it holds the last value that callback received.
        val subjectProperty = SubjectProperty(
            null,
            null,
            countyValue,
            stateValue,
            zipCode,
            propertyTypeValue,
            null,
            null,
            purchasePriceValue.toFloat().toInt(),
            PropertyDetails(propertyUseType, null, null, null, null),
            ""
        )

        val loanApplication = LoanApplication(
            borrowerInformation,
            loanInformation,
            subjectProperty,
            null,
            listProductTypes
        )
        // The survey's purchase page starts from these values (QuotePresenter.loadSurvey).
        PricerSettings.getInstance()!!.setPricingValues(purchasePriceValue.toNumberString(true),
            binding!!.downPaymentPercentage.text.toString(), loanAmountValue.toNumberString(true))
        // The presenter reports back through the PricingView callbacks, ending in onProgramsLoaded
        // on success.
        presenter!!.requestPricing(loanApplication)
    }

    /**
     * Debounces the address search. Every keystroke cancels the pending search and schedules a new
     * one 500 ms later, so only a pause in typing sends a request to PlacesManager.
     */
    private fun scheduleAddressSearch() {
        if (suppressWatch) return
        val address = binding!!.propertyAddressField.inputText

        // Passing null removes every pending callback on this handler, including a zip search that
        // has not run yet.
        handler.removeCallbacksAndMessages(null)

        // A blank or whitespace-only address cancels the search and hides the prediction list,
        // with no request sent.
        if (TextUtils.isEmpty(address!!.trim { it <= ' ' })) {
            setPlacesListVisible(false)
            return
        }
        // This is true only while the zip block is visible, and it is passed to searchPredictions
        // as the second argument.
        var filter =
            binding!!.optionAdrresZipCode.visibility == View.VISIBLE //false = addrese, true = zipcode
        handler.postDelayed({
            PlacesManager.getInstance(this@QuickPricerActivity)!!.searchPredictions(
                address,
                filter
            )
        }, 500)

    }

    /**
     * Zip-mode version of the same debounce. It has no blank check because its only caller runs it
     * once the field holds at least five characters.
     */
    private fun scheduleZipSearch() {
        if (suppressWatch) return
        val address = binding!!.propertyZipCodeField.inputText

        handler.removeCallbacksAndMessages(null)

        var filter =
            binding!!.optionAdrresZipCode.visibility == View.VISIBLE //false = addrese, true = zipcode
        handler.postDelayed(
            { PlacesManager.getInstance(this@QuickPricerActivity)!!.searchPredictions(address, filter) }, 500
        )
    }

    override fun dismissDialog() {
        runningDialog?.dismiss()
    }

    /**
     * Sets the down payment amount from a percentage string, using the purchase price with its
     * commas removed. For example, "20" with "600,000" gives 20 * 600000 / 100 = 120000, written
     * as "120000" with the fraction truncated.
     */
    fun updateDownPaymentFromPercent(down: String) {
        // An empty percentage zeroes the down payment amount and resets the loan amount text
        // instead of computing anything.
        if (down.isEmpty()) {
            binding!!.downPayment.setText("0")
            binding!!.loanAmountPercentText.setText("$0")
            return
        }
        val purchase = binding!!.purchasePrice.text.toString()
        val purchaseP = purchase.replace(",", "")
        // With a zero purchase price nothing is written, so the down payment keeps its previous
        // value.
        if (purchaseP.toDouble() > 0) {
            val ap = down.toDouble() * purchaseP.toDouble() / 100
            val downAmount: Int = ap.toInt()
            binding!!.downPayment.setText(downAmount.toString())
            Log.i("a", "a")
        }
    }

    /**
     * Recomputes the down payment amount from the current percentage when the purchase price
     * changes. For example, "25%" becomes 25.0, and 25 * 400000 / 100 gives 100000.
     */
    fun updateDownPaymentAmount(purchasePrice: Double) {
        val down = binding!!.downPaymentPercentage.text.toString()
        val downP = down.replace("%", "")
        // An empty or zero percentage is rewritten as "0" and the amount field is left unchanged.
        if (downP.isEmpty()) {
            binding!!.downPaymentPercentage.setText("0")
            return
        }
        if (downP.toDouble() > 0) {
            val ap = downP.toDouble() * purchasePrice / 100
            val downAmount: Int = ap.toInt()
            binding!!.downPayment.setText(downAmount.toString())
            Log.i("a", "a")

        } else {
            binding!!.downPaymentPercentage.setText("0")
        }

    }

    override fun showProgress(message: Int) {
        showDialog(
            resources.getString(R.string.please_wait),
            resources.getString(message)
        )
    }

    /**
     * Builds the presenter, attaches all watchers and listeners, sets the defaults and starts the
     * catalog request. onCreate calls it after the binding is inflated and set as content, because
     * every line here dereferences binding.
     */
    fun initViews() {
        presenter = PricingPresenter(this)

        presenter!!.bindTextWatcher(
            binding!!.purchasePrice,
            purchasePriceWatcher
        ) { money ->
            purchasePriceValue = money
            updateLoadButtonState()
            val formattedAmount = money.toNumberString(true)
            updateDownPaymentAmount(formattedAmount.toDouble())

        }

        // A down payment change recomputes the loan amount as the purchase price minus this
        // amount.
        presenter!!.bindTextWatcher(binding!!.downPayment, downPaymentWatcher) { money ->
            updateLoadButtonState()
            updateLoanAmount(money.toNumberString(true).toDouble())
        }
        binding!!.downPayment.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                if (charSequence.toString().length < 5) {
                    if (!charSequence.toString().isEmpty()) {
                        val formattedAmount = charSequence.toString().replace(",", "")
                        updateLoanAmount(formattedAmount.toDouble())
                    }
                }
                Log.i("a", "a")
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })
        // The loan amount is only stored when it is positive and differs from the current value,
        // so a zero amount never replaces a stored one.
        presenter!!.bindTextWatcher(
            binding!!.loanAmount,
            loanAmountWatcher
        ) { money ->
            if (money.amount > 0 && money != loanAmountValue) {
                loanAmountValue = money
                updateLoadButtonState()
            }
        }
        binding!!.loadPrograms.setOnClickListener(this)

        // The default of 20 percent is set before the percentage watcher below is attached, so it
        // does not trigger updateDownPaymentFromPercent.
        binding!!.downPaymentPercentage.setText("20")

        binding!!.downPayment.setSelectAllOnFocus(true)

        binding!!.downPaymentPercentage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // An emptied field, which also happens when it is pressed, goes through the
                // empty-input branch of updateDownPaymentFromPercent and zeroes the amount.
                if (charSequence!!.isEmpty()) {
                    updateDownPaymentFromPercent("")
                } else {
                    // Values above 100 are clamped. Writing "100" fires this watcher again, which
                    // then computes a down payment equal to the whole price, and the cursor is
                    // moved to the end of the new text.
                    if (charSequence.toString().toInt() > 100) {
                        binding!!.downPaymentPercentage.setText("100")
                        binding!!.downPaymentPercentage.setSelection(binding!!.downPaymentPercentage.text.length)
                    } else
                        updateDownPaymentFromPercent(charSequence.toString())
                }

            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })

        // Each press clears the purchase price to "0" and switches pricingMode to PURCHASE.
        // Returning the view's own onTouchEvent result keeps normal focus and cursor handling.
        binding!!.purchasePrice.setOnTouchListener { view, motionEvent ->
            if (motionEvent?.action != null && motionEvent.action == MotionEvent.ACTION_DOWN) {
                binding!!.purchasePrice.setText("0")
                Money.fromFloat(0f)
                pricingMode = QuickPricerField.PURCHASE
                binding!!.loanAmountPercentText.setText("$ 0.00")
            }
            view?.onTouchEvent(motionEvent) ?: true
        }

        // Pressing the amount field only switches the mode, which lets updateLoanAmount rewrite
        // the percentage while the amount is being typed.
        binding!!.downPayment.setOnTouchListener { view, motionEvent ->
            if (motionEvent?.action != null && motionEvent.action == MotionEvent.ACTION_DOWN) {

                pricingMode = QuickPricerField.DOWNN
            }
            view?.onTouchEvent(motionEvent) ?: true
        }

        binding!!.downPaymentPercentage.setOnTouchListener { view, motionEvent ->
            if (motionEvent?.action != null && motionEvent.action == MotionEvent.ACTION_DOWN) {
                // The percentage field is emptied on press, so its watcher zeroes the down payment
                // amount until a new percentage is typed.
                binding!!.downPaymentPercentage.setText("")
                pricingMode = QuickPricerField.DOWNPORCENT
            }
            view?.onTouchEvent(motionEvent) ?: true
        }

        // Because interestOnly is checked here, its listener unchecks principalAndInterest as the
        // starting state.
        binding!!.firstTimeHomebuyer.isChecked = true
        binding!!.interestOnly.isChecked = true

        // County, state and zip stay hidden until an address callback runs updateAddressFields.
        binding!!.countyTextView.visibility = View.GONE
        binding!!.countyNeonField.visibility = View.GONE

        binding!!.stateTextView.visibility = View.GONE
        binding!!.stateNeonField.visibility = View.GONE

        binding!!.zipCodeTextView.visibility = View.GONE
        binding!!.zipCodeNeonField.visibility = View.GONE
        // The refinance views start hidden to match the purchase layout; the loan-purpose listener
        // shows them when "Refinance" is picked.
        binding!!.refinanceSection.visibility = View.GONE
        binding!!.refinanceTypeList.visibility = View.GONE
        binding!!.txRefinanceType.visibility = View.GONE

        binding!!.purchasePrice.isFocusable = true
        binding!!.purchasePrice.isFocusableInTouchMode = true
        binding!!.downPayment.isFocusable = true
        binding!!.downPayment.isFocusableInTouchMode = true
        binding!!.militaryVeteran.isFocusableInTouchMode = true

        // Accepts words made of Latin letters, including accented ones, separated by spaces,
        // hyphens or apostrophes; for example "New York" matches.
        binding!!.stateNeonField.setValidatonPattern(Pattern.compile("^([a-zA-Z\\u0080-\\u024F]+(?:. |-| |'))*[a-zA-Z\\u0080-\\u024F]*\$"))
        binding!!.stateNeonField.setIndicationEnabled(true)

        // Accepts a five-digit zip with an optional four-digit extension, such as "12345" or
        // "12345-6789".
        binding!!.zipCodeNeonField.setValidatonPattern(Pattern.compile("(\\d{5}(?:\\-\\d{4})?)$"))
        binding!!.zipCodeNeonField.setIndicationEnabled(true)


        // The purchase price starts at 600000, written after the purchase-price binding above has
        // been attached.
        val amount = Money.fromFloat(600000f)

        binding!!.purchasePrice.setText(amount.format(false))

        binding!!.loanAmount.setText(resources.getText(R.string.zeroDollarsWithPennies))

        // Clicking puts the cursor after the last character of the purchase price.
        binding!!.purchasePrice.setOnClickListener {
            binding!!.purchasePrice
                .setSelection(binding!!.purchasePrice.text!!.length)
        }

        // Selects the whole purchase price when the field gains focus
        binding!!.purchasePrice.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                (view as EditText).selectAll()
            }
        }

        // Each edit of the address restarts the debounced search; the search method returns early
        // while suppressWatch is raised.
        binding!!.propertyAddressField.setOnTextChangeListener(object : InputField.TextChangeListener {
            override fun onTextChange(inputField: InputField?) {
                scheduleAddressSearch()
                dirty = true
                invalidateOptionsMenu()
            }
        })

        binding!!.propertyZipCodeField.setOnTextChangeListener(object : InputField.TextChangeListener {
            override fun onTextChange(inputField: InputField?) {
                // Zip searches start only once at least five characters are present, which matches
                // a US zip code.
                if (inputField!!.inputEditText.text.length >= 5) {
                    scheduleZipSearch()
                    dirty = true
                    invalidateOptionsMenu()
                }
            }
        })

        // Every purpose other than the literal "Refinance" shows the purchase section. The button
        // state is re-evaluated because its rules depend on the purpose.
        binding!!.loanPurpose.onItemClickListener =
            AdapterView.OnItemClickListener { _: AdapterView<*>?, _: View?, position: Int, _: Long ->
                val selected = binding!!.loanPurpose.adapter.getItem(position).toString()

                if (selected != "Refinance") {
                    binding!!.purchaseSection.visibility = View.VISIBLE
                    binding!!.refinanceSection.visibility = View.GONE
                    binding!!.refinanceTypeList.visibility = View.GONE
                    binding!!.txRefinanceType.visibility = View.GONE
                } else {
                    binding!!.purchaseSection.visibility = View.GONE
                    binding!!.refinanceSection.visibility = View.VISIBLE
                    binding!!.refinanceTypeList.visibility = View.VISIBLE
                    binding!!.txRefinanceType.visibility = View.VISIBLE
                }
                updateLoadButtonState()
            }
        // Checking one repayment option unchecks the other. Unchecking does not check the other,
        // so both can be off.
        binding!!.principalAndInterest.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                binding!!.interestOnly.isChecked = false
            }
            updateLoadButtonState()
        }
        binding!!.interestOnly.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding!!.principalAndInterest.isChecked = false
            }
            updateLoadButtonState()
        }

        binding!!.propertyType.setOnItemClickListener { _, _, _, _ ->
            updateLoadButtonState()
        }

        binding!!.propertyUse.setOnItemClickListener { _, _, _, _ ->
            updateLoadButtonState()
        }
        binding!!.militaryVeteran.setOnItemClickListener { _, _, _, _ ->
            updateLoadButtonState()
        }
        binding!!.refinanceTypeList.setOnItemClickListener { _, _, _, _ ->
            updateLoadButtonState()
        }

        // The progress dialog stays up until either branch of the catalog subscription calls
        // hideProgress.
        showProgress(R.string.consulting_catalogs_service)

        // Catalogs are fetched once, on the main thread, and the subscription ends with the screen.
        // Dropdown click and focus listeners are attached only on success, so after a failure the
        // dropdown fields do not open on click.
        addDisposable(SurveySubmitter.getPricingCatalogs()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ catalogs ->
                setPricingCatalogs(catalogs)
                // Listeners are attached only after setPricingCatalogs has filled the adapters, so
                // showDropDown is never called on a dropdown without data.
                setClickListeners()
                hideProgress()
            }, { throwable ->
                XLog.tag(tag).e("Error getting pricing catalogs", throwable)
                hideProgress()
                showError("Check sent data")

            }))
    }

    /**
     * The annotation is needed because the GifDrawable constructor declares IOException.
     */
    @Throws(IOException::class)
    override fun showRunningDialog() {
        val builder = AlertDialog.Builder(this)
        val dialogView = layoutInflater.inflate(R.layout.dialog_running_pricing_process, null)
        val gif = dialogView.findViewById<GifImageView>(R.id.gifimageviewQuick)

        // The chronometer drawable is built on every call, even when the alternate loader is shown
        // instead.
        val chronometerGif = GifDrawable(resources, R.drawable.chronometer)
        gif.setImageDrawable(
            if (AppSettings.useAlternateLoader()) GifDrawable(
                resources,
                R.drawable.opgif
            ) else chronometerGif
        )
        builder.setView(dialogView)

        // The dialog is kept in runningDialog so that dismissDialog can close it later.
        runningDialog = builder.create()
        runningDialog?.show()
    }

    fun getPricingKeys(): Array<String> {
        return listOf<String>().toTypedArray()
    }

    /**
     * Routes clicks and focus gains on the catalog dropdowns to onClick and onFocusChange, where
     * each opens its own drop-down list; tvManual gets only a click listener.
     */
    fun setClickListeners() {
        binding!!.loanTermsOneSelect.setOnClickListener(this)
        binding!!.loanPurpose.setOnClickListener(this)
        binding!!.creditScore.setOnClickListener(this)
        binding!!.propertyType.setOnClickListener(this)
        binding!!.propertyUse.setOnClickListener(this)
        binding!!.militaryVeteran.setOnClickListener(this)
        binding!!.refinanceTypeList.setOnClickListener(this)
        binding!!.tvManual.setOnClickListener(this)

        binding!!.loanTermsOneSelect.onFocusChangeListener = this
        binding!!.loanPurpose.onFocusChangeListener = this
        binding!!.creditScore.onFocusChangeListener = this
        binding!!.propertyType.onFocusChangeListener = this
        binding!!.propertyUse.onFocusChangeListener = this
        binding!!.militaryVeteran.onFocusChangeListener = this
        binding!!.refinanceTypeList.onFocusChangeListener = this
        // The load button needs the credit score, which is typed after the price.
        binding!!.creditScore.doAfterTextChanged { updateLoadButtonState() }
    }

    override fun hideProgress() {
        dismissProgress()
    }

    /**
     * Switches between the address block and the zip block. The link text is set to name the other
     * mode, which a further click will switch to.
     */
    fun toggleAddressMode() {
        if (binding!!.optionAdrresName.visibility == View.VISIBLE) {
            binding!!.optionAdrresName.visibility = View.GONE
            binding!!.optionAdrresZipCode.visibility = View.VISIBLE
            binding!!.tvManual.text = resources.getText(R.string.address)
        } else {
            binding!!.optionAdrresName.visibility = View.VISIBLE
            binding!!.optionAdrresZipCode.visibility = View.GONE
            binding!!.tvManual.text = resources.getText(R.string.zip_code)
        }

    }

    /**
     * Stores the catalogs and fills each dropdown whose key matches, selecting a default for each.
     * A null list skips all adapter setup but still re-evaluates the load button.
     */
    fun setPricingCatalogs(catalogs: List<PricingCatalog>?) {
        pricingCatalogs = catalogs
        if (catalogs != null) {

            val military = arrayOf(yesMilitaryLabel, noMilitaryLabel)

            val militaryAdapter =
                ArrayAdapter(this, android.R.layout.simple_list_item_1, military)
            binding!!.militaryVeteran.setAdapter(militaryAdapter)
            binding!!.militaryVeteran.setText(
                binding!!.militaryVeteran.adapter.getItem(1).toString(),
                false
            )

            // Catalogs are checked one by one against every key, so a key containing two of the
            // strings fills both dropdowns.
            for (catalog in catalogs) {

                // Item 0 becomes the default term. getItem(0) would throw on a catalog with no
                // items.
                if (catalog.key.contains(loanTermKey)) {
                    val multiArray = catalog.items!!.map { item -> item.label }
                    val termsAdapter: ArrayAdapter<String> = ArrayAdapter(
                        this,
                        android.R.layout.simple_list_item_multiple_choice,
                        multiArray
                    )

                    // The refinance list is fixed text but is filled inside the loan-term branch,
                    // so it only gets items when a catalog with a loan_term key arrives.
                    val refinanceArray: ArrayList<String> = arrayListOf("Cash out", "Rate/Term", "Debt Consolitations")
                    val refinanceAdapter: ArrayAdapter<String> = ArrayAdapter(
                        this,
                        android.R.layout.simple_list_item_multiple_choice,
                        refinanceArray
                    )

                    binding!!.refinanceTypeList.setAdapter(refinanceAdapter)
                    binding!!.refinanceTypeList.setText(
                        binding!!.refinanceTypeList.adapter.getItem(0).toString(),
                        false
                    )

                    binding!!.loanTermsOneSelect.setAdapter(termsAdapter)
                    binding!!.loanTermsOneSelect.setText(
                        binding!!.loanTermsOneSelect.adapter.getItem(0).toString(),
                        false
                    )
                }

                if (catalog.key.contains(productTypeKey)) {
                    val multiArray = catalog.items!!.map { item -> item.label }
                    val productTypesAdapter: ArrayAdapter<String> =
                        ArrayAdapter(this, android.R.layout.simple_list_item_1, multiArray)
                    val values: MutableList<String> = ArrayList()
                    for (item in catalog.items!!) {
                        values.add(item.label!!)
                    }

                    // Every product type is selected after setItems, so by default
                    // requestPricingPrograms sends all of them.
                    binding!!.multiSelection.setItems(values)
                    for ((pos, _) in values.withIndex()) {
                        binding!!.multiSelection.setSelection(pos)
                    }
                }

                // The first loan purpose becomes the default; updateLoadButtonState compares this
                // text with literal purpose labels.
                if (catalog.key.contains(loanPurposeKey)) {
                    val values = catalog.items!!.map { item -> item.label }
                    val loanPurposeAdapter: ArrayAdapter<String> =
                        ArrayAdapter(this, android.R.layout.simple_list_item_1, values)
                    binding!!.loanPurpose.setAdapter(loanPurposeAdapter)
                    binding!!.loanPurpose.setText(
                        binding!!.loanPurpose.adapter.getItem(0).toString(),
                        false
                    )
                }

                if (catalog.key.contains(propertyTypeKey)) {
                    val values = catalog.items!!.map { item -> item.label }
                    val propertyTypeAdapter: ArrayAdapter<String> =
                        ArrayAdapter(this, android.R.layout.simple_list_item_1, values)
                    // The default is the last item whose label contains "Detached", or item 0 if
                    // no label does.
                    var detachedPropertyPosition = 0
                    for ((index, item) in catalog.items!!.withIndex()) {
                        if (item.label.contains("Detached")) {
                            detachedPropertyPosition = index
                        }

                    }
                    binding!!.propertyType.setAdapter(propertyTypeAdapter)
                    binding!!.propertyType.setText(
                        binding!!.propertyType.adapter.getItem(detachedPropertyPosition).toString(),
                        false
                    )
                }

                if (catalog.key.contains(propertyUseKey)) {
                    val values = catalog.items!!.map { item -> item.label }
                    val propertyUseAdapter: ArrayAdapter<String> =
                        ArrayAdapter(this, android.R.layout.simple_list_item_1, values)
                    // The default is the last item whose label contains "Primary Residence", or
                    // item 0 if none match.
                    var residencePropertyUsePosition = 0
                    for ((index, item) in catalog.items!!.withIndex()) {
                        if (item.label.contains("Primary Residence")) {
                            residencePropertyUsePosition = index
                        }
                    }
                    binding!!.propertyUse.setAdapter(propertyUseAdapter)
                    binding!!.propertyUse.setText(
                        binding!!.propertyUse.adapter.getItem(residencePropertyUsePosition).toString(),
                        false
                    )
                }
            }
        }
        updateLoadButtonState()
    }

    /**
     * Enables the load button from the current field texts. Refinance and construction purposes
     * need more fields than other purposes, and amounts count as missing while they equal the
     * zero-dollar resource string.
     */
    fun updateLoadButtonState() {
        if (binding!!.loanPurpose.text.toString() == "Refinance"
            || binding!!.loanPurpose.text.toString() == "Construct"
            || binding!!.loanPurpose.text.toString() == "Construct Permanent"
        ) {
            // For these purposes the down payment, the loan amount and the zip of the visible
            // location mode must also be filled. For example, in zip mode a blank
            // propertyZipCodeField disables the button even if zipCodeNeonField holds a value.
            binding!!.loadPrograms.isEnabled =
                binding!!.loanPurpose.text.toString().trim().isNotEmpty()
                        && binding!!.purchasePrice.text.toString() != resources.getString(R.string.zeroDollarsWithPennies)
                        && binding!!.creditScore.text.toString().trim().isNotEmpty()
                        && binding!!.downPayment.text.toString() != resources.getString(R.string.zeroDollarsWithPennies)
                        && binding!!.loanAmount.text.toString() != resources.getString(R.string.zeroDollarsWithPennies)
                        && binding!!.propertyType.text.toString().trim().isNotEmpty()
                        && binding!!.propertyUse.text.toString().trim().isNotEmpty()
                        && binding!!.militaryVeteran.text.trim().isNotEmpty()
                        && (if (binding!!.optionAdrresZipCode.visibility == View.VISIBLE) binding!!.propertyZipCodeField else binding!!.zipCodeNeonField).inputText!!.trim().isNotEmpty()
            return
        }

        // Any other purpose needs only the purpose, credit score, a non-zero purchase price,
        // property type, use and military status; location is not checked.
        val dataEntered =
            binding!!.loanPurpose.text.toString().trim().isNotEmpty()
                    && binding!!.creditScore.text.toString().trim().isNotEmpty()
                    && binding!!.purchasePrice.text.toString() != resources.getString(R.string.zeroDollarsWithPennies)
                    && binding!!.propertyType.text.toString().trim().isNotEmpty()
                    && binding!!.propertyUse.text.toString().trim().isNotEmpty()
                    && binding!!.militaryVeteran.text.trim().isNotEmpty()

        binding!!.loadPrograms.isEnabled = dataEntered
    }

    /**
     * The dropdown cases only take effect after setClickListeners has run, while loadPrograms is
     * registered from initViews.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.loan_purpose -> binding!!.loanPurpose.showDropDown()
            R.id.loan_terms_OneSelect -> binding!!.loanTermsOneSelect.showDropDown()
            R.id.property_type -> binding!!.propertyType.showDropDown()
            R.id.property_use -> binding!!.propertyUse.showDropDown()
            R.id.military_veteran -> binding!!.militaryVeteran.showDropDown()
            R.id.refinance_typeList -> binding!!.refinanceTypeList.showDropDown()
            R.id.tvManual -> toggleAddressMode()
            R.id.loadPrograms -> requestPricingPrograms()
        }
    }

    /**
     * The binding must be inflated before setContentView and initViews, because both go through
     * binding with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            Log.i("a", "a")
        }
        binding = QuickPricerBinding.inflate(layoutInflater)
        setTitle(getString(R.string.quick_pricer))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setContentView(binding!!.root)
        initViews()


    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i("a", "a")
    }

    /**
     * The view's current focus is read rather than the hasFocus argument; gaining focus opens the
     * same dropdown a click would.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (view!!.hasFocus()) {
            when (view.id) {
                R.id.loan_purpose -> binding!!.loanPurpose.showDropDown()
                R.id.loan_terms_OneSelect -> binding!!.loanTermsOneSelect.showDropDown()
                R.id.property_type -> binding!!.propertyType.showDropDown()
                R.id.property_use -> binding!!.propertyUse.showDropDown()
                R.id.military_veteran -> binding!!.militaryVeteran.showDropDown()
                R.id.refinance_typeList -> binding!!.refinanceTypeList.showDropDown()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        Log.i("a", "a")
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        XLog.tag(tag).d("onRestoreInstanceState")
    }

    override fun onResume() {
        super.onResume()
        Log.i("a", "a")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("GAME_STATE_KEY", "a")
        super.onSaveInstanceState(outState)
    }

    /**
     * Listeners and presenter are set again on each start. The presenter created here replaces the
     * one made in initViews, which is the one the text watcher bindings were made through.
     */
    override fun onStart() {
        super.onStart()
        setupPlaceListeners()
        setPresenter(PricingPresenter(this))
    }

    override fun onStop() {
        super.onStop()
        Log.i("a", "a")
    }

    /**
     * Shows a plain dialog with an Ok button; this is also used when the catalog request fails.
     */
    override fun showError(msg: String) {
        val builder = AlertDialog.Builder(this)

        builder.setTitle("Error")
        builder.setMessage(msg)
        builder.setPositiveButton("Ok") { dialog, _ -> dialog.dismiss() }

        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Sets the loan amount to the purchase price minus the given down payment, and may rewrite the
     * percentage to match. For example, a price of "600,000" and a down payment of 150000 give
     * 450000 and a computed percentage of 100 * 150000 / 600000 = 25.
     */
    @SuppressLint("ResourceType")
    fun updateLoanAmount(down: Double) {

        val purchase = binding!!.purchasePrice.text.toString()
        val downPercent = binding!!.downPaymentPercentage.text.toString()
        val purchaseP = purchase.replace(",", "")
        // purchaseP.toFloat() throws NumberFormatException if the price text, with commas removed,
        // is not a number.
        var money = Money.fromFloat(purchaseP.toFloat())
        // With a zero price no loan amount is computed, which also avoids dividing by zero in the
        // percentage below.
        if (purchaseP.toDouble() > 0) {
            val ap = purchaseP.toDouble() - down
            var downAmount: Int = ap.toInt()
            money = Money.fromFloat(downAmount.toFloat())
            binding!!.loanAmountPercentText.setText(money.toString())
            loanAmountValue = money

            // The percentage is truncated toward zero, so a down payment of 1000 on 600000 gives
            // 0.
            downAmount = (100 * down / purchaseP.toDouble()).toInt()


            // The percentage is only rewritten when it is non-empty, differs from the computed
            // value, the computed value is not 0 and the user is not editing the purchase price.
            // Skipping the rewrite at 0 keeps a small down payment from wiping the typed
            // percentage.
            if (!downPercent.isEmpty() && downPercent.toInt() != downAmount && downAmount != 0 && pricingMode != QuickPricerField.PURCHASE) {
                binding!!.downPaymentPercentage.setText(downAmount.toString())
            }

            Log.i("a", "a")

        }
    }

    /**
     * Adds to the activity's compositeDisposable, which the catalog subscription in initViews
     * relies on to be disposed.
     */
    override fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /**
     * Applies a chosen prediction: in address mode its full text is written to the address field,
     * and in both modes its address is requested from PlacesManager, with the result arriving at
     * onAddressReady.
     */
    private fun applyPrediction(prediction: AutocompletePrediction?) {
        if (prediction == null) return
        // Raising the guard before writing the full text stops that write from scheduling another
        // prediction search.
        suppressWatch = true
        if (binding!!.optionAdrresZipCode.visibility == View.VISIBLE) {
            //Por Zip
            suppressWatch = false
            PlacesManager.getInstance(this@QuickPricerActivity)!!.requestAddress(
                this@QuickPricerActivity,
                prediction
            )
            setPlacesListVisible(false)
        } else {
            //PArte de direccion
            binding!!.propertyAddressField.setInputText(prediction.getFullText(null).toString())
            suppressWatch = false
            PlacesManager.getInstance(this@QuickPricerActivity)!!.requestAddress(
                this@QuickPricerActivity,
                prediction
            )
            setPlacesListVisible(false)
        }
    }

    /**
     * Shows the county, state and zip fields, hidden until an address has filled them.
     */
    private fun updateAddressFields() {
        binding!!.countyTextView.visibility = View.VISIBLE
        binding!!.countyNeonField.visibility = View.VISIBLE
        binding!!.stateTextView.visibility = View.VISIBLE
        binding!!.stateNeonField.visibility = View.VISIBLE
        binding!!.zipCodeTextView.visibility = View.VISIBLE
        binding!!.zipCodeNeonField.visibility = View.VISIBLE
    }

    /**
     * GONE removes the list from the layout instead of only hiding it, so the fields below move
     * up.
     */
    private fun setPlacesListVisible(visible: Boolean) {
        binding!!.googlePlacesListViewQuick.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * On success the results are shown in LoanProgramsQPActivity.
     */
    override fun onProgramsLoaded(response: QuickPricingResponse) {
        LoanProgramsQPActivity.start(this, response)
    }

    /**
     * The presenter must not be null here, because its onStart is called straight away through !!.
     */
    override fun setPresenter(presenter: PricingContract?) {
        this.presenter = presenter
        this.presenter!!.onStart()
    }


}
