/*
 * Turns off dragging and allows swipes both left and right. Each swipe passes the row's adapter
 * position to the fragment's onItemSwiped.
 */
package io.pridevia.pridevia.presentation.fragments.notifications

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swiping a notification row left or right dismisses it (NotificationsFragment.onItemSwiped).
 */
class ItemTouchCallback(private val fragment: NotificationsFragment) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

  override fun onMove(
    recyclerView: RecyclerView,
    viewHolder: RecyclerView.ViewHolder,
    target: RecyclerView.ViewHolder
  ): Boolean = false

  override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    // bindingAdapterPosition can be RecyclerView.NO_POSITION (-1) when the row is no longer bound,
    // and it is passed on unchecked.
    fragment.onItemSwiped(viewHolder.bindingAdapterPosition)
  }
}
