package io.pridevia.pridevia.presentation.fragments.notifications

import android.content.Context
import io.pridevia.pridevia.data.models.InternalNotification

/**
 * Contract a presenter uses to drive the notifications screen: set up views, fill or empty the
 * list, add items, switch between list and empty views, report errors and alerts, and reach the
 * host screen.
 */
interface NotificationsView {
    fun initViews()

    val ctx: Context?
    fun showError(e: Throwable?)

    fun setEmptyViewVisible(visible: Boolean)

    fun showAlert(text: String?)

    fun notifyDataChanged()

    fun showMainScreen()
    fun hideMainProgress()
    fun hideLoading()

    fun addNotification(notification: InternalNotification?)

    fun showNotifications(notifications: List<InternalNotification>?)

    fun setListVisible(visible: Boolean)

    fun showEmptyState()

    fun registerListener()
}
