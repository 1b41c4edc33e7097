/*
 * Builds a vertical form from a survey group: an optional bold title, an inner container with one
 * row per repetition, and an add-row button for editable repeatable groups. Each row walks the
 * group's elements, skips hidden ones, and builds a checkbox, a spinner, an address field with a
 * suggestion list, or a text field. Edits pass through changed(), which reports the value and
 * turns the element's trigger rules into visibility calls. Callers later find fields by tag to
 * mark errors, set values or toggle enabled state.
 */
package io.pridevia.pridevia.presentation.views.loanfields

import android.app.DatePickerDialog
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.InputType
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import com.google.android.libraries.places.api.model.AutocompletePrediction
import io.pridevia.homescout.R
import io.pridevia.pridevia.address.AddressInfo
import io.pridevia.pridevia.address.PlacesManager
import io.pridevia.pridevia.data.models.Address
import io.pridevia.pridevia.data.models.survey.CheckboxElement
import io.pridevia.pridevia.data.models.survey.DateElement
import io.pridevia.pridevia.data.models.survey.DropdownElement
import io.pridevia.pridevia.data.models.survey.LookupElement
import io.pridevia.pridevia.data.models.survey.SelectElement
import io.pridevia.pridevia.data.models.survey.SurveyElement
import io.pridevia.pridevia.data.models.survey.SurveyGroup
import io.pridevia.pridevia.data.models.survey.SurveyRule
import io.pridevia.pridevia.data.models.survey.ValidatedTextElement
import io.pridevia.pridevia.data.models.survey.ValidationRule
import io.pridevia.pridevia.data.session.PricerSettings
import io.pridevia.pridevia.presentation.activities.base.BaseActivity
import io.pridevia.pridevia.presentation.activities.survey.SelectChoiceActivity
import io.pridevia.pridevia.presentation.utils.InputValidator
import io.pridevia.pridevia.presentation.utils.ValueConverter
import io.pridevia.pridevia.presentation.views.InputField
import io.pridevia.pridevia.presentation.views.NeonInlineField
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import java.util.UUID
import java.util.regex.Pattern

/**
 * One survey group as a form: a field per visible element, by its kind, once per repetition of the
 * group (a repeatable group can add rows). Each field is tagged with its element name and row index
 * ("downPaymentBudget0"), and every change goes to the listener. Only editMode 0 (new) is
 * editable; startDate is where an empty date field's picker opens.
 */
class SectionView(
    context: Context,
    private val group: SurveyGroup?,
    editMode: Int,
    private val startDate: DateTime?,
    private val listener: ElementListener?,
    loanId: String?
) : LinearLayout(context) {

    /**
     * Any editMode other than 0 disables every field and leaves out the add-row button.
     */
    private val editable = editMode == 0
    private val groupName = group?.name()
    /**
     * Rows go into this inner container, so the add-row button added after it stays below all
     * rows.
     */
    private val rows = LinearLayout(context).apply { orientation = VERTICAL }
    /**
     * One suggestion list per address field, in creation order.
     */
    private val predictionLists = ArrayList<ListView>()
    /**
     * Rows built so far; it is both the next row index and the count passed to onGroupRepeated.
     */
    private var rowCount = 0

    init {
        orientation = VERTICAL
        group?.title()?.let { addView(TextView(context).apply { text = it; setTypeface(null, Typeface.BOLD) }) }
        addView(rows)
        // A null group or zero repetitions builds no rows.
        repeat(group?.repetitions() ?: 0) { addRow() }
        if (group != null && group.isRepeatable && editable) {
            addView(Button(context).apply {
                setText(R.string.survey_add_row)
                setOnClickListener {
                    // Clicks at maxRepeat do nothing; for example, with maxRepeat 3 and 3 rows
                    // built, the click is ignored.
                    if (rowCount < group.maxRepeat()) {
                        addRow()
                        // rowCount has already been incremented, so going from 1 to 2 rows reports
                        // 2.
                        listener?.onGroupRepeated(groupName, rowCount)
                    }
                }
            })
        }
    }

    private fun addRow() {
        // Post-increment: the first row gets index 0 and leaves rowCount at 1.
        val index = rowCount++
        val row = group?.values()?.getOrNull(index)
        for (element in group?.elements().orEmpty()) {
            if (element.isHidden) continue
            // A checkbox shows its own label, so only the other kinds get a label line above them.
            if (element !is CheckboxElement) rows.addView(TextView(context).apply { text = element.label() })
            // Order matters: a lookup with no items falls through to the address check and then to
            // a plain text field.
            val view = when {
                // Saved values are read as strings keyed by element name; a value of any other
                // type counts as absent.
                element is CheckboxElement -> checkbox(element, index, row?.get(element.name()) as? String)
                element is DropdownElement -> spinner(element, index, element.options(), row?.get(element.name()) as? String)
                element is LookupElement && !element.lookup()?.items().isNullOrEmpty() ->
                    spinner(element, index, element.lookup()!!.items(), row?.get(element.name()) as? String)
                // An address is read from the row's fixed address key, not from the element name.
                element.type() == "address" -> addressField(element, index, row?.get(ADDRESS_KEY) as? Address)
                else -> textField(element, index, row?.get(element.name()) as? String)
            }
            // Name and index are joined with no separator, so element email in row 2 gets the tag
            // email2; markElementValid, setElementValue and updateGroupState find fields by this
            // tag.
            view.tag = element.name() + index
            view.isEnabled = editable
            rows.addView(view)
            // addressField has just appended its list, so last() is this field's list, and it is
            // placed directly below the field.
            if (element.type() == "address") rows.addView(predictionLists.last())
        }
    }

    private fun checkbox(element: SurveyElement, index: Int, value: String?) = CheckBox(context).apply {
        text = element.label()
        // Only "1" or "true" start checked; null or any other value starts unchecked.
        isChecked = value == "1" || value == "true"
        // The listener is attached after isChecked is set, so only later toggles report. Each
        // toggle reports "true" or "false" as valid, then asks the listener to validate the
        // element.
        setOnCheckedChangeListener { _, checked ->
            changed(element, index, checked.toString(), true)
            listener?.onElementValidated(groupName, index, element)
        }
    }

    private fun spinner(element: SurveyElement, index: Int, options: List<DropdownElement.Option>?, value: String?): Spinner {
        val items = options.orEmpty()
        val spinner = Spinner(context)
        // Position 0 is a blank entry, so option i sits at position i + 1.
        spinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, listOf("") + items.map { it.label().orEmpty() })
        // A stored value is matched against option values or labels. No match gives -1 + 1 = 0,
        // the blank entry; a match on the second option gives position 2.
        var selected = items.indexOfFirst { it.value().toString() == value || it.label() == value } + 1
        spinner.setSelection(selected)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Ignores a callback for the position already held, such as the one after
                // setSelection, so loading a saved value reports nothing.
                if (position == selected) return
                selected = position
                // Position 0 has no option, so choosing the blank entry reports an empty string.
                val option = items.getOrNull(position - 1)
                (element as? DropdownElement)?.setValue(option?.label())
                changed(element, index, option?.value()?.toString().orEmpty(), true)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        return spinner
    }

    private fun textField(element: SurveyElement, index: Int, value: String?): NeonInlineField {
        val field = NeonInlineField(context)
        field.setInputText(value)
        val edit = field.inputEditText
        when {
            // Date fields open a picker on click instead of taking typed text.
            element is DateElement -> edit.setOnClickListener { pickDate(field) }
            // The choice-screen intent is handed to the listener with the element, group and row
            // instead of being launched here.
            element is SelectElement -> edit.setOnClickListener {
                listener?.onStartActivity(SelectChoiceActivity.newIntent(context, element.label(), element.options()), element, groupName, index)
            }
            // Number lookups get a decimal numeric keyboard.
            element is LookupElement && element.lookup()?.type() == "number" ->
                edit.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
        // Not focusable, so a tap runs the click handler instead of opening the keyboard.
        if (element is DateElement || element is SelectElement) edit.isFocusable = false
        field.setOnTextChangeListener(object : InputField.TextChangeListener {
            override fun onTextChange(inputField: InputField?) {
                val text = field.inputText.orEmpty()
                val valid = isValid(element, text)
                changed(element, index, text, valid)
                // The field's own onInputChanged runs before this listener and clears the error,
                // because indication is never enabled here. A valid edit therefore ends unmarked,
                // and an invalid one is marked again.
                if (!valid) markElementValid(element.name(), index, false)
                // onElementChanged always fires, but onFieldChanged is held back while the pricer
                // settings report a recalculation; a null instance counts as not recalculating.
                if (PricerSettings.getInstance()?.isRecalculating() != true) {
                    listener?.onFieldChanged(text, groupName, index, element.name(), valid)
                }
            }
        })
        return field
    }

    /** A typed line is kept as the street; a picked suggestion gives every part. */
    private fun addressField(element: SurveyElement, index: Int, address: Address?): NeonInlineField {
        // The saved id is kept, or a new one is made, so every report from this field carries the
        // same id.
        val id = address?.id() ?: UUID.randomUUID()
        val field = NeonInlineField(context)
        field.setInputText(address?.displayValue())
        val list = ListView(context).apply { visibility = GONE }
        predictionLists.add(list)
        // Set while a picked address replaces the text, so that change is not handled as typing.
        var picking = false
        // Suggestions need a BaseActivity context; otherwise places is null and only typed text is
        // reported.
        val places = (context as? BaseActivity)?.let { PlacesManager.getInstance(it) }
        field.setOnTextChangeListener(object : InputField.TextChangeListener {
            override fun onTextChange(inputField: InputField?) {
                if (picking) return
                val text = field.inputText.orEmpty()
                // Each edit reports the whole line and the same text as the street part.
                listener?.onAddressLineChanged(text, groupName, index, id)
                listener?.onAddressPartChanged(text, groupName, Address.AddressPart.STREET, index, id)
                // The predictions listener is registered again on every change, so results go to
                // the handler of the latest edit.
                places?.setPredictionsListener(object : PlacesManager.PredictionsListener {
                    override fun onPredictionsReady(predictions: List<AutocompletePrediction>) {
                        list.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, predictions.map { it.getFullText(null).toString() })
                        // An empty result hides the list.
                        list.visibility = if (predictions.isEmpty()) GONE else VISIBLE
                        list.setOnItemClickListener { _, _, position, _ ->
                            list.visibility = GONE
                            // After a tap, the list is hidden, the address details for that
                            // prediction are requested, and the result arrives in this listener.
                            places?.setAddressListener(object : PlacesManager.AddressListener {
                                override fun onAddressReady(address: AddressInfo?) {
                                    // A null address leaves the field and the listener untouched.
                                    address ?: return
                                    // Built with this field's id, so the listener can match it to
                                    // the street parts typed earlier.
                                    val picked = Address(id)
                                    picked.setPart(Address.AddressPart.STREET, address.getAddress())
                                    picked.setPart(Address.AddressPart.CITY, address.getCity())
                                    picked.setPart(Address.AddressPart.STATE, address.getState())
                                    picked.setPart(Address.AddressPart.ZIP, address.getZip())
                                    listener?.onAddressChanged(picked, groupName, index, id)
                                    // Without the flag, setInputText would run the text handler
                                    // again, report the display text as the street and start a new
                                    // search.
                                    picking = true
                                    field.setInputText(picked.displayValue())
                                    picking = false
                                }
                            })
                            places?.requestAddress(context, predictions[position])
                        }
                    }
                })
                places?.searchPredictions(text, false)
            }
        })
        return field
    }

    private fun pickDate(field: NeonInlineField) {
        // Opens on the field's date if it parses, otherwise on startDate, otherwise on today;
        // empty or malformed text falls back.
        val date = runCatching { DATE.parseDateTime(field.inputText) }.getOrNull() ?: startDate ?: DateTime.now()
        // The picker counts months 0 to 11 and Joda counts 1 to 12, hence the + 1 here and the - 1
        // below; picking month 0 writes 01.
        DatePickerDialog(context, { _, year, month, day -> field.setInputText(DATE.print(DateTime(year, month + 1, day, 0, 0))) },
            date.year, date.monthOfYear - 1, date.dayOfMonth).show()
    }

    /**
     * Empty text always passes; otherwise the check depends on the element kind.
     */
    private fun isValid(element: SurveyElement, text: String) = text.isEmpty() || when (element) {
        is ValidatedTextElement -> InputValidator.isValidFormat(text) || InputValidator.isValidAlternateFormat(text)
        is DateElement -> runCatching { DATE.parseDateTime(text) }.isSuccess
        else -> element.validations().orEmpty().all {
            // Only REGEX rules are checked, and other rule types pass. The whole text must match,
            // so [0-9]+ rejects 12a.
            it.type() != ValidationRule.ValidationType.REGEX || Pattern.matches((it.data() as ValidationRule.RegexValidation).pattern(), text)
        }
    }

    /** Reports the value, then shows or hides what the element's rules target. */
    private fun changed(element: SurveyElement, index: Int, value: String, valid: Boolean) {
        // Reported before the rules run, so the listener has the new value before any visibility
        // change.
        listener?.onElementChanged(value, groupName, index, element.name(), valid)
        for (rule in element.triggers().orEmpty()) {
            // Rules with no action are skipped.
            val action = rule.action() ?: continue
            // Lookup text is converted first, so a rule can compare an item value, a number or a
            // boolean instead of the label.
            val met = rule.isConditionMet(if (element is LookupElement) ValueConverter.convert(value, element.lookup()) else value)
            // Under SHOW the target is visible when the condition is met; under any other action
            // the result is inverted, so a HIDE rule whose condition is met gives false.
            listener?.onTargetChanged(rule.target(), met == (action == SurveyRule.RuleAction.SHOW))
        }
    }

    fun markElementValid(elementName: String?, index: Int, valid: Boolean) {
        // Searches this section's views by tag; an unknown name or a row that was never built does
        // nothing.
        val view = findViewWithTag<View>(elementName + index) ?: return
        val error = if (valid) null else context.getString(R.string.survey_check_answer)
        // Text fields and checkboxes get the error message; any other view, such as a spinner,
        // gets an INVALID_COLOR overlay, and valid clears it.
        when (view) {
            is InputField -> view.inputEditText.error = error
            is CheckBox -> view.error = error
            else -> view.foreground = if (valid) null else ColorDrawable(INVALID_COLOR)
        }
    }

    /**
     * Only an InputField takes the text; other kinds only get their enabled state.
     */
    fun setElementValue(element: SurveyElement, index: Int, value: String?, enabled: Boolean) {
        val view = findViewWithTag<View>(element.name() + index) ?: return
        (view as? InputField)?.setInputText(value)
        view.isEnabled = enabled
    }

    /**
     * Uses this group's element names but searches the given section; hidden elements were never
     * built, so their lookups find nothing and are skipped.
     */
    fun updateGroupState(section: SectionView, index: Int, enabled: Boolean) {
        group?.elements()?.forEach { section.findViewWithTag<View>(it.name() + index)?.isEnabled = enabled }
    }

    fun applyValue(value: String, index: Int, isActive: Boolean) {
        // Targets the group's first element only; a null group or an empty element list does
        // nothing.
        group?.elements()?.firstOrNull()?.let { setElementValue(it, index, value, isActive) }
    }

    /**
     * True while any address field's suggestion list is showing.
     */
    fun isAutocompletePredictionsVisible() = predictionLists.any { it.visibility == VISIBLE }

    fun hideAutocompletePredictions() = predictionLists.forEach { it.visibility = GONE }

    companion object {
        private const val ADDRESS_KEY = "address"
        private const val INVALID_COLOR = 0x40FF0000
        /**
         * The picker's output, its starting date and date validation all use this pattern, so
         * typed dates must be month/day/year with a four-digit year.
         */
        private val DATE = DateTimeFormat.forPattern("MM/dd/yyyy")
    }
}
