/*
 * The entries are fixed at construction: at most count entries of the folder's loanData, in the
 * map's iteration order, or none when loanData is null. Each card is a vertical LinearLayout built
 * in code, holding a label TextView and a value TextView. setBusy redraws every row, so all values
 * switch together between the loading string and the real value. Labels are shown or removed by
 * showLabels, which cannot change after construction.
 */
package io.pridevia.pridevia.ui.adapters.loanfolder

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.pridevia.homescout.R
import io.pridevia.pridevia.data.models.LoanFolder

/**
 * The first [count] entries of the folder's loan data, one card each (with its label when
 * [showLabels]). While busy the values show as a placeholder.
 */
class LoanInfoAdapter(loanFolder: LoanFolder, count: Int, private val showLabels: Boolean) :
    RecyclerView.Adapter<LoanInfoAdapter.Holder>() {

    fun interface BusyListener {
        fun onBusyChanged(busy: Boolean)
    }

    class Holder(card: LinearLayout, val label: TextView, val value: TextView) : RecyclerView.ViewHolder(card)

    /**
     * take keeps every entry when count exceeds the map's size, and throws
     * IllegalArgumentException for a negative count.
     */
    private val entries = loanFolder.loanData?.entries?.take(count).orEmpty()
    private var busy = false
    private var busyListener: BusyListener? = null

    fun setBusyListener(listener: BusyListener) {
        busyListener = listener
    }

    /**
     * A full rebind is needed because every row's value text depends on busy.
     */
    fun setBusy(busy: Boolean) {
        this.busy = busy
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val card = LinearLayout(parent.context)
        card.orientation = LinearLayout.VERTICAL
        val padding = parent.resources.getDimensionPixelSize(R.dimen.folder_padding)
        card.setPadding(padding, padding, padding, padding)
        val label = TextView(parent.context)
        val value = TextView(parent.context)
        card.addView(label)
        card.addView(value)
        return Holder(card, label, value)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.label.text = entries[position].key
        // GONE rather than INVISIBLE, so a card without its label shrinks to the value alone.
        holder.label.visibility = if (showLabels) View.VISIBLE else View.GONE
        // While busy, R.string.loading replaces every value; the label is left as is.
        holder.value.text = if (busy) holder.value.context.getString(R.string.loading) else entries[position].value
    }

    override fun getItemCount(): Int = entries.size
}
