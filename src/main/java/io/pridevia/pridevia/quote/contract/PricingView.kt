package io.pridevia.pridevia.quote.contract

import io.pridevia.pridevia.pricing.QuickPricingResponse
import io.reactivex.disposables.Disposable

/**
 * The quick pricer screen as its presenter drives it.
 */
interface PricingView {
    fun showProgress(message: Int)

    fun hideProgress()

    fun showError(msg: String)

    fun addDisposable(disposable: Disposable)

    /** The request was accepted: the running dialog shows while the server computes. */
    fun showRunningDialog()

    /** Polling started: the running dialog closes. */
    fun dismissDialog()

    fun onProgramsLoaded(response: QuickPricingResponse)

    fun setPresenter(presenter: PricingContract?)
}
