package io.pridevia.pridevia.data.model.pricing

import com.google.gson.annotations.SerializedName

/**
 * How the priced property is used, with its optional occupancy details.
 */
class PropertyDetails(
    val propertyUse: PropertyUseType?,
    val occupancyRate: Float?,
    val monthlyRent: Int?,
    val yearBuilt: Int?,
    val squareFeet: Int?
) {
    /** Each constant carries the catalog label it is picked by. */
    enum class PropertyUseType(private val value: String) {
        @SerializedName("Primary Residence") PRIMARY_RESIDENCE("Primary Residence"),
        @SerializedName("Second Home") SECOND_HOME("Second Home"),
        @SerializedName("Investment Property") INVESTMENT_PROPERTY("Investment Property");

        companion object {
            /** The constant whose label is value, or null for an unknown label. */
            fun fromValue(value: String): PropertyUseType? = values().firstOrNull { it.value == value }
        }
    }
}
