package io.pridevia.pridevia.pricing

import java.io.Serializable

/**
 * One line of a product section: a name and a value of the given type ("money", "percent", "text"),
 * optionally broken down into details. The detail screen reads it as title and amount.
 */
class FeeLineItem(
    val name: String,
    val value: String?,
    val type: String?,
    val details: List<FeeDetail>?
) : Serializable {
    val title: String get() = name
    val amount: String? get() = value
}
