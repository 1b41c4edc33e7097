/*
 * A text view that works as a keyboard-dismiss bar: a click finds the focused view in its window,
 * hides the soft keyboard through its own window token, then clears that focus.
 */
package io.pridevia.pridevia.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import io.pridevia.homescout.R

/**
 * A "Done" bar: a tap hides the soft keyboard and clears the focused field.
 */
class CloseKeyboardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    init {
        // Text given in the layout is kept; the default label is set only when none was given.
        if (text.isNullOrEmpty()) setText(R.string.done)
        setOnClickListener {
            // Focus is looked up before the keyboard is hidden, so the field that had it can be
            // cleared afterwards.
            val focused = rootView.findFocus()
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(windowToken, 0)
            focused?.clearFocus()
        }
    }
}
