/*
 * Shows a product's fee line items as rows in a RecyclerView, in one of two modes fixed at
 * construction. With feesMode off, each row is a key/value pair whose value is formatted by kind:
 * rate-like names get a percent sign, money types are reformatted through Money, and all other
 * items are shown as stored. With feesMode on, the key and value views are hidden, and each row
 * hosts a nested RecyclerView that FeeDetailsAdapter fills from that item's details.
 */
package io.pridevia.pridevia.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.pridevia.homescout.R
import io.pridevia.pridevia.binding.DetailsTwoColumnsBinding
import io.pridevia.pridevia.pricing.FeeLineItem
import io.pridevia.pridevia.presentation.utils.Money

internal class ProductDetailsAdapter(
    private val details: List<FeeLineItem>,
    private val keyAppearance: Int,
    private val valueAppearance: Int,
    private val feesMode: Boolean,
) : RecyclerView.Adapter<ProductDetailsAdapter.ProductDetailsViewHolder>() {
    private var clickListener: DetailClickListener? = null

    interface DetailClickListener

    override fun onBindViewHolder(
        holder: ProductDetailsViewHolder,
        position: Int,
    ) {
        // Scans every entry and binds only the one whose index equals position.
        details.forEachIndexed { i, item ->
            if (i == position) {
                clickListener?.let { holder.setClickListener(it) }
                holder.bind(item, keyAppearance, valueAppearance, feesMode)
            }
        }
    }

    override fun getItemCount() = details.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ProductDetailsViewHolder {
        val binding = DetailsTwoColumnsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProductDetailsViewHolder(binding.root)
    }

    class ProductDetailsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun setClickListener(onClickListener: DetailClickListener) {}

        fun bind(
            itemKey: FeeLineItem,
            keyAppearance: Int,
            valueAppearance: Int,
            feesMode: Boolean,
        ) {
            // feesMode is the same for every holder this adapter creates, so a recycled holder
            // always takes the same branch. Views hidden in one mode are therefore never needed by
            // the other.
            if (!feesMode) {
                itemView.findViewById<TextView>(R.id.detailKey).text = itemKey.name
                when {
                    // Any name containing Rate or APR (case-sensitive) is treated as a percentage
                    // before the type is checked. An empty value shows TBP; otherwise a value of
                    // 6.5 shows as 6.5 %. A null value throws at the assertion.
                    itemKey.name.contains("Rate") || itemKey.name.contains("APR") -> {
                        itemView.findViewById<TextView>(R.id.detailValue).text =
                            if (itemKey.value!!.isEmpty()) "TBP" else "${itemKey.value} %"
                    }
                    itemKey.type == "money" -> {
                        // Thousands separators are stripped before parsing, so 1,250.75 becomes
                        // 1250.75f. Text that is still not a number throws NumberFormatException.
                        val value = itemKey.value!!.replace(",", "").toFloat()
                        // Show the formatted amount without its fractional part
                        itemView.findViewById<TextView>(R.id.detailValue).text =
                            Money.formatMoney(value).toString().split(
                                ".",
                            )[0]
                    }
                    else -> {
                        // A null value here leaves the TextView empty.
                        itemView.findViewById<TextView>(R.id.detailValue).text = itemKey.value
                    }
                }
                itemView.findViewById<TextView>(R.id.detailKey).setTextAppearance(keyAppearance)
                itemView.findViewById<TextView>(R.id.detailValue).setTextAppearance(
                    valueAppearance,
                )
            } else {
                // In fees mode the key/value pair is hidden entirely, and the nested list becomes
                // the row's content.
                itemView.findViewById<TextView>(R.id.detailKey).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.detailValue).visibility = View.GONE
                // When details is null, the nested recycler is hidden as well, so the row shows no
                // content.
                itemKey.details?.let {
                    val detailsAdapter =
                        FeeDetailsAdapter(
                            it,
                            keyAppearance,
                            valueAppearance,
                        )
                    // Each bind builds a fresh adapter and layout manager, so a recycled holder
                    // shows the current item's details rather than those of an earlier item.
                    val layoutManager = LinearLayoutManager(itemView.context)
                    itemView.findViewById<RecyclerView>(R.id.recyclerFees).visibility =
                        View.VISIBLE
                    itemView.findViewById<RecyclerView>(R.id.recyclerFees).layoutManager =
                        layoutManager
                    itemView.findViewById<RecyclerView>(R.id.recyclerFees).adapter =
                        detailsAdapter
                }
                    ?: run {
                        itemView.findViewById<RecyclerView>(R.id.recyclerFees).visibility =
                            View.GONE
                    }
            }
        }
    }
}
