package io.pridevia.pridevia.data.service.user

import io.pridevia.pridevia.data.network.api.ApiClient
import io.reactivex.Observable

/**
 * Withdraws a user from the app. The result arrives on the io scheduler.
 */
object WithdrawalService {

    @JvmStatic
    fun withdraw(userId: String?): Observable<Boolean> = ApiClient.call { it.withdraw(userId) }
}
