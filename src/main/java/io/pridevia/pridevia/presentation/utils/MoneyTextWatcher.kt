package io.pridevia.pridevia.presentation.utils

import android.text.Editable
import android.text.TextWatcher
import io.pridevia.pridevia.presentation.utils.extensions.StringNumbers

/**
 * Watches an amount field and reports its value after every change; text without a number (an
 * empty field) is reported as Money.empty().
 */
class MoneyTextWatcher : TextWatcher {

    interface Listener {
        fun onTextChanged(newQuantity: Money)
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun afterTextChanged(s: Editable?) {
        val parts = s.toString().split(".").map { StringNumbers.sanitize(it) }
        val number = (parts[0] + if (parts.size > 1) "." + parts[1] else "").toFloatOrNull()
        listener?.onTextChanged(if (number == null) Money.empty() else Money.fromFloat(number))
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
