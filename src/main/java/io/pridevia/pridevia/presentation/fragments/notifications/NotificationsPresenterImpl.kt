package io.pridevia.pridevia.presentation.fragments.notifications

import io.pridevia.pridevia.data.models.InternalNotification
import io.pridevia.pridevia.data.network.api.BaseApiV2Manager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Loads the signed-in user's notifications from the server and shows those matching the filter
 * keyword (in title or message), or the empty view when none does.
 */
class NotificationsPresenterImpl(private val view: NotificationsView) : NotificationsPresenter {

  private val disposables = CompositeDisposable()
  private var notifications: List<InternalNotification> = emptyList()
  private var keyword: String? = null
  private var viewsReady = false

  override fun start() {
    // The view is set up once per presenter (one per fragment view), not on every start.
    if (!viewsReady) {
      view.initViews()
      viewsReady = true
    }
    view.registerListener()
    load()
  }

  override fun stop() {
    disposables.clear()
  }

  override fun refresh() {
    load()
  }

  private fun load() {
    disposables.add(
        BaseApiV2Manager.getNotifications()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
              notifications = it
              view.hideLoading()
              show()
            }, {
              view.hideLoading()
              view.showError(it)
            })
    )
  }

  private fun show() {
    val word = keyword?.trim().orEmpty()
    val shown = if (word.isEmpty()) notifications else notifications.filter {
      it.title.orEmpty().contains(word, true) || it.message.orEmpty().contains(word, true)
    }
    view.showNotifications(shown)
    if (shown.isEmpty()) {
      view.showEmptyState()
    } else {
      view.setEmptyViewVisible(false)
      view.setListVisible(true)
    }
  }

  override fun onFilterChanged(keyword: String?) {
    this.keyword = keyword
    show()
  }

  override fun onItemClick(notification: InternalNotification?) {
    view.showMainScreen()
  }

  override fun onItemLongClick(notification: InternalNotification?) {
    view.showAlert(notification?.message)
  }

  override fun onItemSwiped(notification: InternalNotification?) {
    val id = notification?.id ?: return
    notifications = notifications.filter { it !== notification }
    show()
    disposables.add(
        BaseApiV2Manager.dismissNotification(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, {
              // Not dismissed: the server's list comes back with it.
              view.showError(it)
              load()
            })
    )
  }
}
