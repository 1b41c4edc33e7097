package io.pridevia.pridevia.presentation.fragments.notifications

import io.pridevia.pridevia.data.models.InternalNotification

/**
 * What NotificationsFragment asks of its presenter.
 */
interface NotificationsPresenter {
  fun start()
  fun stop()
  fun refresh()
  fun onFilterChanged(keyword: String?)
  fun onItemClick(notification: InternalNotification?)
  fun onItemLongClick(notification: InternalNotification?)
  /** A row was swiped away: the notification is dismissed on the server. */
  fun onItemSwiped(notification: InternalNotification?)
}
