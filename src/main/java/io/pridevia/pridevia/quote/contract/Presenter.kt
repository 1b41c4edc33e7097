package io.pridevia.pridevia.quote.contract

/**
 * A presenter's lifecycle.
 */
interface Presenter {
    fun onCreate()
    fun onDestroy()
}
