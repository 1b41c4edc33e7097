package io.pridevia.pridevia.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * The calculator's slider: a seek bar over whole values from a minimum to a maximum in steps.
 * Its listener hears every change, the ones set through [currentValue] too (fromUser false).
 */
class CalculatorSlider @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : AppCompatSeekBar(context, attrs) {

  fun interface OnChangeListener {
    fun onChange(slider: CalculatorSlider?, fromUser: Boolean)
  }

  private var minValue = 0
  private var step = 1

  /** The value at the thumb, minValue + progress × step. */
  var currentValue: Int
    get() = minValue + progress * step
    set(value) {
      progress = (value - minValue) / step
    }

  /**
   * Sets the range and the starting value. The remaining arguments describe a value label (its
   * decimals, scale and unit, and the end labels); the calculator shows none, so none is drawn.
   */
  fun setup(
    minValue: Int, value: Int, maxValue: Int, step: Int, decimals: Int, scale: Float,
    showLabel: Boolean, unit: String, showMinLabel: Boolean, showMaxLabel: Boolean
  ) {
    this.minValue = minValue
    this.step = if (step > 0) step else 1
    max = (maxValue - minValue) / this.step
    currentValue = value
  }

  fun setOnChangeListener(listener: OnChangeListener) {
    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
      override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        listener.onChange(this@CalculatorSlider, fromUser)
      }

      override fun onStartTrackingTouch(seekBar: SeekBar?) {}

      override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    })
  }
}
