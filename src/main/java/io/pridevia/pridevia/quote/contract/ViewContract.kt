package io.pridevia.pridevia.quote.contract

/**
 * Marks a view that a presenter drives.
 */
interface ViewContract
