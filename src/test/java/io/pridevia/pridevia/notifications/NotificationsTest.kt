/*
 * Drives the notifications tab of MainActivity. Each test opens the home screen, waits for
 * NotificationsFragment to have a view and selects the second tab. It then reads the fragment's
 * RecyclerView and the tab title, whose count in parentheses must follow the list as the server's
 * notifications are listed, dismissed, searched or absent. Server data is read and changed through
 * server.state(), so a test can seed it before opening or check what the app sent.
 */
package io.pridevia.pridevia.notifications

import android.view.View
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import io.pridevia.homescout.R
import io.pridevia.pridevia.StubServerTest
import io.pridevia.pridevia.presentation.activities.MainActivity
import io.pridevia.pridevia.presentation.fragments.notifications.ItemTouchCallback
import io.pridevia.pridevia.presentation.fragments.notifications.NotificationsFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** The notifications tab of the home screen against the stand-in server (three seeded). */
class NotificationsTest : StubServerTest() {

  private lateinit var home: MainActivity
  private lateinit var fragment: NotificationsFragment

  private fun openHome() {
    home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // The fragment is attached asynchronously, and requireView would throw before its view exists.
    waitFor { home.supportFragmentManager.fragments.any { it is NotificationsFragment && it.view != null } }
    fragment = home.supportFragmentManager.fragments.filterIsInstance<NotificationsFragment>().first()
    // Tab 1 holds the notifications and tab 0 the folder.
    tabs().getTabAt(1)!!.select()
  }

  private fun tabs() = home.findViewById<TabLayout>(R.id.homeTabs)
  private fun list() = fragment.requireView().findViewById<RecyclerView>(R.id.rvNotifications)
  /**
   * Gives -1 while no adapter is set, so waiting for a real count, even 0, does not succeed early.
   */
  private fun count() = list().adapter?.itemCount ?: -1

  @Test
  fun seededNotificationsAreListedAndCountedOnTheBadge() {
    openHome()
    waitFor { count() == 3 }
    assertEquals("Notifications (3)", tabs().getTabAt(1)!!.text.toString())
  }

  @Test
  fun swipeDismissesTheNotificationOnTheServer() {
    openHome()
    waitFor { list().findViewHolderForAdapterPosition(0) != null }
    // Calls the swipe callback directly, as ItemTouchHelper would after a left swipe of row 0,
    // without simulating the drag.
    ItemTouchCallback(fragment).onSwiped(list().findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)
    waitFor { server.state().getAsJsonArray("notifications").size() == 2 }
    // The first seeded notification, n-1, is the one the server records as dismissed.
    assertEquals("n-1", server.state().getAsJsonArray("dismissed")[0].asJsonObject["id"].asString)
    assertEquals(2, count())
    assertEquals("Notifications (2)", tabs().getTabAt(1)!!.text.toString())
  }

  @Test
  fun searchWordNarrowsTheListAndShowsItsTab() {
    openHome()
    waitFor { count() == 3 }
    tabs().getTabAt(0)!!.select()
    // A MenuBuilder lets onCreateOptionsMenu inflate the menu so the SearchView can be reached
    // without an action bar.
    val menu = MenuBuilder(home)
    home.onCreateOptionsMenu(menu)
    val search = menu.findItem(R.id.action_search).actionView as SearchView
    search.setQuery("RATE", false)
    assertEquals(1, count())
    // Typed on the folder tab, the search shows the notifications tab.
    assertEquals(1, tabs().selectedTabPosition)
    assertEquals(View.VISIBLE, home.findViewById<View>(R.id.notificationsContainer).visibility)
    search.setQuery("", false)
    assertEquals(3, count())
  }

  @Test
  fun withNoNotificationsTheEmptyViewShows() {
    val seeded = server.state().getAsJsonArray("notifications")
    // The seeded array is emptied before the activity starts, so the first load returns no
    // notifications.
    while (seeded.size() > 0) seeded.remove(0)
    openHome()
    val empty = { fragment.requireView().findViewById<View>(R.id.notificationsEmptyView) }
    waitFor { empty().visibility == View.VISIBLE }
    assertEquals(View.GONE, list().visibility)
    assertEquals("Notifications (0)", tabs().getTabAt(1)!!.text.toString())
  }
}
