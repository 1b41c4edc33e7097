/*
 * Five constants, DEFAULT among them, with no values or members.
 */
package io.pridevia.pridevia.presentation.activities.quick_pricer

internal enum class QuickPricerField {
    PURCHASE,
    DOWNPORCENT,
    DOWNN,
    LOAN,
    DEFAULT
}
