package io.pridevia.pridevia.presentation.fragments.loanfolder

import android.content.Context
import e.c.a.e_2
import g.c.y.a
import io.pridevia.homescout.R
import io.pridevia.pridevia.data.remote.service.SurveySubmitter

class ExternalQuotesPresenter(private val view: ExternalQuotesView, private val context: Context?) :
    ExternalQuotesContract {
    private var disposables: a? = null

    override fun dispose() {
        this.disposables!!.a()
    }

    override fun init() {
        if (this.disposables == null) {
            this.disposables = a()
        }
    }

    override fun loadExternalQuotes(url: String?, refId: String?) {
        if (url!!.isEmpty()) {
            this.view.showError(this.context!!.getString(R.string.invalid_url))
            return
        }
        // Splitting the route template on "{refId}" leaves the fixed prefix
        // "/api/private/externalquotes/progressive/" in urlSplit[0].
        val urlSplit = "/api/private/externalquotes/progressive/{refId}".split("\\{refId\\}".toRegex()).toTypedArray()
        // The prefix is used as a regex. Fewer than two pieces means the prefix does not occur in
        // url.
        if (url.split(urlSplit[0].toRegex()).toTypedArray().size <= 1) { //return invalid url when it does not contain correct url
            this.view.showError(this.context!!.getString(R.string.invalid_url))
            return
        }
        val externalId = url.split(urlSplit[0].toRegex()).toTypedArray()[1]
        this.view.setLoading(true)

        val submitButtonDisposable = SurveySubmitter.fetchExternalQuotes(externalId, refId)
            .a(g.c.x.b.a.a())
            .a(
                { result: String? ->
                    view.setLoading(false)
                    view.showResult(result)
                }, { throwable: Throwable ->
                    view.setLoading(false)
                    view.showError(throwable.message)
                    e_2.b("TAG").b("Error external quotes", throwable)
                })

        // init() must have run first, or the !! here throws.
        disposables!!.b(submitButtonDisposable)
    }
}
