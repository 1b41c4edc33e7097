package io.pridevia.pridevia.presentation.activities.contacts.new_contact

/**
 * What an invited lead is: a borrower alone, or a borrower who may bring co-borrowers.
 */
enum class ContactLeadType {
    LEAD,
    LEAD_WITH_CO_BORROWERS
}
