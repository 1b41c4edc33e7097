/*
 * Contract of the register-loan-product screen: it takes screen events and is shown the chosen
 * product and program.
 */
package io.pridevia.pridevia.quote.contract

import io.pridevia.pridevia.loan.model.LoanProgramParams
import io.pridevia.pridevia.loan.model.ProductPrograms

/**
 * The register-loan-product screen.
 */
interface LoanProductView : ViewContract {
    fun onLoanProductEvent(event: LoanProductEvent?)
    /**
     * Both arguments are nullable, so implementations must cope with either missing.
     */
    fun showProductDetails(product: ProductPrograms?, programs: LoanProgramParams?)
}
