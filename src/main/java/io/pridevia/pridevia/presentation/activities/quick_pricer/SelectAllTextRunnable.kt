/*
 * When run, moves an EditText's cursor to the end of its current text.
 */
package io.pridevia.pridevia.presentation.activities.quick_pricer

import android.widget.EditText

internal class SelectAllTextRunnable(private val editText: EditText) : Runnable {
    override fun run() {
        editText.setSelection(editText.text.length)
    }
}
