/*
 * Takes labels and values as two parallel string lists in the launch intent and shows the labels.
 * A tap returns the value at the same position with RESULT_OK and closes the screen. newIntent
 * builds both lists from the same options.
 */
package io.pridevia.pridevia.presentation.activities.survey

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import io.pridevia.pridevia.data.models.survey.DropdownElement
import io.pridevia.pridevia.presentation.activities.base.BaseActivity

/** A list of a select element's options; a tap returns that option's value. */
class SelectChoiceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(EXTRA_TITLE)
        // values is indexed by the tapped label's position, so both lists must have the same
        // length and order, as newIntent makes them.
        val values = intent.getStringArrayListExtra(EXTRA_VALUES).orEmpty()
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, intent.getStringArrayListExtra(EXTRA_LABELS).orEmpty())
        list.setOnItemClickListener { _, _, position, _ ->
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_CHOICE, values[position]))
            finish()
        }
        setContentView(list)
        initToolbar()
    }

    companion object {
        private const val EXTRA_TITLE = "EXTRA_TITLE"
        private const val EXTRA_LABELS = "EXTRA_LABELS"
        private const val EXTRA_VALUES = "EXTRA_VALUES"
        private const val EXTRA_CHOICE = "EXTRA_CHOICE"

        /**
         * A null option list gives two empty lists, and a null label shows as an empty row.
         */
        fun newIntent(context: Context, title: String?, options: List<DropdownElement.Option>?): Intent =
            Intent(context, SelectChoiceActivity::class.java)
                .putExtra(EXTRA_TITLE, title)
                .putStringArrayListExtra(EXTRA_LABELS, ArrayList(options.orEmpty().map { it.label().orEmpty() }))
                .putStringArrayListExtra(EXTRA_VALUES, ArrayList(options.orEmpty().map { it.value().toString() }))

        @JvmStatic
        fun getSelectedChoice(data: Intent?): String? = data?.getStringExtra(EXTRA_CHOICE)
    }
}
