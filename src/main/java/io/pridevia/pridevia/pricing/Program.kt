package io.pridevia.pridevia.pricing

/**
 * One priced program option. The best option of each product and term is flagged; product holds
 * its loan details and fees.
 */
class Program(
    val name: String?,
    val isBestProgram: Boolean?,
    val rate: String?,
    val monthlyPayment: String?,
    val product: Product?
)
