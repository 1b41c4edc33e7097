/*
 * Calls the activity makes on its presenter: init, then loadExternalQuotes, and dispose on
 * destroy.
 */
package io.pridevia.pridevia.presentation.fragments.loanfolder

interface ExternalQuotesContract {
    fun init()
    fun dispose()
    fun loadExternalQuotes(url: String?, refId: String?)
}
