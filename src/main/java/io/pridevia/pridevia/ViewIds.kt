package io.pridevia.pridevia

import androidx.annotation.IdRes
import io.pridevia.homescout.R

/**
 * Ids of the views the list rows look up by id.
 */
object ViewIds {
    @IdRes val detailKey = R.id.detailKey
    @IdRes val detailValue = R.id.detailValue
    @IdRes val recyclerFees = R.id.recyclerFees
    @IdRes val productTitle = R.id.productTitle
    @IdRes val reason = R.id.reason
}
