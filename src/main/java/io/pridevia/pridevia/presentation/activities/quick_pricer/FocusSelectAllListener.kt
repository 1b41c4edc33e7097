package io.pridevia.pridevia.presentation.activities.quick_pricer

import android.view.View
import android.widget.EditText

/**
 * Moves the cursor to the end of an EditText's text once it gains focus.
 */
internal object FocusSelectAllListener : View.OnFocusChangeListener {
    /**
     * The view must be an EditText or the cast throws; posting moves the cursor after the current
     * focus handling.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            (view as EditText).post(SelectAllTextRunnable(view))
        }
    }
}
