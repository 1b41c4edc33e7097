package io.pridevia.pridevia.quote.contract

/**
 * A presenter's lifecycle.
 */
interface Listener {
    fun onCreate()
    fun onDestroy()
}
