/*
 * Each field edit of the contact form arrives as its own callback, alongside save and withdraw
 * clicks. getState hands back the presenter's state as a Bundle, and setNewEmail pushes an email
 * value in directly.
 */
package io.pridevia.pridevia.presentation.activities.profile

import android.os.Bundle
import io.pridevia.pridevia.presentation.activities.base.BasePresenter

/**
 * What EditContactActivity asks of its presenter; ProfileEmailPresenter implements it.
 */
interface EditContactPresenter : BasePresenter {
    fun onSaveClicked()
    fun onWithdrawClicked()
    fun getState(): Bundle
    fun onAddressChanged(newAddress: String?)
    fun onCityChanged(newCity: String?)
    fun onStateChanged(newState: String?)
    fun onZipChanged(newZip: String?)
    fun onEmailChanged(newEmail: String?)
    fun onNameChanged(newName: String?)
    fun onPhoneChanged(newPhone: String?)
    fun onUnitChanged(newUnit: String?)
    fun onEmailFocusChanged(newEmail: String?)
    fun setNewEmail(email: String?)
}
