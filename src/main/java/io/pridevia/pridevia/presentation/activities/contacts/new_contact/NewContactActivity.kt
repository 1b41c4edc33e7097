/*
 * Reads the lead's fields from the binding, checks that first and last names are filled and that
 * the email passes its pattern, then posts the contact with the lead type's enum name to
 * BaseApiV2Manager.inviteContact. The lead type comes from the intent that buildIntent makes and
 * decides which roles the spinner offers. The roles list backs both the spinner labels and the
 * lookup of the picked role, so both must stay built from it.
 */
package io.pridevia.pridevia.presentation.activities.contacts.new_contact

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.ArrayAdapter
import io.pridevia.homescout.R
import io.pridevia.pridevia.binding.InviteNewContactBinding
import io.pridevia.pridevia.data.model.user.ContactInfo
import io.pridevia.pridevia.data.network.api.BaseApiV2Manager
import io.pridevia.pridevia.presentation.activities.base.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The invite screen: the lead's name, email, phone and role are sent to the server as an
 * invitation of the given lead type.
 */
class NewContactActivity : BaseActivity() {

    companion object {
        private const val EXTRA_LEAD_TYPE = "EXTRA_LEAD_TYPE"

        @JvmStatic
        fun buildIntent(context: Context, type: ContactLeadType): Intent =
            Intent(context, NewContactActivity::class.java).putExtra(EXTRA_LEAD_TYPE, type)
    }

    private lateinit var binding: InviteNewContactBinding
    private lateinit var leadType: ContactLeadType
    private lateinit var roles: List<ContactInfo.PartyRole>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = InviteNewContactBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolbar()
        setTitle(R.string.invite_title)
        // A missing extra falls back to LEAD, so the screen still works when it is started without
        // buildIntent.
        leadType = intent.getSerializableExtra(EXTRA_LEAD_TYPE) as ContactLeadType? ?: ContactLeadType.LEAD

        // A lead with co-borrowers may be invited as either; a plain lead is the borrower.
        roles = if (leadType == ContactLeadType.LEAD_WITH_CO_BORROWERS)
            listOf(ContactInfo.PartyRole.BORROWER, ContactInfo.PartyRole.CO_BORROWER)
        else listOf(ContactInfo.PartyRole.BORROWER)
        binding.roleSpinner.adapter =
            ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, roles.map { it.name })
        // The role row is shown only when there are two roles to choose from; with LEAD the single
        // BORROWER entry is used without being shown.
        binding.roleLinearLayout.visibility = if (roles.size > 1) View.VISIBLE else View.GONE

        binding.headerUpdateFlowLayout.visibility = View.GONE
        binding.emailField.setValidatonPattern(Patterns.EMAIL_ADDRESS)
        binding.emailField.setIndicationEnabled(true)
        binding.sendInvitationButton.setOnClickListener { sendInvitation() }
    }

    private fun sendInvitation() {
        val contact = ContactInfo()
        contact.firstName = binding.firstNameField.inputText?.trim()
        contact.lastName = binding.lastNameField.inputText?.trim()
        contact.email = binding.emailField.inputText?.trim()
        contact.phone = binding.phoneField.inputText?.trim()
        // coerceAtLeast(0) turns the spinner's -1 for "nothing selected" into the first role, so
        // the index stays inside roles.
        contact.role = roles[binding.roleSpinner.selectedItemPosition.coerceAtLeast(0)]
        // Names are trimmed before this check, so names made only of spaces count as empty. The
        // phone is not checked at all.
        if (contact.firstName.isNullOrEmpty() || contact.lastName.isNullOrEmpty() || !binding.emailField.isValid) {
            showErrorDialog(getString(R.string.invite_missing_fields))
            return
        }
        // Progress is hidden in both the success and the error branch, so it closes however the
        // request ends.
        showProgress()
        compositeDisposable.add(
            BaseApiV2Manager.inviteContact(contact, leadType.name)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ invited ->
                    hideProgress()
                    // The toast names the contact the server returned, not the typed fields.
                    showToast(getString(R.string.invite_sent, invited.displayName))
                    finish()
                }, { error ->
                    hideProgress()
                    showError(error)
                })
        )
    }
}
