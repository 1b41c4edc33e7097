/*
 * Lists programs in a RecyclerView, showing each one's name, rate and monthly payment, and reports
 * row clicks through ProductClickListener. The caller registers a listener with setClickListener.
 * onBindViewHolder copies that listener onto each holder before calling bindItems, and the row's
 * click handler then passes the program's product to it. A listener set after rows are bound
 * reaches those rows only when they are bound again.
 */
package io.pridevia.pridevia.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import io.pridevia.pridevia.binding.ProductItemBinding
import io.pridevia.pridevia.pricing.Product
import io.pridevia.pridevia.pricing.Program

class ProductAdapter(private val products: List<Program>) :
    RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {
    /**
     * Stays null until setClickListener is called. Holders bound while it is null keep whatever
     * listener they already had, and new holders get none.
     */
    private var clickListener: ProductClickListener? = null

    interface ProductClickListener {
        fun onProductClick(product: Product)
    }

    override fun getItemCount(): Int = products.size

    override fun onBindViewHolder(
        holder: ProductAdapter.ProductViewHolder,
        position: Int,
    ) {
        val item = products[position]
        clickListener?.let { holder.setClickListener(it) }
        holder.bindItems(item, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ProductAdapter.ProductViewHolder {
        val binding = ProductItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProductViewHolder(binding.root)
    }

    fun setClickListener(onClickListener: ProductClickListener) {
        clickListener = onClickListener
    }

    class ProductViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private var clickListener: ProductClickListener? = null

        fun setClickListener(onClickListener: ProductClickListener) {
            clickListener = onClickListener
        }

        /** Shows the program's name, rate and payment; a click hands its product on. */
        fun bindItems(
            item: Program,
            position: Int,
        ) {
            val binding = ProductItemBinding.bind(itemView)
            binding.programName.text = item.name
            binding.rate.text = item.rate
            binding.monthlyPayment.text = item.monthlyPayment
            // The listener is read when the click happens, not when the row is bound. A click does
            // nothing when the program has no product or the holder has no listener.
            itemView.setOnClickListener { item.product?.let { clickListener?.onProductClick(it) } }
        }
    }
}
