/*
 * Shows fee details as key/value rows in a RecyclerView, one row per entry. onCreateViewHolder
 * inflates the two-column layout, and onBindViewHolder finds the entry at the row's position and
 * passes its key and value to the holder's bind, together with the two text appearances fixed at
 * construction.
 */
package io.pridevia.pridevia.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import io.pridevia.homescout.R
import io.pridevia.pridevia.binding.DetailsTwoColumnsBinding
import io.pridevia.pridevia.pricing.FeeDetail

internal class FeeDetailsAdapter(
    private val details: List<FeeDetail>,
    private val keyAppearance: Int,
    private val valueAppearance: Int,
) : RecyclerView.Adapter<FeeDetailsAdapter.FeeDetailsViewHolder>() {
    override fun onBindViewHolder(
        holder: FeeDetailsAdapter.FeeDetailsViewHolder,
        position: Int,
    ) {
        // Scans every entry and binds only the one whose index equals position.
        details.forEachIndexed { i, item ->
            if (i == position) {
                // Both key and value must be non-null; if either is null, the !! assertion throws
                // NullPointerException.
                holder.bind(item.key!!, item.value!!, keyAppearance, valueAppearance)
            }
        }
    }

    override fun getItemCount() = details.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): FeeDetailsAdapter.FeeDetailsViewHolder {
        val binding = DetailsTwoColumnsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FeeDetailsViewHolder(binding.root)
    }

    class FeeDetailsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            itemKey: String,
            itemValue: String,
            keyAppearance: Int,
            valueAppearance: Int,
        ) {
            itemView.findViewById<TextView>(R.id.detailKey).text = itemKey
            itemView.findViewById<TextView>(R.id.detailValue).text = itemValue
            // The appearances are applied after the text is set; each call takes a style resource
            // id.
            itemView.findViewById<TextView>(R.id.detailKey).setTextAppearance(keyAppearance)
            itemView.findViewById<TextView>(R.id.detailValue).setTextAppearance(valueAppearance)
        }
    }
}
