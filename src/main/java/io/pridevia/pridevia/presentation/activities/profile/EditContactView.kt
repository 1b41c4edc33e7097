/*
 * Declares every call the edit-contact presenter can make on its screen: filling and finishing
 * with a contact, per-field validation patterns and enabled states, input filters, the Done and
 * withdraw controls, loading and error display, and the email validity check. EditContactActivity
 * implements it by turning each call into changes on its bound views.
 */
package io.pridevia.pridevia.presentation.activities.profile

import android.content.Context
import android.text.InputFilter

import io.pridevia.pridevia.data.model.user.ContactInfo

import java.util.regex.Pattern

interface EditContactView {
    /**
     * Same signature as Activity.setResult(int), so an activity that implements this interface
     * satisfies it with that inherited method.
     */
    fun setResult(resultCode: Int)
    fun getCtx(): Context
    fun setLoading(loading : Boolean)
    fun showError(message: String)
    fun showContact(contact: ContactInfo?)
    fun finishWithContact(resultCode: Int, contact: ContactInfo?)
    fun setDoneEnabled(enabled: Boolean)
    fun setFirstNamePattern(pattern: Pattern?)
    fun setLastNamePattern(pattern: Pattern?)
    fun setEmailPattern(pattern: Pattern?)
    fun setAddressPattern(pattern: Pattern?)
    fun setCityPattern(pattern: Pattern?)
    fun setStatePattern(pattern: Pattern?)
    fun setZipCodePattern(pattern: Pattern?)
    fun setFirstNameEnabled(enabled: Boolean)
    fun setLastNameEnabled(enabled: Boolean)
    fun setEmailEnabled(enabled: Boolean)
    fun setPhoneEnabled(enabled: Boolean)
    fun setAddressEnabled(enabled: Boolean)
    fun setCityEnabled(enabled: Boolean)
    fun setStateEnabled(enabled: Boolean)
    fun setZipCodeEnabled(enabled: Boolean)
    fun setUnitEnabled(enabled: Boolean)
    fun setEmailText(email: String?)
    fun setWithdrawEnabled(enabled: Boolean)
    fun setWithdrawVisible(visible: Boolean)
    fun setNameFilter(filter: InputFilter)
    fun setPhoneFilter(filter: InputFilter)
    fun isEmailValid(): Boolean
}
