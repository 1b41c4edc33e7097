/*
 * Lets the user change only the email of a contact and save it to the server, leaving every other
 * field locked. Either constructor fills the presenter's state, from a ContactInfo or from a
 * Bundle made by getState, and then sets up the view. Each field callback recomputes whether a
 * real email change is pending and enables Done only when the view also reports the email as
 * valid. init must run before onSaveClicked, withdrawUser or dispose, because they all use the
 * disposables it creates. A successful save copies the new email into the user and finishes with
 * RESULT_OK.
 */
package io.pridevia.pridevia.presentation.activities.profile

import android.app.Activity
import android.os.Bundle
import android.text.method.DigitsKeyListener
import android.util.Patterns
import com.elvishew.xlog.XLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.pridevia.pridevia.InputFilters
import io.pridevia.pridevia.data.model.user.ContactInfo
import io.pridevia.pridevia.data.remote.service.SurveySubmitter
import io.pridevia.pridevia.data.service.user.WithdrawalService
import io.pridevia.pridevia.presentation.utils.InputValidator
import java.util.regex.Pattern

class ProfileEmailPresenter : EditContactPresenter {

    companion object {
        private val TAG = ProfileEmailPresenter::class.java.simpleName
    }

    private var view: EditContactView

    /**
     * Stays null until init runs; the subscribing methods and dispose dereference it with !!.
     */
    private var disposables: CompositeDisposable? = null

    /**
     * checkEmailChanged and both server calls dereference this with !!, so they need a non-null
     * user.
     */
    private var user: ContactInfo? = null

    /**
     * True only when newEmail is non-empty and differs from the user's current email.
     */
    private var emailChanged = false

    /**
     * Holds the latest typed email; it stays null until the first email callback or a restore.
     */
    private var newEmail: String? = null

    constructor(view: EditContactView, user: ContactInfo?) {
        this.user = user
        this.view = view
        this.emailChanged = false

        setupView()
    }

    /**
     * Rebuilds the presenter after recreation from the keys written by getState.
     */
    constructor(view: EditContactView, savedState: Bundle) {
        this.view = view
        restoreState(savedState)
        setupView()
    }

    override fun init() {
        // The result stays cancelled unless a save succeeds and finishes with RESULT_OK.
        this.view.setResult(Activity.RESULT_CANCELED)
        disposables = CompositeDisposable()
    }

    /**
     * Filters and patterns are set even on disabled fields; only email accepts input here.
     */
    private fun setupView() {
        this.view.setFirstNameEnabled(false)
        this.view.setLastNameEnabled(false)
        this.view.setAddressEnabled(false)
        this.view.setEmailEnabled(true)
        this.view.setPhoneEnabled(false)
        this.view.setCityEnabled(false)
        this.view.setStateEnabled(false)
        this.view.setZipCodeEnabled(false)
        this.view.setWithdrawEnabled(false)
        this.view.setWithdrawVisible(false)

        this.view.setNameFilter(InputFilters.createNameFilter())
        // Phone input is limited to digits, plus, minus, parentheses and space.
        this.view.setPhoneFilter(DigitsKeyListener.getInstance("0123456789+-() "))
        this.view.setEmailPattern(Patterns.EMAIL_ADDRESS)
        this.view.setAddressPattern(Pattern.compile("^[A-Za-z0-9'\\’\\.\\-\\s\\,]*$"))
        this.view.setCityPattern(Pattern.compile("^([a-zA-Z\\u0080-\\u024F]+(?:. |-| |'))*[a-zA-Z\\u0080-\\u024F]*$"))
        // Matches five digits with an optional dash and four more, as in "12345-6789".
        this.view.setZipCodePattern(Pattern.compile("(\\d{5}(?:\\-\\d{4})?)$"))
        this.view.setStatePattern(Pattern.compile("^([a-zA-Z\\u0080-\\u024F]+(?:. |-| |'))*[a-zA-Z\\u0080-\\u024F]*$"))

        this.view.showContact(this.user)
        // A pending email overrides the one showContact filled in, so restored typing is kept.
        if (!this.newEmail.isNullOrEmpty()) {
            this.view.setEmailText(newEmail)
        }
        // Runs last so Done reflects a restored pending email.
        updateSaveButton()
    }

    /**
     * Sends newEmail for the user's id and handles the reply on the main thread, because both
     * outcomes touch the view; on error the screen stays open and shows the formatted message.
     */
    override fun onSaveClicked() {
        this.view.setLoading(true)
        val disposable = SurveySubmitter.updateEmail(user!!.id, newEmail)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({s ->
                    this.view.setLoading(false)
                    // The user is updated before finishing, so the caller receives the new email.
                    user!!.email = newEmail
                    this.view.finishWithContact(Activity.RESULT_OK, this.user)
                }, { err ->
                    this.view.setLoading(false)
                    XLog.tag(TAG).e("Update user email error: ", err)
                    this.view.showError(
                            InputValidator.formatError(this.view.getCtx(), err!!)
                    )
                })
        disposables!!.add(disposable)
    }

    /**
     * Every field callback rechecks newEmail; only the email callback passes its argument on, to
     * setNewEmail.
     */
    override fun onAddressChanged(newAddress: String?) {
        checkEmailChanged()
    }

    override fun onCityChanged(newCity: String?) {
        checkEmailChanged()
    }

    override fun onStateChanged(newState: String?) {
        checkEmailChanged()
    }

    override fun onZipChanged(newZip: String?) {
        checkEmailChanged()
    }

    override fun onEmailChanged(newEmail: String?) {
        setNewEmail(newEmail)
    }

    override fun onNameChanged(newName: String?) {
        checkEmailChanged()
    }

    override fun onPhoneChanged(newPhone: String?) {
        checkEmailChanged()
    }

    override fun onUnitChanged(newUnit: String?) {
        checkEmailChanged()
    }

    override fun onWithdrawClicked() {
        withdrawUser(this.user)
    }

    override fun onEmailFocusChanged(newEmail: String?) {
        checkEmailChanged()
    }

    private fun checkEmailChanged() {
        this.emailChanged = !newEmail.isNullOrEmpty() && newEmail != user!!.email
        updateSaveButton()
    }

    private fun updateSaveButton() {
        this.view.setDoneEnabled(this.emailChanged && this.view.isEmailValid())
    }

    override fun setNewEmail(email: String?) {
        this.newEmail = email
        checkEmailChanged()
    }

    override fun getState(): Bundle {
        val bundle = Bundle()
        bundle.putParcelable("EXTRA_USER", user)
        bundle.putBoolean("EXTRA_CHANGED", this.emailChanged)
        bundle.putString("EXTRA_NEW_EMAIL", this.newEmail)
        return bundle
    }

    override fun dispose() {
        this.disposables!!.dispose()
    }

    fun restoreState(bundle: Bundle?) {
        // A null bundle throws here; a missing key yields null or false.
        this.user = bundle!!.getParcelable("EXTRA_USER")
        this.emailChanged = bundle.getBoolean("EXTRA_CHANGED")
        this.newEmail = bundle.getString("EXTRA_NEW_EMAIL")
    }

    /**
     * On success this only logs the result; the screen stays open and the user is left unchanged.
     */
    private fun withdrawUser(user: ContactInfo?) {
        this.view.setLoading(true)
        XLog.tag(TAG).d("withdrawUser...")

        val disposable = WithdrawalService.withdraw(user!!.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    this.view.setLoading(false)
                    XLog.tag(TAG).d("withdrawUser [SUCCESS], object = " + it)
                }, { t ->
                    this.view.setLoading(false)
                    XLog.tag(
                            TAG
                    )
                            .e(
                                    "withdrawUser [FAILURE], error: %s" + t.message,
                                    t
                            )
                    this.view.showError(
                            InputValidator.formatError(this.view.getCtx(), t)
                    )
                })
        disposables!!.add(disposable)
    }
}
