/*
 * Checks an external quotes URL, takes the identifier after the progressive quotes path, fetches
 * the quotes and passes the loading state, the result or the error to the view. init must run
 * before loadExternalQuotes and dispose, since both use the container it creates, and dispose
 * cancels every fetch added to it.
 */
package io.pridevia.pridevia.presentation.fragments.loanfolder

import android.content.Context
import com.elvishew.xlog.XLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.pridevia.homescout.R
import io.pridevia.pridevia.data.remote.service.SurveySubmitter

class ExternalQuotesPresenter(private val view: ExternalQuotesView, private val context: Context?) :
    ExternalQuotesContract {
    private var disposables: CompositeDisposable? = null

    override fun dispose() {
        this.disposables!!.dispose()
    }

    override fun init() {
        if (this.disposables == null) {
            this.disposables = CompositeDisposable()
        }
    }

    override fun loadExternalQuotes(url: String?, refId: String?) {
        if (url!!.isEmpty()) {
            this.view.showError(this.context!!.getString(R.string.invalid_url))
            return
        }
        val urlSplit = "/api/private/externalquotes/progressive/{refId}".split("\\{refId\\}".toRegex()).toTypedArray()
        if (url.split(urlSplit[0].toRegex()).toTypedArray().size <= 1) { //return invalid url when it does not contain correct url
            this.view.showError(this.context!!.getString(R.string.invalid_url))
            return
        }
        val externalId = url.split(urlSplit[0].toRegex()).toTypedArray()[1]
        this.view.setLoading(true)

        val quotesDisposable = SurveySubmitter.fetchExternalQuotes(externalId, refId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result: String? ->
                    view.setLoading(false)
                    view.showResult(result)
                }, { throwable: Throwable ->
                    view.setLoading(false)
                    view.showError(throwable.message)
                    XLog.tag("TAG").e("Error external quotes", throwable)
                })

        disposables!!.add(quotesDisposable)
    }
}
