/*
 * Sets one padded text view as the whole screen, creates an ExternalQuotesPresenter with itself as
 * the view, and starts the load in onCreate. Answers come back through the ExternalQuotesView
 * callbacks: setLoading toggles the base activity's progress, and showResult and showError both
 * write into the same text view, so the last one stays shown. The presenter is disposed in
 * onDestroy.
 */
package io.pridevia.pridevia.presentation.fragments.loanfolder

import android.os.Bundle
import android.widget.TextView
import io.pridevia.homescout.R
import io.pridevia.pridevia.presentation.activities.base.BaseActivity

/**
 * Opens an external quote link (the intent's data: its path, and its "ref" query parameter as the reference)
 * and shows the quote, or the error.
 */
class ExternalQuotesActivity : BaseActivity(), ExternalQuotesView {

    private lateinit var presenter: ExternalQuotesContract
    private lateinit var result: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        result = TextView(this)
        val padding = resources.getDimensionPixelSize(R.dimen.folder_padding)
        result.setPadding(padding, padding, padding, padding)
        setContentView(result)
        setTitle(R.string.external_quote)
        initToolbar()
        presenter = ExternalQuotesPresenter(this, this)
        presenter.init()
        // A missing data URI gives an empty path, and a missing "ref" parameter gives null.
        presenter.loadExternalQuotes(intent.data?.path.orEmpty(), intent.data?.getQueryParameter("ref"))
    }

    override fun onDestroy() {
        presenter.dispose()
        super.onDestroy()
    }

    override fun showError(message: String?) {
        result.text = message
    }

    override fun setLoading(loading: Boolean) {
        if (loading) showProgress() else hideProgress()
    }

    override fun showResult(result: String?) {
        this.result.text = result
    }
}
