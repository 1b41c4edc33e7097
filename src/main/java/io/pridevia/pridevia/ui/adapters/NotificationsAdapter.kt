/*
 * Keeps its own list of notifications: setNotifications replaces the contents, add appends one,
 * and remove takes one out by position, each followed by the matching RecyclerView notification.
 * Rows use the platform two-line layout with the title on top. Every bind attaches click and
 * long-click handlers for that row's notification; these read the listener when the tap happens,
 * so whichever listener is set at that moment receives it, and nothing is reported while it is
 * null.
 */
package io.pridevia.pridevia.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.pridevia.pridevia.data.models.InternalNotification

/**
 * The notification rows: title over message. A click and a long click go to the [ItemListener].
 */
class NotificationsAdapter : RecyclerView.Adapter<NotificationsAdapter.ViewHolder>() {

  interface ItemListener {
    fun onItemClick(notification: InternalNotification?)
    fun onItemLongClick(notification: InternalNotification?)
  }

  /**
   * Filled by copying from the caller's list, so later changes to that list do not reach the
   * adapter.
   */
  private val notifications = ArrayList<InternalNotification>()
  private var listener: ItemListener? = null

  fun setItemListener(itemListener: ItemListener?) {
    listener = itemListener
  }

  fun setNotifications(list: List<InternalNotification>) {
    notifications.clear()
    notifications.addAll(list)
    notifyDataSetChanged()
  }

  fun add(notification: InternalNotification) {
    notifications.add(notification)
    // The new item sits at the last index, size - 1 after the add.
    notifyItemInserted(notifications.size - 1)
  }

  /** Takes the row at [position] out of the list and returns its notification. */
  fun remove(position: Int): InternalNotification {
    // removeAt throws IndexOutOfBoundsException for a position outside 0 until size.
    val notification = notifications.removeAt(position)
    notifyItemRemoved(position)
    return notification
  }

  override fun getItemCount(): Int = notifications.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
      ViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val notification = notifications[position]
    holder.title.text = notification.title
    holder.message.text = notification.message
    holder.itemView.setOnClickListener { listener?.onItemClick(notification) }
    holder.itemView.setOnLongClickListener {
      listener?.onItemLongClick(notification)
      // Returning true consumes the long click, so no ordinary click follows it.
      true
    }
  }

  class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * text1 and text2 are the two TextViews of android.R.layout.simple_list_item_2.
     */
    val title: TextView = view.findViewById(android.R.id.text1)
    val message: TextView = view.findViewById(android.R.id.text2)
  }
}
