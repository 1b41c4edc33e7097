/*
 * The selection is a single index, starting at 0, that only selectPosition changes. Each bind
 * compares the row's position with it to choose the colours and the view's selected state. A tap
 * only reports the milestone and its position to the listener. The adapter does not move the
 * highlight itself, so the caller must call selectPosition to show the new choice.
 */
package io.pridevia.pridevia.ui.adapters.loanfolder

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import io.pridevia.homescout.R

/**
 * The loan folder's milestones as a row of labels; the selected one is highlighted, and a tap
 * reports the milestone's name and position.
 */
class ProcessAdapter(private val items: List<String>) : RecyclerView.Adapter<ProcessAdapter.Holder>() {

    interface Listener {
        fun onMilestoneSelected(milestone: String, position: Int)
    }

    class Holder(val label: TextView) : RecyclerView.ViewHolder(label)

    private var listener: Listener? = null
    /**
     * Row 0 is highlighted until selectPosition is called; an index outside the list highlights no
     * row.
     */
    private var selected = 0

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun selectPosition(position: Int) {
        selected = position
        // Refreshes everything, since both the old and the new selected rows must be rebound.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val label = TextView(parent.context)
        val padding = parent.resources.getDimensionPixelSize(R.dimen.folder_padding)
        label.setPadding(padding, padding, padding, padding)
        return Holder(label)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val context = holder.label.context
        holder.label.text = items[position]
        // Sets the view's selected state alongside the explicit colours below.
        holder.label.isSelected = position == selected
        holder.label.setBackgroundColor(ContextCompat.getColor(context,
            if (position == selected) R.color.colorPrimary else R.color.milestone_background))
        holder.label.setTextColor(ContextCompat.getColor(context,
            if (position == selected) R.color.white_text else R.color.plain_text))
        // Reports the tapped row only; the highlight moves only when selectPosition is called.
        holder.label.setOnClickListener { listener?.onMilestoneSelected(items[position], position) }
    }

    override fun getItemCount(): Int = items.size
}
