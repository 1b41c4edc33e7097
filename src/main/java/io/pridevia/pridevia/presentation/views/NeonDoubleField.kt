/*
 * Places two single-line edit texts side by side and tracks which one last gained focus. Each
 * focus change updates that selection before the focus listener hears it. Editor actions from
 * either side are forwarded with the side and its current text. setSelectedSide can change the
 * selection without moving focus.
 */
package io.pridevia.pridevia.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout

/**
 * A two-sided input: the left side holds a rate, the right side the matching amount. The side that
 * last took focus is the selected one; [activeEditText] is its text.
 */
class NeonDoubleField @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

  enum class Side { LEFT, RIGHT }

  interface OnFieldEditorActionListener {
    fun onEditorAction(side: Side?, text: String?, actionId: Int, event: KeyEvent?)
  }

  interface OnFieldFocusChangeListener {
    fun onFocusChange(side: Side?, text: EditText?, hasFocus: Boolean)
  }

  val inputEditText1: EditText = EditText(context)
  private val inputEditText2: EditText = EditText(context)
  /**
   * LEFT until a field takes focus; it changes only on focus gain or through setSelectedSide.
   */
  var selectedInput: Side? = Side.LEFT
    private set
  private var focusListener: OnFieldFocusChangeListener? = null

  /** The text of the selected side. */
  val activeEditText: String?
    get() = editText(selectedInput ?: Side.LEFT).text.toString()

  init {
    orientation = HORIZONTAL
    for ((side, edit) in listOf(Side.LEFT to inputEditText1, Side.RIGHT to inputEditText2)) {
      edit.setSingleLine(true)
      // The left keyboard action moves on to the next field; the right one finishes input.
      edit.imeOptions = if (side == Side.LEFT) EditorInfo.IME_ACTION_NEXT else EditorInfo.IME_ACTION_DONE
      // Only a gain of focus changes the selection, so losing focus keeps the side selected, while
      // the listener hears both gain and loss.
      edit.setOnFocusChangeListener { _, hasFocus ->
        if (hasFocus) selectedInput = side
        focusListener?.onFocusChange(side, edit, hasFocus)
      }
      // Width 0 with weight 1 on both sides splits the row equally.
      addView(edit, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }
  }

  private fun editText(side: Side): EditText = if (side == Side.LEFT) inputEditText1 else inputEditText2

  fun setOnEditorActionListener(listener: OnFieldEditorActionListener) {
    for (side in Side.values()) {
      editText(side).setOnEditorActionListener { view, actionId, event ->
        listener.onEditorAction(side, view.text.toString(), actionId, event)
        // Returning false leaves the action unconsumed, so the default handling, such as moving to
        // the next field, still runs.
        false
      }
    }
  }

  /**
   * Takes a different listener type from View's own focus listener; the handlers set in init call
   * it.
   */
  fun setOnFocusChangeListener(listener: OnFieldFocusChangeListener) {
    focusListener = listener
  }

  fun setSelectedSide(side: Side, requestFocus: Boolean) {
    selectedInput = side
    // With requestFocus true, the focus gain sets the same side again through the focus handler
    // and notifies the listener.
    if (requestFocus) editText(side).requestFocus()
  }

  fun setLeftEditText(text: String) {
    inputEditText1.setText(text)
  }

  fun setRightEditText(text: String) {
    inputEditText2.setText(text)
  }

  /**
   * A layout's enabled state does not pass to its children, so both edit texts are set explicitly.
   */
  override fun setEnabled(enabled: Boolean) {
    super.setEnabled(enabled)
    inputEditText1.isEnabled = enabled
    inputEditText2.isEnabled = enabled
  }
}
