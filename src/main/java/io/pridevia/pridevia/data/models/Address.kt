package io.pridevia.pridevia.data.models

import java.io.Serializable
import java.util.UUID

/**
 * An address answer of a survey, kept part by part; id ties it to its row in the survey values.
 */
class Address(private var id: UUID? = null) : Serializable {

    enum class AddressPart { STREET, UNIT, CITY, COUNTY, STATE, ZIP }

    private var parts = LinkedHashMap<AddressPart, String>()

    fun id(): UUID? = id

    fun part(part: AddressPart): String? = parts[part]

    fun setPart(part: AddressPart?, value: String?) {
        if (part == null) return
        if (value.isNullOrEmpty()) parts.remove(part) else parts[part] = value
    }

    fun copyFrom(other: Address) {
        parts = LinkedHashMap(other.parts)
    }

    /** Street and unit, city, state and zip, as one line: "1 Main St, Apt 2, Austin, TX 78701". */
    fun displayValue(): String? {
        val stateZip = listOfNotNull(parts[AddressPart.STATE], parts[AddressPart.ZIP]).joinToString(" ")
        return listOfNotNull(parts[AddressPart.STREET], parts[AddressPart.UNIT], parts[AddressPart.CITY],
            stateZip.ifEmpty { null }).joinToString(", ")
    }

    /** Forgets the parts once the typed line no longer matches them. */
    fun resetLine() {
        parts.clear()
    }
}
