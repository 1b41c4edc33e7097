package io.pridevia.pridevia.pricing

import java.io.Serializable

/** One fee inside a fee line item. */
class FeeDetail(val key: String?, val value: String?) : Serializable
