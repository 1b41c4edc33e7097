package io.pridevia.pridevia.presentation.fragments.contacts

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import io.pridevia.homescout.R
import io.pridevia.pridevia.data.model.user.ContactInfo
import io.pridevia.pridevia.data.models.LoanFolder
import io.pridevia.pridevia.presentation.activities.profile.EditContactActivity
import io.pridevia.pridevia.presentation.fragments.BaseFragment

/**
 * The folder's participants. A tap opens the contact's edit screen; its result (delivered by the
 * host activity through [deliverResult]) replaces that contact in the list.
 */
class ContactsFragment : BaseFragment() {

    companion object {
        const val REQUEST_EDIT_CONTACT = 3001

        /** The fragment whose view was shown last: the one an edit result belongs to, even while its view is gone. */
        private var shown: ContactsFragment? = null

        @JvmStatic
        fun newInstance(loanFolder: LoanFolder?): ContactsFragment {
            val fragment = ContactsFragment()
            fragment.arguments = Bundle().apply { putParcelable("loan_folder", loanFolder) }
            return fragment
        }

        /** For the host activity's onActivityResult; true when the result was an edited contact. */
        @JvmStatic
        fun deliverResult(requestCode: Int, data: Intent?): Boolean {
            val contact = EditContactActivity.getContactExtra(data)
            if (requestCode != REQUEST_EDIT_CONTACT || contact == null) return false
            shown?.update(contact)
            return true
        }
    }

    private val contacts = ArrayList<ContactInfo>()
    private lateinit var list: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (contacts.isEmpty()) contacts.addAll(requireArguments().getParcelable<LoanFolder>("loan_folder")?.participants.orEmpty())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        list = LinearLayout(requireContext())
        list.orientation = LinearLayout.VERTICAL
        shown = this
        showContacts()
        return ScrollView(requireContext()).apply { addView(list) }
    }

    private fun showContacts() {
        list.removeAllViews()
        val padding = resources.getDimensionPixelSize(R.dimen.folder_padding)
        for (contact in contacts) {
            list.addView(TextView(requireContext()).apply {
                text = getString(R.string.contact_row, contact.displayName, contact.role?.name.orEmpty(), contact.email.orEmpty())
                setPadding(padding, padding, padding, padding)
                setOnClickListener { EditContactActivity.start(requireActivity(), contact, REQUEST_EDIT_CONTACT) }
            })
        }
    }

    private fun update(contact: ContactInfo) {
        val index = contacts.indexOf(contact)
        if (index >= 0) {
            contacts[index] = contact
            if (view != null) showContacts()
        }
    }
}
