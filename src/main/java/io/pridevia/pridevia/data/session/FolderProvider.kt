package io.pridevia.pridevia.data.session

import io.pridevia.pridevia.data.model.user.ContactInfo
import io.pridevia.pridevia.data.models.LoanFolder

/**
 * The signed-in user and the current loan folder, as MainActivity loaded them from the server.
 */
object FolderProvider {

    private var user: ContactInfo? = null
    private var folder: LoanFolder? = null

    @JvmStatic
    fun setUser(contact: ContactInfo?) {
        user = contact
    }

    @JvmStatic
    fun setCurrentFolder(loanFolder: LoanFolder?) {
        folder = loanFolder
    }

    @JvmStatic
    fun getCurrentUserContact(): ContactInfo? = user

    @JvmStatic
    fun getCurrentContact(): ContactInfo? = user

    @JvmStatic
    fun getContactInfo(): ContactInfo? = user

    @JvmStatic
    fun currentFolder(): LoanFolder? = folder
}
