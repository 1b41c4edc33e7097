/*
 * Edits one contact's details in a form of input fields and returns the edited contact to the
 * caller. start launches it for a result with the contact under "EXTRA_USER", and onCreate builds
 * the presenter either from saved presenter state or from that extra, then wires each field and
 * the withdraw button to this activity. Text changes and menu or button taps go to the presenter,
 * which pushes patterns, filters, enabled states and contact data back through the EditContactView
 * setters. finishWithContact hands the result back under the same "EXTRA_USER" key. The Done
 * item's state lives in doneEnabled and is applied whenever the options menu is rebuilt.
 */
package io.pridevia.pridevia.presentation.activities.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.elvishew.xlog.XLog

import io.pridevia.homescout.R
import io.pridevia.pridevia.binding.EditContactBinding
import io.pridevia.pridevia.data.model.user.ContactInfo
import io.pridevia.pridevia.presentation.activities.base.BaseEditActivity
import io.pridevia.pridevia.presentation.activities.base.BasePresenter
import io.pridevia.pridevia.presentation.utils.AvatarLoader
import io.pridevia.pridevia.presentation.views.InputField

import java.util.regex.Pattern

class EditContactActivity : BaseEditActivity(), EditContactView, InputField.TextChangeListener,
    View.OnClickListener {

    companion object {
        private val TAG = EditContactActivity::class.java.simpleName

        /**
         * Uses startActivityForResult, so the caller receives the outcome in its onActivityResult
         * with the given requestCode.
         */
        fun start(activity: Activity, customer: ContactInfo?, requestCode: Int) {
            XLog.tag(TAG).d("Start: $TAG")
            val i = Intent(activity, EditContactActivity::class.java).apply {
                putExtra("EXTRA_USER", customer)
            }
            activity.startActivityForResult(i, requestCode)
        }

        /**
         * Reads the same "EXTRA_USER" key that start and finishWithContact write, so callers can
         * use it on the result intent; a null intent yields null.
         */
        fun getContactExtra(intent: Intent?): ContactInfo? {
            return intent?.getParcelableExtra("EXTRA_USER")
        }
    }

    private var presenter: EditContactPresenter? = null
    /**
     * Read by onCreateOptionsMenu and changed only by setDoneEnabled; it starts false, so Done is
     * disabled until the presenter enables it.
     */
    private var doneEnabled: Boolean = false

    /**
     * Assigned in onCreate; every view method dereferences it with !!, so none of them may run
     * before onCreate.
     */
    private var binding: EditContactBinding? = null

    /**
     * All nine input fields report to onTextChange and the withdraw button reports to onClick, and
     * both dispatch by view id.
     */
    private fun bindFieldListeners() {
        binding!!.firstNeonField.setOnTextChangeListener(this)
        binding!!.lastNeonField.setOnTextChangeListener(this)
        binding!!.emailNeonField.setOnTextChangeListener(this)
        binding!!.phoneNeonField.setOnTextChangeListener(this)
        binding!!.addressNeonField.setOnTextChangeListener(this)
        binding!!.cityNeonField.setOnTextChangeListener(this)
        binding!!.zipCodeNeonField.setOnTextChangeListener(this)
        binding!!.unitNeonField.setOnTextChangeListener(this)
        binding!!.stateNeonField.setOnTextChangeListener(this)
        binding!!.deleteInvitationButton.setOnClickListener(this)
    }

    /**
     * Each set…Enabled method follows this pattern: a disabled field and its label drop to alpha
     * 0.5, and an enabled pair is shown at full alpha 1.
     */
    override fun setEmailEnabled(enabled: Boolean) {
        binding!!.emailNeonField.isEnabled = enabled
        binding!!.emailLabel.alpha = if (enabled) 1F else 0.5F
        binding!!.emailNeonField.alpha = if (enabled) 1F else 0.5F
    }

    override fun setPhoneEnabled(enabled: Boolean) {
        binding!!.phoneNeonField.isEnabled = enabled
        binding!!.phoneLabel.alpha = if (enabled) 1F else 0.5F
        binding!!.phoneNeonField.alpha = if (enabled) 1F else 0.5F
    }

    override fun setUnitEnabled(enabled: Boolean) {
        binding!!.unitNeonField.isEnabled = enabled
        binding!!.unitLabel.alpha = if (enabled) 1F else 0.5F
        binding!!.unitNeonField.alpha = if (enabled) 1F else 0.5F
    }

    override fun isEmailValid(): Boolean {
        return binding!!.emailNeonField.isValid
    }

    override fun setZipCodeEnabled(enabled: Boolean) {
        binding!!.zipCodeNeonField.isEnabled = enabled
        binding!!.zipCodeLabel.alpha = if (enabled) 1F else 0.5F
        binding!!.zipCodeNeonField.alpha = if (enabled) 1F else 0.5F
    }

    /**
     * Puts the contact under "EXTRA_USER" so the caller can read it with getContactExtra, then
     * closes the screen.
     */
    override fun finishWithContact(resultCode: Int, contact: ContactInfo?) {
        val result = Intent()
        result.putExtra("EXTRA_USER", contact)
        setResult(resultCode, result)
        finish()
    }

    override fun setStatePattern(pattern: Pattern?) {
        binding!!.stateNeonField.setValidatonPattern(pattern)
    }

    override fun setLastNamePattern(pattern: Pattern?) {
        binding!!.lastNeonField.setValidatonPattern(pattern)
    }

    override fun setEmailPattern(pattern: Pattern?) {
        binding!!.emailNeonField.setValidatonPattern(pattern)
    }

    /**
     * Throws if contact is null. The unit field is always cleared rather than filled from the
     * contact.
     */
    override fun showContact(contact: ContactInfo?) {
        setTitle(R.string.contact_details_title)
        AvatarLoader.loadAvatar(contact!!, binding!!.avatarImageView)
        binding!!.firstNeonField.setInputText(contact.firstName)
        binding!!.lastNeonField.setInputText(contact.lastName)
        binding!!.emailNeonField.setInputText(contact.email)
        binding!!.phoneNeonField.setInputText(contact.phone)
        binding!!.addressNeonField.setInputText(contact.address)
        binding!!.cityNeonField.setInputText(contact.city)
        binding!!.zipCodeNeonField.setInputText(contact.zipCode)
        binding!!.unitNeonField.setInputText("")
        binding!!.stateNeonField.setInputText(contact.state)
    }

    override fun setZipCodePattern(pattern: Pattern?) {
        binding!!.zipCodeNeonField.setValidatonPattern(pattern)
    }

    /**
     * Returns the application context, not this activity, so the value is not tied to this
     * screen's lifetime.
     */
    override fun getCtx(): Context {
        return applicationContext
    }

    override fun setFirstNamePattern(pattern: Pattern?) {
        binding!!.firstNeonField.setValidatonPattern(pattern)
    }

    override fun setAddressPattern(pattern: Pattern?) {
        binding!!.addressNeonField.setValidatonPattern(pattern)
    }

    override fun setAddressEnabled(enabled: Boolean) {
        binding!!.addressNeonField.isEnabled = enabled
        binding!!.addressLabel.alpha = if (enabled) 1F else 0.5F
        binding!!.addressNeonField.alpha = if (enabled) 1F else 0.5F
    }

    /**
     * Throws if called before onCreate has assigned the presenter.
     */
    override fun getPresenter(): BasePresenter {
        return presenter!!
    }

    override fun setStateEnabled(enabled: Boolean) {
        binding!!.stateNeonField.isEnabled = enabled
        binding!!.stateLabel.alpha = if (enabled) 1F else 0.5F
        binding!!.stateNeonField.alpha = if (enabled) 1F else 0.5F
    }

    /**
     * Only the withdraw button is registered with this listener, so any other id falls through
     * without action.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.deleteInvitationButton -> {
                XLog.tag(TAG).d("onDeleteClick")
                presenter!!.onWithdrawClicked()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = EditContactBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        // After a recreation, the presenter is restored from the bundle saved by
        // onSaveInstanceState. On a first launch it is built from the "EXTRA_USER" extra, which
        // must be present or the !! throws.
        presenter =
            savedInstanceState?.getBundle("EXTRA_PRESENTER_STATE")?.let {
                ProfileEmailPresenter(this, it)
            }
                ?: ProfileEmailPresenter(this, intent.getParcelableExtra<ContactInfo>("EXTRA_USER")!!)

        // Bound after the presenter exists; onTextChange still ignores events while presenter is
        // null.
        bindFieldListeners()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.done_menu, menu)
        // Rebuilt on each invalidateOptionsMenu, so the Done item reflects the latest doneEnabled.
        val doneMenuItem = menu.findItem(R.id.action_done)
        doneMenuItem.isEnabled = doneEnabled
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_done -> {
                // Returning true marks the item as handled; other items return false and are left
                // to other handlers.
                presenter!!.onSaveClicked()
                true
            }
            else -> {
                false
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the presenter's state under the key onCreate reads on recreation; nothing is
        // saved if the presenter was never built.
        if (presenter != null) {
            outState.putBundle("EXTRA_PRESENTER_STATE", presenter!!.getState())
        }
        super.onSaveInstanceState(outState)
    }

    override fun setLastNameEnabled(enabled: Boolean) {
        binding!!.lastNeonField.isEnabled = enabled
        binding!!.lastLabel.alpha = if (enabled) 1F else 0.5F
        binding!!.lastNeonField.alpha = if (enabled) 1F else 0.5F
    }

    override fun setCityEnabled(enabled: Boolean) {
        binding!!.cityNeonField.isEnabled = enabled
        binding!!.cityLabel.alpha = if (enabled) 1F else 0.5F
        binding!!.cityNeonField.alpha = if (enabled) 1F else 0.5F
    }

    override fun setFirstNameEnabled(enabled: Boolean) {
        binding!!.firstNeonField.isEnabled = enabled
        binding!!.firstLabel.alpha = if (enabled) 1F else 0.5F
        binding!!.firstNeonField.alpha = if (enabled) 1F else 0.5F
    }

    override fun setEmailText(email: String?) {
        binding!!.emailNeonField.inputEditText.setText(email)
    }

    override fun setCityPattern(pattern: Pattern?) {
        binding!!.cityNeonField.setValidatonPattern(pattern)
    }

    /**
     * Ignores changes while presenter is null. First and last name both go to onNameChanged, each
     * passing only the changed field's text.
     */
    override fun onTextChange(inputField: InputField?) {
        if (presenter == null) {
            return
        }

        // Fields are told apart by view id; an id not listed here is ignored.
        when (inputField!!.id) {
            R.id.addressNeonField -> {
                presenter!!.onAddressChanged(binding!!.addressNeonField.inputText)
            }
            R.id.cityNeonField -> {
                presenter!!.onCityChanged(binding!!.cityNeonField.inputText)
            }
            R.id.emailNeonField -> {
                presenter!!.onEmailChanged(binding!!.emailNeonField.inputText)
            }
            R.id.firstNeonField -> {
                presenter!!.onNameChanged(binding!!.firstNeonField.inputText)
            }
            R.id.lastNeonField -> {
                presenter!!.onNameChanged(binding!!.lastNeonField.inputText)
            }
            R.id.phoneNeonField -> {
                presenter!!.onPhoneChanged(binding!!.phoneNeonField.inputText)
            }
            R.id.stateNeonField -> {
                presenter!!.onStateChanged(binding!!.stateNeonField.inputText)
            }
            R.id.unitNeonField -> {
                presenter!!.onUnitChanged(binding!!.unitNeonField.inputText)
            }
            R.id.zipCodeNeonField -> {
                presenter!!.onZipChanged(binding!!.zipCodeNeonField.inputText)
            }
        }
    }

    override fun setWithdrawEnabled(enabled: Boolean) {
        binding!!.deleteInvitationButton.isEnabled = enabled
    }

    override fun setWithdrawVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden button takes no layout space.
        binding!!.deleteInvitationButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Replaces each name field's whole filter array with this single filter, dropping any filters
     * set before.
     */
    override fun setNameFilter(filter: InputFilter) {
        binding!!.firstNeonField.inputEditText.filters = arrayOf(filter)
        binding!!.lastNeonField.inputEditText.filters = arrayOf(filter)
    }

    override fun setPhoneFilter(filter: InputFilter) {
        // Same replacement as setNameFilter, for the phone field only.
        binding!!.phoneNeonField.inputEditText.filters = arrayOf(filter)
    }

    /**
     * invalidateOptionsMenu makes the framework call onCreateOptionsMenu again, which applies the
     * stored flag to the Done item.
     */
    override fun setDoneEnabled(enabled: Boolean) {
        doneEnabled = enabled
        invalidateOptionsMenu()
    }
}
