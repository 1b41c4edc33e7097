package io.pridevia.pridevia.data.models.quick_pricer

/**
 * The server's handle on a pricing request, answered by the request and polled until the
 * programs are computed.
 */
class QuickPricingId(val id: String)
