/*
 * Runs a quick-pricing request as a two-step poll and reports each stage to a PricingView.
 * requestPricing submits the request, and once the service returns an id, verifyPricingId runs ten
 * seconds later. PricingResultConsumer then shows the programs when content arrives, schedules
 * another verification five seconds later while the status is "initial", or shows an error
 * otherwise. retryCount and pricingResponse are shared by every poll of this presenter. Each
 * subscription, delayed runnable and retry timer is handed to the view as a disposable, so
 * disposing the view's disposables stops the whole chain.
 */
package io.pridevia.pridevia.quote

import android.os.CountDownTimer
import android.os.Handler
import com.elvishew.xlog.XLog
import io.pridevia.homescout.R
import io.pridevia.pridevia.pricing.QuickPricingResponse
import io.pridevia.pridevia.data.models.quick_pricer.QuickPricingId
import io.pridevia.pridevia.data.models.quick_pricer.QuickPricingRequest
import io.pridevia.pridevia.data.network.api.BaseApiV2Manager
import io.pridevia.pridevia.presentation.utils.Money
import io.pridevia.pridevia.presentation.utils.PercentTextWatcher
import io.pridevia.pridevia.presentation.utils.extensions.CustomEditText
import io.pridevia.pridevia.quote.contract.PricingContract
import io.pridevia.pridevia.quote.contract.PricingView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer

class PricingPresenter(view_: PricingView) : PricingContract {
    private val view: PricingView = view_
    val TAG = PricingPresenter::class.java.simpleName

    /**
     * Polls made after an "initial" status. It is shared by every request from this presenter and
     * reset when content arrives, retries run out or another status ends the polling.
     */
    var retryCount : Int = 0
    var pricingResponse: QuickPricingResponse? = null

    override fun bindTextWatcher(
        editTextInput: CustomEditText,
        textWatcher: PercentTextWatcher,
        actionOnTextChange: (Money) -> Unit
    ) {
        // As in the other bind methods, the watcher is removed before being added so that
        // rebinding it does not register it twice.
        textWatcher.setListener(QuantityChangeListener(actionOnTextChange))
        editTextInput.removeTextChangedListener(textWatcher)
        editTextInput.addTextChangedListener(textWatcher)
    }

    override fun onCreate() {

    }

    override fun onStart() {

    }

    override fun onDestroy() {

    }

    class QuantityChangeListener(private val actionOnTextChange : (Money) -> Unit) : PercentTextWatcher.OnPercentChangedListener{
        override fun onPercentChanged(newQuantity: Money) {
            // The value is printed, stripped of commas and parsed, so 1,250.5 becomes 1250.5; a
            // string that still isn't a number makes toFloat throw NumberFormatException.
            val finalVal = (newQuantity.getValue().toString()).replace(",","").toFloat()
            actionOnTextChange(Money.fromFloat(finalVal))
        }
    }

    override fun requestPricing(request: QuickPricingRequest) {
        this.view.showProgress(R.string.consulting_quickpricing_service)
        val disposable = BaseApiV2Manager.requestQuickPricing(request)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ quickPricingId ->
                val mainHandler = Handler()
                // The no-argument Handler uses the current thread's looper, which is the main
                // thread here because of observeOn, so the runnable runs there.
                val myRunnable = Runnable {
                    verifyPricingId(quickPricingId)
                    this.view.dismissDialog()
                }
                this.view.showRunningDialog()
                // Verification starts 10 s after the request is accepted. showRunningDialog fires
                // first, and dismissDialog fires after the first verify call. A screen destroyed
                // before then removes the pending verification with its disposables.
                mainHandler.postDelayed(myRunnable, 10000)
                this.view.addDisposable(Disposables.fromAction { mainHandler.removeCallbacks(myRunnable) })
            },
                {
                    XLog.tag(TAG).e("Error getting pricing", it)
                    this.view.hideProgress()
                    this.view.showError("Check sent data")
                })
        this.view.addDisposable(disposable)
    }

    fun verifyPricingId(request: QuickPricingId){
        this.view.showProgress(R.string.consulting_quickpricing_verifyId_service)
        val resultDisposable = BaseApiV2Manager.verifyQuickPricingId(request)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PricingResultConsumer(request),
                {
                    XLog.tag(TAG).e("Error verifyimg quick pricing id", it)
                    this.view.hideProgress()
                    this.view.showError("Check sent data")
                })
        this.view.addDisposable(resultDisposable)
    }

    inner class PricingResultConsumer(private val request: QuickPricingId) : Consumer<QuickPricingResponse>{
        override fun accept(t: QuickPricingResponse?) {
            pricingResponse = t
            when{
                // t is assumed non-null. Content takes priority over status, and pricingResponse
                // is overwritten by every response, including ones without content.
                t!!.getContent() != null -> {
                    retryCount = 0
                    view.hideProgress()
                    view.onProgramsLoaded(pricingResponse!!)
                    return
                }
                t.getStatus() == "initial" -> {
                    // still processing: poll again up to six times
                    if (retryCount < 6) {
                        // With six retries the poll makes at most seven verify calls, the first
                        // about 10 s after acceptance and the rest 5 s apart, so roughly 40 s plus
                        // network time pass before it gives up.
                        retryCount++
                        val retryTimer = RetryTimer().start()
                        view.addDisposable(Disposables.fromAction { retryTimer.cancel() })
                    } else {
                        view.hideProgress()
                        retryCount = 0
                        view.showError("Without results")
                    }
                    return
                }
                else -> {
                    view.hideProgress()
                    retryCount = 0
                    view.showError("Without results")
                }
            }
        }

        /**
         * Waits 5 s and then calls verifyPricingId with the same id; the ticks every 1 s are
         * ignored.
         */
        inner class RetryTimer: CountDownTimer(5000, 1000){
            override fun onFinish() {
                verifyPricingId(request)
            }

            override fun onTick(millisUntilFinished: Long) {}

        }

    }
}
