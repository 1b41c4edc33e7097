package io.pridevia.pridevia.presentation.fragments.applicantform

/**
 * The wizard form on show: the one whose fields the Missing toggle (setEnabled) acts on. Setting it
 * hands it to ApplicationWizardFragment as its button listener.
 */
object Registry {

    interface Callbacks : ApplicationWizardFragment.ButtonStateListener

    var callbacks: Callbacks? = null
        set(value) {
            field = value
            ApplicationWizardFragment.setButtonListener(value)
        }

    fun register(callbacks: Callbacks) {
        this.callbacks = callbacks
    }
}
