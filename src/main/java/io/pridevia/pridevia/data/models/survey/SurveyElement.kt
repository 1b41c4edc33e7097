package io.pridevia.pridevia.data.models.survey

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * One question. Its "type" names the kind of field: text, address, validatedText, date, dropdown,
 * checkbox, lookup or select; the kinds with more data have their subclass below.
 */
open class SurveyElement {

    private var type: String? = null
    private var name: String = ""
    private var label: String? = null
    private var required = false
    private var hidden = false
    private var validations: List<ValidationRule>? = null
    private var triggers: List<SurveyRule>? = null

    fun type() = type
    fun name() = name
    fun label() = label
    val isRequired get() = required
    val isHidden get() = hidden
    fun setVisible(visible: Boolean) {
        hidden = !visible
    }

    fun validations() = validations
    fun hasTriggers() = !triggers.isNullOrEmpty()
    fun triggers() = triggers

    /** Reads a list of elements, each as the class its "type" names. */
    class ListDeserializer : JsonDeserializer<List<SurveyElement>> {
        override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): List<SurveyElement> =
            json.asJsonArray.map { context.deserialize<SurveyElement>(it, TYPES[it.asJsonObject.get("type")?.asString] ?: SurveyElement::class.java) }
    }

    companion object {
        private val TYPES = mapOf(
            "validatedText" to ValidatedTextElement::class.java, "date" to DateElement::class.java,
            "dropdown" to DropdownElement::class.java, "checkbox" to CheckboxElement::class.java,
            "lookup" to LookupElement::class.java, "select" to SelectElement::class.java
        )
    }
}

class CheckboxElement : SurveyElement()

class DateElement : SurveyElement()

/** Text that InputValidator checks. */
class ValidatedTextElement : SurveyElement()

/** A list to pick one option from; value is the picked option's label. */
class DropdownElement : SurveyElement() {

    private var options: List<Option>? = null
    private var value: Any? = null

    fun options() = options
    fun value() = value
    fun setValue(value: Any?) {
        this.value = value
    }

    class Option {
        private var label: String? = null
        private var value: Any? = null

        fun label() = label
        fun value(): Any = value ?: label ?: ""
    }
}

/** A choice made on another screen (SelectChoiceActivity). */
class SelectElement : SurveyElement() {

    private var options: List<DropdownElement.Option>? = null

    fun options() = options
}

/** A value read as the lookup's type ("number", "boolean" or text), picked from its items if it has any. */
class LookupElement : SurveyElement() {

    private var lookup: Lookup? = null

    fun lookup() = lookup

    class Lookup {
        private var type: String? = null
        private var items: List<DropdownElement.Option>? = null

        fun type() = type
        fun items() = items
    }
}
