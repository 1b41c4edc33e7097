package io.pridevia.pridevia.quote.contract

/**
 * An event of the register-loan-product screen.
 */
interface LoanProductEvent
