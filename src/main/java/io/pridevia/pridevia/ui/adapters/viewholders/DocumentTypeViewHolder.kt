/*
 * Binds one DocumentType's name to the row's TextView and forwards a tap, with the holder's
 * adapter position, to the listener passed in.
 */
package io.pridevia.pridevia.ui.adapters.viewholders

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.pridevia.pridevia.data.models.DocumentType

/**
 * One row of the document type list: the type's name, clickable.
 */
class DocumentTypeViewHolder(private val nameView: TextView) : RecyclerView.ViewHolder(nameView) {

    interface OnItemClickListener {
        fun onItemClick(documentType: DocumentType?, position: Int)
    }

    fun bind(documentType: DocumentType, listener: OnItemClickListener?) {
        nameView.text = documentType.name
        // bindingAdapterPosition is read at tap time, so it gives the row's current position, or
        // RecyclerView.NO_POSITION (-1) if the holder has none then.
        nameView.setOnClickListener { listener?.onItemClick(documentType, bindingAdapterPosition) }
    }
}
