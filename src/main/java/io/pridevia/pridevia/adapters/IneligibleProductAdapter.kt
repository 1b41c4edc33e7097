/*
 * Lists ineligible products in a RecyclerView, one row per product, showing each product's title
 * and its reasons text. onCreateViewHolder inflates the item layout, and onBindViewHolder indexes
 * the list by position and hands the product to the holder's bind, which fills both text views.
 */
package io.pridevia.pridevia.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import io.pridevia.homescout.R
import io.pridevia.pridevia.binding.IneligibleProductItemBinding
import io.pridevia.pridevia.pricing.IneligibleProduct

class IneligibleProductAdapter(
    private val products: List<IneligibleProduct>
) : RecyclerView.Adapter<IneligibleProductAdapter.IneligibleProductViewHolder>() {

    override fun onBindViewHolder(
        holder: IneligibleProductAdapter.IneligibleProductViewHolder,
        position: Int
    ) {
        // RecyclerView only passes positions in 0 until getItemCount, so the list can be indexed
        // directly.
        val item = products[position]
        holder.bind(item)
    }

    override fun getItemCount() = products.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): IneligibleProductAdapter.IneligibleProductViewHolder {
        val binding =
            IneligibleProductItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return IneligibleProductViewHolder(binding.root)
    }

    class IneligibleProductViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun bind(item: IneligibleProduct) {
            itemView.findViewById<TextView>(R.id.productTitle).text = item.title
            // Round-trips through JSON so escaped line breaks become real ones
            val reasons =
                Gson().fromJson(
                    Gson()
                        .toJson(item.reasons)
                        .replace(
                            "\\\\n",
                            System.getProperty("line.separator").toString(),
                        ),
                    String::class.java,
                )
            // For example, stored text Too low\nscore with a literal backslash-n serialises as
            // "Too low\\nscore". The replace turns that pair into the platform line separator, and
            // fromJson then returns the text with a real line break between the two words.
            itemView.findViewById<TextView>(R.id.reason).text = reasons
        }
    }
}
