package io.pridevia.pridevia.data.api.requests

import io.pridevia.pridevia.data.models.LoanFile
import io.pridevia.pridevia.data.models.LoanFolder
import io.pridevia.pridevia.data.network.api.ApiClient
import io.reactivex.Observable

/**
 * Sends a file's state (status, rejection reason, document type) for a loan folder; the server
 * answers the file as it keeps it. Results arrive on the io scheduler.
 */
class LoanRequestSubmitter private constructor() {

    fun submitFile(loanFolderId: String?, file: LoanFile): Observable<LoanFile> =
        ApiClient.call { it.submitFile(loanFolderId, file) }

    companion object {
        @JvmStatic
        val instance = LoanRequestSubmitter()
    }
}
