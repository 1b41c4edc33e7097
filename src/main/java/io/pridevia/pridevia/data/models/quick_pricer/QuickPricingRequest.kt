package io.pridevia.pridevia.data.models.quick_pricer

import io.pridevia.pridevia.data.model.pricing.LoanApplication

/**
 * A quick pricing request is the loan application the quick pricer builds: it is posted as is.
 */
typealias QuickPricingRequest = LoanApplication
