package io.pridevia.pridevia.data.model.pricing

import io.pridevia.pridevia.loan.model.BorrowerInformation
import io.pridevia.pridevia.loan.model.LoanInformation
import io.pridevia.pridevia.loan.model.MortgageInformation

/**
 * The loan the quick pricer sends for pricing (Gson writes it as the request body).
 */
class LoanApplication(
    val borrowerInformation: BorrowerInformation?,
    val loanInformation: LoanInformation?,
    val subjectProperty: SubjectProperty?,
    val mortgageInformation: MortgageInformation?,
    val productTypes: List<String>?
)
