/*
 * Operations the quick pricer screen calls on its presenter: lifecycle hooks, binding a
 * percent-formatted input, and sending a pricing request.
 */
package io.pridevia.pridevia.quote.contract

import io.pridevia.pridevia.data.models.quick_pricer.QuickPricingRequest
import io.pridevia.pridevia.presentation.utils.Money
import io.pridevia.pridevia.presentation.utils.PercentTextWatcher
import io.pridevia.pridevia.presentation.utils.extensions.CustomEditText

/**
 * The quick pricer's presenter: amount fields and the pricing request.
 */
interface PricingContract {
    /**
     * Hooks textWatcher to the field; actionOnTextChange receives the field's value as Money.
     */
    fun bindTextWatcher(
        editTextInput: CustomEditText,
        textWatcher: PercentTextWatcher,
        actionOnTextChange: (Money) -> Unit
    )

    fun onCreate()

    fun onStart()

    fun onDestroy()

    /**
     * Takes a fully built QuickPricingRequest; the screen assembles it from its fields.
     */
    fun requestPricing(request: QuickPricingRequest)
}
