/*
 * Presenter that meets the lifecycle contract with empty onCreate and onDestroy; the view passed
 * in is neither stored nor used.
 */
package io.pridevia.pridevia.quote

import io.pridevia.pridevia.quote.contract.Presenter
import io.pridevia.pridevia.quote.contract.ViewContract

class NoOpPresenter(view: ViewContract) : Presenter {

    override fun onCreate() {

    }

    override fun onDestroy() {

    }
}
