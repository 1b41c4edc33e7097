package io.pridevia.pridevia.quote

import io.pridevia.pridevia.quote.contract.Listener
import io.pridevia.pridevia.quote.contract.ViewContract

/**
 * Lifecycle calls do nothing, and the view argument is not kept.
 */
class NoOpPresenter(view_: ViewContract) : Listener {

    override fun onCreate() {

    }

    override fun onDestroy() {

    }
}
