package io.pridevia.pridevia.presentation.activities.base

/**
 * A screen presenter with a lifecycle: the activity that owns it calls init when it comes to the
 * foreground and dispose when it leaves.
 */
interface BasePresenter {
    fun init()

    fun dispose()
}
