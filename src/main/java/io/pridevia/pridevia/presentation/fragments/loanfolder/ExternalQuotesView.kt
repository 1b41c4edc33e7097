/*
 * Callbacks the presenter drives; the activity shows results and errors in one text view.
 */
package io.pridevia.pridevia.presentation.fragments.loanfolder

interface ExternalQuotesView {
    fun showError(message: String?)
    fun setLoading(loading: Boolean)
    fun showResult(result: String?)
}
