package io.pridevia.pridevia.pricing

/** A program the loan does not qualify for, with the reasons, one a line. */
class IneligibleProduct(val title: String?, val reasons: String?)
