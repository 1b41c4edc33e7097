/*
 * Presenter for the register-loan-product screen that passes the product and program it was built
 * with straight to the view; it keeps no other state.
 */
package io.pridevia.pridevia.quote

import io.pridevia.pridevia.loan.model.LoanProgramParams
import io.pridevia.pridevia.loan.model.ProductPrograms
import io.pridevia.pridevia.presentation.activities.base.BasePresenter
import io.pridevia.pridevia.quote.contract.LoanProductView

/**
 * Shows the chosen product and program on the register-loan-product screen.
 */
class RegisterLoanProductPresenter(
    private val view: LoanProductView,
    private val product: ProductPrograms?,
    private val program: LoanProgramParams?
) : BasePresenter {

    override fun init() {
        // Either value may be null and is passed on unchecked; the view decides how to show a
        // missing product or program.
        view.showProductDetails(product, program)
    }

    /**
     * Empty because nothing is subscribed or held that would need releasing.
     */
    override fun dispose() {
    }
}
