package io.pridevia.pridevia.pricing

import java.io.Serializable

/**
 * A program's details, in titled sections of line items, and its total closing cost. Serializable:
 * it travels to the detail screen in an Intent.
 */
class Product(val sections: List<Section>?, val closingCost: String?) : Serializable {
    class Section(val title: String, val items: List<FeeLineItem>?) : Serializable
}
