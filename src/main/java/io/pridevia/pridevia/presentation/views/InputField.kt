package io.pridevia.pridevia.presentation.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import java.util.regex.Pattern

/**
 * A text input: one EditText (its hint comes from the layout's android:hint), an optional pattern
 * the text must match, and a listener told of every text change.
 */
open class InputField @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface TextChangeListener {
        fun onTextChange(inputField: InputField?)
    }

    val inputEditText: EditText = EditText(context)

    private var listener: TextChangeListener? = null
    private var pattern: Pattern? = null

    init {
        orientation = VERTICAL
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.hint))
        inputEditText.hint = a.getText(0)
        a.recycle()
        inputEditText.setSingleLine(true)
        addView(inputEditText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        inputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                onInputChanged()
                listener?.onTextChange(this@InputField)
            }
        })
    }

    val inputText: String?
        get() = inputEditText.text?.toString()

    /** True when no pattern is set or the whole text matches it. */
    val isValid: Boolean
        get() = pattern?.matcher(inputText.orEmpty())?.matches() ?: true

    fun setInputText(text: String?) {
        inputEditText.setText(text)
    }

    fun setOnTextChangeListener(listener: TextChangeListener?) {
        this.listener = listener
    }

    fun setValidatonPattern(pattern: Pattern?) {
        this.pattern = pattern
        onInputChanged()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        inputEditText.isEnabled = enabled
    }

    /** Called after each text or pattern change, before the listener. */
    protected open fun onInputChanged() {}
}
