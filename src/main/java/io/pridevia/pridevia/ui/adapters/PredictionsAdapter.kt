/*
 * Shows two lists as one: positions 0 until predictions.size map to predictions, and the rest map
 * to texts, shifted down by that size. setData replaces both lists and redraws every row. Each
 * bind attaches a click handler that reads the listener when tapped, so the listener can be set
 * before or after the data. Rows use the platform one-line layout.
 */
package io.pridevia.pridevia.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.libraries.places.api.model.AutocompletePrediction

/**
 * The address suggestion list: one row per prediction (its full text), then one row per plain text
 * entry. A tap on a prediction row calls onPredictionClick, a tap on a text row onTextClick.
 */
class PredictionsAdapter : RecyclerView.Adapter<PredictionsAdapter.RowHolder>() {

    interface PredictionClickListener {
        fun onPredictionClick(prediction: AutocompletePrediction?)
        fun onTextClick(text: String?)
    }

    private var predictions: List<AutocompletePrediction> = emptyList()
    private var texts: List<String> = emptyList()
    private var listener: PredictionClickListener? = null

    fun setData(predictions: List<AutocompletePrediction>, texts: ArrayList<String>) {
        this.predictions = predictions
        this.texts = texts
        notifyDataSetChanged()
    }

    fun setListener(listener: PredictionClickListener) {
        this.listener = listener
    }

    /**
     * For example, 3 predictions and 2 texts give 5 rows; positions 3 and 4 show texts[0] and
     * texts[1].
     */
    override fun getItemCount() = predictions.size + texts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        if (position < predictions.size) {
            val prediction = predictions[position]
            // getFullText(null) returns the full suggestion text with no style applied to the
            // matched parts.
            holder.text.text = prediction.getFullText(null)
            holder.itemView.setOnClickListener { listener?.onPredictionClick(prediction) }
        } else {
            // Subtracting predictions.size turns the row position into an index into texts.
            val text = texts[position - predictions.size]
            holder.text.text = text
            holder.itemView.setOnClickListener { listener?.onTextClick(text) }
        }
    }

    class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * text1 is the single TextView of android.R.layout.simple_list_item_1.
         */
        val text: TextView = itemView.findViewById(android.R.id.text1)
    }
}
