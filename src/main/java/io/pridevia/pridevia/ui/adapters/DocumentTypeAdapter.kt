/*
 * Document types are held in two lists: allItems, the full set from setItems, and items, what the
 * rows show. The filter always searches allItems, so each new query starts from the full set
 * rather than narrowing the previous result. Android's Filter runs performFiltering off the main
 * thread and publishResults on it, where the shown list is swapped and redrawn. Rows are padded
 * TextViews built in code, and the click listener is handed to each holder when it is bound.
 */
package io.pridevia.pridevia.ui.adapters

import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.pridevia.pridevia.data.models.DocumentType
import io.pridevia.pridevia.ui.adapters.viewholders.DocumentTypeViewHolder

/**
 * Document types as a list of names; the filter keeps the types whose name contains the query.
 */
class DocumentTypeAdapter : RecyclerView.Adapter<DocumentTypeViewHolder>(), Filterable {

    /**
     * The unfiltered source; only setItems replaces it.
     */
    private var allItems: List<DocumentType> = emptyList()
    private var items: List<DocumentType> = emptyList()
    private var listener: DocumentTypeViewHolder.OnItemClickListener? = null

    /**
     * Points both lists at the new items, so any active filter is cleared until the next query.
     */
    fun setItems(items: List<DocumentType>) {
        allItems = items
        this.items = items
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: DocumentTypeViewHolder.OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentTypeViewHolder {
        // Converts 16dp to pixels, e.g. 32 px at density 2.0.
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        val view = TextView(parent.context)
        view.setPadding(padding, padding, padding, padding)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return DocumentTypeViewHolder(view)
    }

    override fun onBindViewHolder(holder: DocumentTypeViewHolder, position: Int) {
        // The listener is passed at bind time, so a listener set later reaches only rows bound
        // after that.
        holder.bind(items[position], listener)
    }

    override fun getItemCount(): Int = items.size

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // A null or blank query becomes the empty string, which every name contains, so all
            // items come back.
            val query = constraint?.toString()?.trim().orEmpty()
            // A null name counts as empty and matches only the empty query; case is ignored, so
            // "pay" matches "Paystub".
            val found = allItems.filter { it.name.orEmpty().contains(query, ignoreCase = true) }
            return FilterResults().apply { values = found; count = found.size }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // The cast holds because performFiltering always stores a List<DocumentType> in
            // values.
            items = results.values as List<DocumentType>
            notifyDataSetChanged()
        }
    }
}
