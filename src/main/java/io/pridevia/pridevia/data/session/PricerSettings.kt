package io.pridevia.pridevia.data.session

/**
 * The pricing values last entered (purchase price, down payment percent, requested loan amount),
 * which prefill the survey, and the flag that is set while loan fields are rewritten in code so
 * their watchers don't start another recalculation.
 */
class PricerSettings private constructor() {

    private var recalculating = false
    private var purchasePrice: String? = null
    private var percent: String? = null
    private var loanAmount: String? = null

    fun beginRecalculation() {
        recalculating = true
    }

    fun setRecalculating(value: Boolean) {
        recalculating = value
    }

    fun isRecalculating(): Boolean = recalculating

    fun setPricingValues(estimatedPurchasePrice: String?, downPaymentPercent: String?, borrowerRequestedLoanAmount: String?) {
        purchasePrice = estimatedPurchasePrice
        percent = downPaymentPercent
        loanAmount = borrowerRequestedLoanAmount
    }

    fun getEstimatedPurchasePrice(): String? = purchasePrice

    fun getDownPaymentPercent(): String? = percent

    fun getBorrowerRequestedLoanAmount(): String? = loanAmount

    companion object {
        private val instance = PricerSettings()

        @JvmStatic
        fun getInstance(): PricerSettings? = instance
    }
}
