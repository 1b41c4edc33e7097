/*
 * Runs the loan calculator screen as the view half of a presenter pair, and keeps no calculation
 * logic of its own. The companion object builds launch intents carrying either a parcelable
 * CalculatorInfo or an input value with a mode, and onCreate uses whichever is present to build a
 * DefaultCalculatorPresenter. Slider, seek bar, spinner and text-field events go to the presenter,
 * which calls the CalculatorView setters back to show formatted values. The two edit/save links
 * switch whole sections between read-only text views and editable inputs. Every presenter call
 * assumes onCreate has already set it.
 */
package io.pridevia.pridevia.presentation.activities.calculator

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.elvishew.xlog.XLog
import io.pridevia.homescout.R
import io.pridevia.pridevia.binding.CalculatorBinding
import io.pridevia.pridevia.presentation.activities.base.BaseActivity
import io.pridevia.pridevia.presentation.activities.calculator.mvp.CalculatorPresenter
import io.pridevia.pridevia.presentation.activities.calculator.mvp.CalculatorSliderRanges
import io.pridevia.pridevia.presentation.activities.calculator.mvp.CalculatorView
import io.pridevia.pridevia.presentation.activities.chat.ChatListActivity
import io.pridevia.pridevia.presentation.utils.ValueFormatter
import io.pridevia.pridevia.presentation.views.NeonDoubleField
import java.util.Locale

/**
 * Implements CalculatorView for the presenter to call, and View.OnClickListener for the tappable
 * value labels and edit/save links wired at the end of onCreate.
 */
class CalculatorActivity : BaseActivity(), CalculatorView, View.OnClickListener {

  companion object {
    private val TAG: String = CalculatorActivity::class.java.simpleName
    /**
     * Public so other screens can build the intent themselves; onCreate treats its presence as the
     * signal to build the presenter from a CalculatorInfo instead of from mode and input value.
     */
    const val EXTRA_CALC_INFO = "EXTRA_CALC_INFO"
    private const val EXTRA_INPUT_VALUE = "EXTRA_INPUT_VALUE"
    private const val EXTRA_MODE = "EXTRA_MODE"
    private const val EXTRA_CAN_SHARE = "EXTRA_CAN_SHARE"

    /**
     * Opens the calculator in MODE_PRICE with inputValue as the starting number;
     * startWithSecondMode is identical except it uses MODE_PAYMENT.
     */
    fun startWithFirstMode(context: Context, inputValue: Float) {
      XLog.tag(TAG).d("Start $TAG")
      context.startActivity(createModeIntent(context, inputValue, DefaultCalculatorPresenter.MODE_PRICE))
    }

    fun startWithSecondMode(context: Context, inputValue: Float) {
      XLog.tag(TAG).d("Start $TAG")
      context.startActivity(createModeIntent(context, inputValue, DefaultCalculatorPresenter.MODE_PAYMENT))
    }

    /**
     * Produces an intent carrying a CalculatorInfo and the share flag, but no EXTRA_MODE or
     * EXTRA_INPUT_VALUE; the mode-based starters never set EXTRA_CAN_SHARE, so those launches fall
     * back to the default of true read in onCreate.
     */
    fun createIntent(context: Context?, info: CalculatorInfo?, canShare: Boolean): Intent {
      val intent = Intent(context, CalculatorActivity::class.java)
      intent.putExtra(
          EXTRA_CALC_INFO,
          info
      )
      intent.putExtra(EXTRA_CAN_SHARE, canShare)
      return intent
    }

    /**
     * Shared builder for both mode starters; inputValue is stored as a Float and read back with
     * getFloatExtra, defaulting to 0F.
     */
    private fun createModeIntent(
      context: Context,
      inputValue: Float,
      mode: Int
    ): Intent {
      val intent = Intent(context, CalculatorActivity::class.java)
      intent.putExtra(
          EXTRA_MODE,
          mode
      )
      intent.putExtra(
          EXTRA_INPUT_VALUE,
          inputValue
      )
      return intent
    }
  }

  /**
   * Read once in onCreate and used only to show or hide the share menu item.
   */
  private var canShare: Boolean = false
  private lateinit var binding: CalculatorBinding
  /**
   * Nullable only until onCreate calls setPresenter; every use below dereferences it with !!, so
   * no listener may fire before that point.
   */
  private var presenter: CalculatorPresenter? = null
  /**
   * Scroll distance in pixels after which the pinned price header appears; the dimension resource
   * is truncated to Int.
   */
  private var topLayoutOffset: Int = 0

  /**
   * Swaps the property-taxes row between its read-only label and the two-sided input, where the
   * left side holds the rate and the right side the amount, as filled in by setPropertyTaxes.
   * Listeners are attached only on entering edit mode and stay attached afterwards.
   */
  private fun updatePropertyTaxesInput(editing: Boolean) {
    binding.textViewPropertyTaxesInputField.visibility = View.GONE
    binding.doubleFieldPropertyTaxesValue.visibility =
        if (editing) View.VISIBLE else View.GONE
    if (editing) {
      binding.doubleFieldPropertyTaxesValue.setOnEditorActionListener(object :
          NeonDoubleField.OnFieldEditorActionListener {
        override fun onEditorAction(
          side: NeonDoubleField.Side?,
          text: String?,
          actionId: Int,
          event: KeyEvent?
        ) {
          if (actionId == EditorInfo.IME_ACTION_DONE ||
              actionId == EditorInfo.IME_ACTION_NEXT
          ) {
            // Sends the currently active field's text, not the callback's text argument; the
            // Boolean tells the presenter whether that text is the rate (left) or the amount
            // (right).
            presenter!!.onPropertyTaxesEntered(
                binding.doubleFieldPropertyTaxesValue.activeEditText,
                side == NeonDoubleField.Side.LEFT
            )
          }
        }
      })
      // Unlike the down-payment field, this submits on every focus change, gaining focus as well
      // as losing it.
      binding.doubleFieldPropertyTaxesValue.setOnFocusChangeListener(object :
          NeonDoubleField.OnFieldFocusChangeListener {
        override fun onFocusChange(
          side: NeonDoubleField.Side?,
          text: EditText?,
          hasFocus: Boolean
        ) {
          presenter!!.onPropertyTaxesEntered(
              binding.doubleFieldPropertyTaxesValue.activeEditText,
              side == NeonDoubleField.Side.LEFT
          )
        }
      })
      // Makes the amount side the initially selected side of the double field.
      binding.doubleFieldPropertyTaxesValue.setSelectedSide(NeonDoubleField.Side.RIGHT, false)
    }

    binding.textViewPropertyTaxesValue.visibility =
        if (editing) View.GONE else View.VISIBLE
  }

  /**
   * Truncates rather than rounds to one decimal: for 20.37, 20.37 * 100000 rounds to 2037000,
   * integer division by 10000 gives 203, and dividing by 10 gives 20.3, shown as "20.3%". The Long
   * division drops the fractional part before floor runs.
   */
  private fun formatPercent(d: Double): String {
    val percent =
        Math.floor((Math.round(d * 100000) / 10000).toDouble()) / 10
    return String.format(Locale.getDefault(), "%.1f%%", percent)
  }

  /**
   * Reads which side is selected at submit time, so the presenter parses the text as a percent
   * when the left side is active and as an amount otherwise.
   */
  override fun submitDownPayment() {
    presenter!!.onDownPaymentEntered(
        binding.doubleFieldDownPaymentValue.activeEditText,
        binding.doubleFieldDownPaymentValue.selectedInput == NeonDoubleField.Side.LEFT
    )
  }

  /**
   * Toggles the three monthly-cost rows (property taxes, homeowners insurance, mortgage insurance)
   * together and swaps the link text between save and edit; leaving edit mode also hides the
   * keyboard.
   */
  override fun setEditingMode(editing: Boolean) {
    binding.editSaveMonthlyCostBreakdownTextView.setText(if (editing) R.string.save_all_small else R.string.edit_all_small)

    if (!editing) {
      hideKeyboard()
    }
    binding.propertyTaxesSlider.visibility = if (editing) View.VISIBLE else View.GONE
    binding.homeownersInsuranceSlider.visibility = if (editing) View.VISIBLE else View.GONE
    binding.mortgageInsuranceSlider.visibility = if (editing) View.VISIBLE else View.GONE

    updatePropertyTaxesInput(editing)
    updateHomeownersInsuranceInput(editing)
    updateMortgageInsuranceInput(editing)
    // Focus goes to the left (rate) side of property taxes, even though updatePropertyTaxesInput
    // has just marked the right side as selected.
    if (editing) {
      binding.doubleFieldPropertyTaxesValue.inputEditText1.requestFocus()
      showKeyboard(binding.doubleFieldPropertyTaxesValue.inputEditText1)
    }
  }

  override fun submitInterestRate() {
    presenter!!.onInterestRateEntered(binding.textViewInterestRateInputField.inputText)
  }

  /**
   * Index 0 of the sharing_options array sends the url into the in-app chat list, and index 1
   * opens the system chooser; any other index does nothing.
   */
  override fun showShareDialog(url: String?) {
    val builder = AlertDialog.Builder(this)
    builder.setTitle(R.string.share_link)
    builder.setItems(
            R.array.sharing_options
        ) { _, which ->
          when (which) {
            0 -> ChatListActivity.startWithText(
                    this@CalculatorActivity,
                    url
                )
            // Plain-text ACTION_SEND wrapped in a chooser; if no activity can handle it, the
            // exception is only logged and the dialog is already gone.
            1 -> {
              val share = Intent()
              share.action =
                  Intent.ACTION_SEND
              share.putExtra(Intent.EXTRA_TEXT, url)
              share.type = "text/plain"
              try {
                startActivity(
                    Intent.createChooser(
                        share,
                        resources.getText(R.string.send)
                    )
                )
              } catch (e: ActivityNotFoundException) {
                XLog.tag(TAG).e("Error sending data")
              }
            }
          }
        }
    builder.create().show()
  }

  override fun submitPropertyTaxes() {
    presenter!!.onPropertyTaxesEntered(
        binding.doubleFieldPropertyTaxesValue.activeEditText,
        binding.doubleFieldPropertyTaxesValue.selectedInput == NeonDoubleField.Side.LEFT
    )
  }

  /**
   * Toggles the loan-details section: interest rate slider, loan length spinner versus its text,
   * and the down payment slider and input. The interest rate text field itself is switched
   * separately by setInterestRateEditable.
   */
  override fun setLoanLengthEditable(editing: Boolean) {
    binding.editSaveloanDetailsTextView.setText(if (editing) R.string.save_all_small else R.string.edit_all_small)
    if (!editing) {
      hideKeyboard()
    }
    binding.interestRateSlider.visibility = if (editing) View.VISIBLE else View.GONE
    binding.spinnerLoanLenght.visibility = if (editing) View.VISIBLE else View.GONE
    binding.textViewLengthValue.visibility = if (editing) View.GONE else View.VISIBLE
    binding.downPaymentSlider.visibility = if (editing) View.VISIBLE else View.GONE
    updateDownPaymentInput(editing)
  }

  /**
   * Same swap as the monthly-cost rows, but it focuses the left (percent) side and opens the
   * keyboard right away, and it never calls setSelectedSide.
   */
  fun updateDownPaymentInput(editing: Boolean) {
    binding.textViewDownPaymentInputField.visibility = View.GONE
    binding.doubleFieldDownPaymentValue.visibility = if (editing) View.VISIBLE else View.GONE
    if (editing) {
      binding.doubleFieldDownPaymentValue.inputEditText1.requestFocus()
      showKeyboard(binding.doubleFieldDownPaymentValue.inputEditText1)
      binding.doubleFieldDownPaymentValue
          .setOnEditorActionListener(object :
              NeonDoubleField.OnFieldEditorActionListener {
            override fun onEditorAction(
              side: NeonDoubleField.Side?,
              text: String?,
              actionId: Int,
              event: KeyEvent?
            ) {
              if (actionId == EditorInfo.IME_ACTION_DONE ||
                  actionId == EditorInfo.IME_ACTION_NEXT
              ) {
                // Uses the text passed by the double field rather than activeEditText, so the
                // value comes from the side that raised the action.
                presenter!!.onDownPaymentEntered(
                    text,
                    side == NeonDoubleField.Side.LEFT
                )
              }
            }
          })
      binding.doubleFieldDownPaymentValue
          .setOnFocusChangeListener(object :
              NeonDoubleField.OnFieldFocusChangeListener {
            override fun onFocusChange(
              side: NeonDoubleField.Side?,
              text: EditText?,
              hasFocus: Boolean
            ) {
              // Submits only when a side loses focus; touching the scroll view (see
              // setupScrollView) pulls focus away and so triggers this submit.
              if (!hasFocus) {
                presenter!!.onDownPaymentEntered(
                    text!!.text.toString(),
                    side == NeonDoubleField.Side.LEFT
                )
              }
            }
          })
    }
    binding.textViewDownPaymentValue.visibility = if (editing) View.GONE else View.VISIBLE
  }

  /**
   * Same pattern as updatePropertyTaxesInput for the homeowners insurance row, including
   * submitting on any focus change and selecting the amount side.
   */
  fun updateHomeownersInsuranceInput(editing: Boolean) {
    binding.textViewHomeownersInsuranceInputField.visibility = View.GONE
    binding.doubleFieldHomeownersInsuranceValue.visibility =
        if (editing) View.VISIBLE else View.GONE
    binding.textViewHomeownersInsuranceValue.visibility = if (editing) View.GONE else View.VISIBLE
    if (editing) {
      binding.doubleFieldHomeownersInsuranceValue.setOnEditorActionListener(object :
          NeonDoubleField.OnFieldEditorActionListener {
        override fun onEditorAction(
          side: NeonDoubleField.Side?,
          text: String?,
          actionId: Int,
          event: KeyEvent?
        ) {
          if (actionId == EditorInfo.IME_ACTION_DONE ||
              actionId == EditorInfo.IME_ACTION_NEXT
          ) {
            presenter!!.onHomeownersInsuranceEntered(
                binding.doubleFieldHomeownersInsuranceValue.activeEditText,
                side == NeonDoubleField.Side.LEFT
            )
          }
        }
      })
      binding.doubleFieldHomeownersInsuranceValue.setOnFocusChangeListener(object :
          NeonDoubleField.OnFieldFocusChangeListener {
        override fun onFocusChange(
          side: NeonDoubleField.Side?,
          text: EditText?,
          hasFocus: Boolean
        ) {
          presenter!!.onHomeownersInsuranceEntered(
              binding.doubleFieldHomeownersInsuranceValue.activeEditText,
              side == NeonDoubleField.Side.LEFT
          )
        }
      })
      binding.doubleFieldHomeownersInsuranceValue.setSelectedSide(NeonDoubleField.Side.RIGHT, false)
    }
  }

  /**
   * Same pattern again for mortgage insurance; setMortgageInsuranceEnabled can grey out and
   * disable this double field independently of edit mode.
   */
  fun updateMortgageInsuranceInput(editing: Boolean) {
    binding.textViewMortgageInsuranceInputField.visibility = View.GONE
    binding.doubleFieldMortgageInsuranceValue.visibility =
        if (editing) View.VISIBLE else View.GONE
    if (editing) {
      binding.doubleFieldMortgageInsuranceValue.setOnEditorActionListener(object :
          NeonDoubleField.OnFieldEditorActionListener {
        override fun onEditorAction(
          side: NeonDoubleField.Side?,
          text: String?,
          actionId: Int,
          event: KeyEvent?
        ) {
          if (actionId == EditorInfo.IME_ACTION_DONE ||
              actionId == EditorInfo.IME_ACTION_NEXT
          ) {
            presenter!!.onMortgageInsuranceEntered(
                binding.doubleFieldMortgageInsuranceValue.activeEditText,
                side == NeonDoubleField.Side.LEFT
            )
          }
        }
      })
      binding.doubleFieldMortgageInsuranceValue.setOnFocusChangeListener(object :
          NeonDoubleField.OnFieldFocusChangeListener {
        override fun onFocusChange(
          side: NeonDoubleField.Side?,
          text: EditText?,
          hasFocus: Boolean
        ) {
          presenter!!.onMortgageInsuranceEntered(
              binding.doubleFieldMortgageInsuranceValue.activeEditText,
              side == NeonDoubleField.Side.LEFT
          )
        }
      })
      binding.doubleFieldMortgageInsuranceValue.setSelectedSide(NeonDoubleField.Side.RIGHT, false)
    }
    binding.textViewMortgageInsuranceValue.visibility =
        if (editing) View.GONE else View.VISIBLE
  }

  override fun setHomeownersInsuranceSliderValue(value: Int) {
    binding.homeownersInsuranceSlider.currentValue = value
  }

  override fun submitHomeownersInsurance() {
    presenter!!.onHomeownersInsuranceEntered(
        binding.doubleFieldHomeownersInsuranceValue.activeEditText,
        binding.doubleFieldHomeownersInsuranceValue.selectedInput == NeonDoubleField.Side.LEFT
    )
  }

  /**
   * The interest rate slider's listener forwards changes without checking fromUser, so whether
   * this programmatic set reaches the presenter depends on the slider implementation.
   */
  override fun setInterestRateSliderValue(value: Int) {
    binding.interestRateSlider.currentValue = value
  }

  override fun setDownPaymentSliderValue(value: Int) {
    binding.downPaymentSlider.currentValue = value
  }

  /**
   * Tapping a read-only value asks the presenter to enter editing for that field; the two links
   * let the presenter decide between edit and save. Ids not listed are ignored.
   */
  override fun onClick(v: View) {
    when (v.id) {
      R.id.textViewDownPaymentValue -> presenter!!.setDownPaymentEditing(true)
      R.id.textViewHomeownersInsuranceValue -> presenter!!.setHomeownersInsuranceEditing(true)
      R.id.textViewInterestRateValue -> presenter!!.setInterestRateEditing(true)
      R.id.textViewMortgageInsuranceValue -> presenter!!.setMortgageInsuranceEditing(true)
      R.id.editSaveMonthlyCostBreakdownTextView -> presenter!!.onEditSaveMonthlyCostClicked()
      R.id.editSaveloanDetailsTextView -> presenter!!.onEditSaveLoanDetailsClicked()
    }
  }

  /**
   * Order matters here: the binding must exist before setContentView, and the presenter must be
   * set before the seek bar max is read from it and before any listener can fire.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = CalculatorBinding.inflate(layoutInflater)
    initActivity()
    setContentView(binding.root)
    setTitle(R.string.calculator)

    // A missing extra means true, so only createIntent callers can turn sharing off.
    canShare = intent.getBooleanExtra(EXTRA_CAN_SHARE, true)

    // With the info extra present, a null parcel would fail at info!!; without it, the mode and
    // input value are used, defaulting to MODE_PRICE and 0.
    if (intent.hasExtra(EXTRA_CALC_INFO)) {
      val info = intent.getParcelableExtra<CalculatorInfo>(EXTRA_CALC_INFO)
      setPresenter(
          DefaultCalculatorPresenter(
              this,
              info!!
          )
      )
    } else {
      val inputValue = getIntent().getFloatExtra(EXTRA_INPUT_VALUE, 0F)
      val mode = intent.getIntExtra(EXTRA_MODE, DefaultCalculatorPresenter.MODE_PRICE)
      setPresenter(DefaultCalculatorPresenter(this, inputValue, mode))
    }

    // The seek bar range comes from the presenter, so it has to exist before this line.
    binding.sliderSeekBar.max = presenter!!.getSeekBarMax()
    binding.sliderSeekBar.setOnSeekBarChangeListener(object :
        SeekBar.OnSeekBarChangeListener {
      override fun onProgressChanged(
        seekBar: SeekBar,
        progress: Int,
        fromUser: Boolean
      ) {
        // Only touches by the user are forwarded, so setSeekBarProgress from the presenter does
        // not echo back as new input.
        if (fromUser) {
          presenter!!.onSeekBarProgressChanged(progress)
        }
      }

      override fun onStartTrackingTouch(seekBar: SeekBar) {
      }

      override fun onStopTrackingTouch(seekBar: SeekBar) {
      }
    })
    // All five sliders share the same setup arguments except the maximum taken from
    // CalculatorSliderRanges and, for down payment, 100 instead of 1 in the fourth position.
    with(binding) {
      propertyTaxesSlider.setup(
          0, 0, CalculatorSliderRanges.propertyTaxesMax(), 1, 0, 1f, false, "", false, false
      )
      homeownersInsuranceSlider.setup(
          0, 0, CalculatorSliderRanges.homeownersInsuranceMax(), 1, 0, 1f, false, "", false, false
      )
      mortgageInsuranceSlider.setup(
          0, 0, CalculatorSliderRanges.mortgageInsuranceMax(), 1, 0, 1f, false, "", false, false
      )
      interestRateSlider.setup(
          0, 0, CalculatorSliderRanges.interestRateMax(), 1, 0, 1f, false, "", false, false
      )
      downPaymentSlider.setup(
          0, 0, CalculatorSliderRanges.downPaymentMax(), 100, 0, 1f, false, "", false, false
      )

      propertyTaxesSlider.setOnChangeListener { slider, _ ->
        presenter!!.onPropertyTaxesSliderChanged(slider!!.currentValue)
      }

      homeownersInsuranceSlider.setOnChangeListener { slider, _ ->
        presenter!!.onHomeownersInsuranceSliderChanged(slider!!.currentValue)
      }

      mortgageInsuranceSlider.setOnChangeListener { slider, _ ->
        presenter!!.onMortgageInsuranceSliderChanged(slider!!.currentValue)
      }

      interestRateSlider.setOnChangeListener { slider, _ ->
        presenter!!.onInterestRateSliderChanged(slider!!.currentValue)
      }

      // Only the down payment slider filters on fromUser, so setDownPaymentSliderValue from the
      // presenter is not fed back; the other four sliders forward every reported change.
      downPaymentSlider.setOnChangeListener { slider, fromUser ->
        if (fromUser) {
          presenter!!.onDownPaymentSliderChanged(slider!!.currentValue)
        }
      }
    }

    val adapter = ArrayAdapter(
        this,
        android.R.layout.simple_spinner_item,
        resources.getStringArray(R.array.loan_length_values)
    )
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    binding.spinnerLoanLenght.adapter = adapter

    // Only the position is passed, and it indexes loan_length_values; setLoanLength maps lengths
    // back to these same positions.
    binding.spinnerLoanLenght.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
      override fun onItemSelected(
        adapterView: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
      ) {
        presenter!!.onLoanLengthSelected(position)
      }

      override fun onNothingSelected(adapterView: AdapterView<*>?) {
      }
    }

    // Makes the scroll view able to take focus so that touching it closes open editors.
    setupScrollView(binding.scrollView)

    topLayoutOffset = resources.getDimension(R.dimen.calculator_top_layout_offset).toInt()

    // Runs on every scroll: with an offset of 200 px, scrollY 150 hides the pinned header and 250
    // shows it. setTotalPrice and setMonthlyPayment keep its copies of those values current.
    binding.scrollView.viewTreeObserver.addOnScrollChangedListener {
      if (binding.scrollView.scrollY <= topLayoutOffset) {
        binding.priceInfoLayoutFixed.visibility = View.GONE
      } else {
        binding.priceInfoLayoutFixed.visibility = View.VISIBLE
      }
    }

    // Each of these ids has a branch in onClick; a new clickable view needs both a registration
    // here and a branch there.
    binding.textViewDownPaymentValue.setOnClickListener(this)
    binding.textViewInterestRateValue.setOnClickListener(this)
    binding.textViewMortgageInsuranceValue.setOnClickListener(this)
    binding.textViewHomeownersInsuranceValue.setOnClickListener(this)
    binding.editSaveloanDetailsTextView.setOnClickListener(this)
    binding.editSaveMonthlyCostBreakdownTextView.setOnClickListener(this)
  }

  /**
   * Setting progress in code reports fromUser as false, so the listener in onCreate ignores it.
   */
  override fun setSeekBarProgress(progress: Int) {
    binding.sliderSeekBar.progress = progress
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(
        R.menu.share_menu,
        menu
    )
    val item = menu.findItem(R.id.action_share)
    // The share item is always inflated and only hidden, so onOptionsItemSelected never receives
    // it when canShare is false.
    item.isVisible = canShare
    return super.onCreateOptionsMenu(menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return if (item.itemId != R.id.action_share) {
      super.onOptionsItemSelected(item)
    } else {
      presenter!!.onShareClicked()
      true
    }
  }

  /**
   * Forwards the lifecycle to the presenter; onStop mirrors this so the presenter sees a matched
   * start/stop pair.
   */
  override fun onStart() {
    super.onStart()
    presenter!!.onViewStart()
  }

  override fun onStop() {
    super.onStop()
    presenter!!.onViewStop()
  }

  override fun submitMortgageInsurance() {
    presenter!!.onMortgageInsuranceEntered(
        binding.doubleFieldMortgageInsuranceValue.activeEditText,
        binding.doubleFieldMortgageInsuranceValue.selectedInput == NeonDoubleField.Side.LEFT
    )
  }

  /**
   * Pre-fills the input with the currently displayed rate text, so the user edits the formatted
   * value. Both the IME action and losing focus end editing before submitting the text.
   */
  override fun setInterestRateEditable(editing: Boolean) {
    binding.textViewInterestRateInputField.visibility = if (editing) View.VISIBLE else View.GONE
    if (editing) {
      binding.textViewInterestRateInputField.setInputText(binding.textViewInterestRateValue.text.toString())
      binding.textViewInterestRateInputField.requestFocus()
      showKeyboard(binding.textViewInterestRateInputField.inputEditText)
      binding.textViewInterestRateInputField.inputEditText.setOnEditorActionListener(object :
          TextView.OnEditorActionListener {
        override fun onEditorAction(
          textView: TextView?,
          actionId: Int,
          event: KeyEvent?
        ): Boolean {
          if (actionId == EditorInfo.IME_ACTION_DONE ||
              actionId == EditorInfo.IME_ACTION_NEXT
          ) {
            presenter!!.setInterestRateEditing(false)
            presenter!!.onInterestRateEntered(
                binding.textViewInterestRateInputField.inputText
            )
          }
          // Returning false lets the keyboard's default handling of DONE or NEXT run after this
          // listener.
          return false
        }
      })
      binding.textViewInterestRateInputField.inputEditText.onFocusChangeListener =
          object : View.OnFocusChangeListener {
            override fun onFocusChange(
              view: View?,
              hasFocus: Boolean
            ) {
              if (!hasFocus) {
                presenter!!.setInterestRateEditing(false)
                presenter!!.onInterestRateEntered(
                    binding.textViewInterestRateInputField.inputText
                )
              }
            }
          }
    }

    binding.textViewInterestRateValue.visibility = if (editing) View.GONE else View.VISIBLE
  }

  /**
   * Touch listener for the whole scroll view; FOCUS_BEFORE_DESCENDANTS together with focusability
   * lets it take focus ahead of its children.
   */
  @SuppressLint("ClickableViewAccessibility")
  fun setupScrollView(view: ScrollView) {
    view.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
    view.isFocusable = true
    view.isFocusableInTouchMode = true

    view.setOnTouchListener(object : View.OnTouchListener {
      override fun onTouch(
        view: View?,
        event: MotionEvent?
      ): Boolean {
        // Moving focus to the scroll view makes any focused input lose focus and run its submit
        // listener, then the keyboard is hidden. Returning false keeps scrolling working.
        binding.scrollView.requestFocus()
        hideKeyboard()
        return false
      }
    })
  }

  /**
   * In edit mode the label shows the rate and the double field gets the rate on the left and the
   * amount on the right; otherwise the label shows the amount and the rate moves into the title
   * through the property_taxes_percent format string.
   */
  override fun setPropertyTaxes(value: Double, total: Double, editMode: Boolean) {
    if (editMode) {
      val valueFloat = value.toFloat()
      binding.textViewPropertyTaxesValue.text = ValueFormatter.formatRate(valueFloat)
      binding.textViewPropertyTaxes.setText(R.string.property_taxes)
      binding.doubleFieldPropertyTaxesValue
          .setLeftEditText(ValueFormatter.formatRate(valueFloat))
      binding.doubleFieldPropertyTaxesValue
          .setRightEditText(ValueFormatter.formatAmount(total))

    } else {
      // The raw Double is passed to the format string here, while setDownPayment passes an already
      // formatted percent string.
      binding.textViewPropertyTaxesValue.text = ValueFormatter.formatAmount(total)
      binding.textViewPropertyTaxes.text =
          getString(R.string.property_taxes_percent, value)
    }
  }

  override fun setPropertyTaxesSliderValue(value: Int) {
    binding.propertyTaxesSlider.currentValue = value
  }

  override fun setTotalPrice(price: Double) {
    binding.textViewTotalPriceValue.text = ValueFormatter.formatAmount(price)
    binding.textViewTotalPriceValueFixed.text = ValueFormatter.formatAmount(price)
  }

  override fun setPrincipalAndInterest(value: Double) {
    binding.textViewPrincipalAndInterestValue.text = ValueFormatter.formatAmount(value)
  }

  override fun setInterestRate(value: Double) {
    binding.textViewInterestRateValue.text = ValueFormatter.formatRate(value.toFloat())
  }

  /**
   * Uses formatPercent instead of ValueFormatter.formatRate, so down payment percents are
   * truncated to one decimal in both modes.
   */
  override fun setDownPayment(value: Double, total: Double, editMode: Boolean) {
    if (editMode) {
      binding.textViewDownPaymentValue.text = formatPercent(value)
      binding.textViewDownPayment.setText(R.string.down_payment)
      binding.doubleFieldDownPaymentValue
          .setLeftEditText(formatPercent(value))
      binding.doubleFieldDownPaymentValue
          .setRightEditText(ValueFormatter.formatAmount(total))
    } else {
      binding.textViewDownPaymentValue.text = ValueFormatter.formatAmount(total)
      binding.textViewDownPayment.text =
          getString(R.string.down_payment_percent, formatPercent(value))
    }

  }

  override fun setHomeownersInsurance(value: Double, total: Double, editMode: Boolean) {
    if (editMode) {
      val valueFloat = value.toFloat()
      binding.textViewHomeownersInsuranceValue.text = ValueFormatter.formatRate(valueFloat)
      binding.textViewHomeownersInsurance.setText(R.string.homeowners_insurance)
      binding.doubleFieldHomeownersInsuranceValue.setLeftEditText(ValueFormatter.formatRate(valueFloat))
      binding.doubleFieldHomeownersInsuranceValue.setRightEditText(ValueFormatter.formatAmount(total))
    } else {
      binding.textViewHomeownersInsuranceValue.text = ValueFormatter.formatAmount(total)
      binding.textViewHomeownersInsurance.text =
          getString(R.string.homeowners_insurance_percent, value)
    }
  }

  override fun setMonthlyPayment(value: Double) {
    binding.textViewMonthlyPaymentValue.text = ValueFormatter.formatAmount(value)
    binding.textViewMonthlyPaymentValueFixed.text = ValueFormatter.formatAmount(value)
  }

  override fun setMortgageInsurance(value: Double, total: Double, editMode: Boolean) {
    if (editMode) {
      val valueFloat = value.toFloat()
      binding.textViewMortgageInsuranceValue.text = ValueFormatter.formatRate(valueFloat)
      binding.textViewMortgageInsurance.setText(R.string.mortgage_insurance)
      binding.doubleFieldMortgageInsuranceValue
          .setLeftEditText(ValueFormatter.formatRate(valueFloat))
      binding.doubleFieldMortgageInsuranceValue
          .setRightEditText(ValueFormatter.formatAmount(total))
    } else {
      binding.textViewMortgageInsuranceValue.text = ValueFormatter
          .formatAmount(total)
      binding.textViewMortgageInsurance.text =
          getString(R.string.mortgage_insurance_percent, value)
    }
  }

  /**
   * Halves the alpha and disables both the slider and the input together; the alphaEnabled
   * argument is not read.
   */
  override fun setMortgageInsuranceEnabled(enabled: Boolean, alphaEnabled: Boolean) {
    binding.mortgageInsuranceSlider.alpha = if (enabled) 1f else 0.5f
    binding.mortgageInsuranceSlider.isEnabled = enabled
    binding.doubleFieldMortgageInsuranceValue.alpha = if (enabled) 1f else 0.5f
    binding.doubleFieldMortgageInsuranceValue.isEnabled = enabled
  }

  override fun setMortgageInsuranceSliderValue(value: Int) {
    binding.mortgageInsuranceSlider.currentValue = value
  }

  override fun setLoanAmount(value: Double) {
    binding.textViewLoanAmountValue.text = ValueFormatter.formatAmount(value)
  }

  /**
   * The text view shows the exact length, while the spinner can only show one of its three
   * entries.
   */
  override fun setLoanLength(length: Int) {
    binding.textViewLengthValue.text = length.toString()

    // Spinner position: 10 and 15 years have their own entries, any other length uses the last one
    val position = when (length) {
      10 -> 0
      15 -> 1
      else -> 2
    }

    binding.spinnerLoanLenght.setSelection(position)
  }

  /**
   * Called once from onCreate; passing null here would make every later presenter!! call throw.
   */
  override fun setPresenter(presenter: CalculatorPresenter?) {
    this.presenter = presenter
  }
}
