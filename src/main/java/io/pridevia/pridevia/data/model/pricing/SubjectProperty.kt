package io.pridevia.pridevia.data.model.pricing

import com.google.gson.annotations.SerializedName

/**
 * The property of a priced loan: where it is, what it is and what it costs.
 */
class SubjectProperty(
    val address: String?,
    val city: String?,
    val county: String?,
    val state: String?,
    val zipCode: String?,
    val propertyType: PropertyType?,
    val numberOfUnits: Int?,
    val appraisedValue: Int?,
    val salesPrice: Int?,
    val propertyDetails: PropertyDetails?,
    val unitNumber: String?
) {
    /** Each constant carries the catalog label it is picked by. */
    enum class PropertyType(private val value: String) {
        @SerializedName("Single Family Detached") SINGLE_FAMILY_DETACHED("Single Family Detached"),
        @SerializedName("Single Family Attached") SINGLE_FAMILY_ATTACHED("Single Family Attached"),
        @SerializedName("Condominium") CONDOMINIUM("Condominium"),
        @SerializedName("Townhouse") TOWNHOUSE("Townhouse"),
        @SerializedName("2-4 Units") MULTI_UNIT("2-4 Units"),
        @SerializedName("Manufactured Home") MANUFACTURED_HOME("Manufactured Home");

        companion object {
            /** The constant whose label is value, or null for an unknown label. */
            fun fromValue(value: String): PropertyType? = values().firstOrNull { it.value == value }
        }
    }
}
