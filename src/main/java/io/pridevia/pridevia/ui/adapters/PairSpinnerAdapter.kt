package io.pridevia.pridevia.ui.adapters

import android.content.Context
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import io.pridevia.homescout.R

/**
 * Spinner of names; a name whose flag is true (a contact with an open issue) shows in the issue
 * colour. The layout's root is the TextView.
 */
class PairSpinnerAdapter(context: Context?, @LayoutRes resource: Int, items: List<Pair<String, Boolean>>) :
    ArrayAdapter<Pair<String, Boolean>>(context!!, resource, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        label(super.getView(position, convertView, parent), position)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        label(super.getDropDownView(position, convertView, parent), position)

    private fun label(view: View, position: Int): View {
        val item = getItem(position)!!
        (view as TextView).text = item.first
        view.setTextColor(ContextCompat.getColor(context, if (item.second) R.color.issue_text else R.color.plain_text))
        return view
    }
}
