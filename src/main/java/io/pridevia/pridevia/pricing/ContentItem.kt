package io.pridevia.pridevia.pricing

/**
 * One block of a pricing result: the eligible programs and the ones the loan does not qualify for.
 */
class ContentItem(val details: Details?) {
    class Details(val programs: List<Program>?, val ineligiblePrograms: List<IneligibleProduct>?)
}
