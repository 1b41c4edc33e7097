/*
 * Carries a geocoding answer as Gson reads it and turns one result into the app's address model.
 * toAddressInfo picks named parts from the result's components by type and fills an AddressInfo
 * with them and the given point.
 */
package io.pridevia.pridevia.data.model.response

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import io.pridevia.pridevia.address.AddressInfo

/**
 * A reverse-geocoding answer, in the geocode JSON shape: results, each with address components.
 */
class GeocodeResponse {

    var results: List<Result>? = null

    var status: String? = null

    class Result {
        @SerializedName("formatted_address")
        var formattedAddress: String? = null

        @SerializedName("address_components")
        var addressComponents: List<Component>? = null

        /** The address the components name, at the searched point. */
        fun toAddressInfo(searchedFullText: String, lat: Double, lng: Double): AddressInfo? {
            // A result without components yields null rather than an empty address.
            val components = addressComponents ?: return null
            fun part(type: String, short: Boolean = false): String {
                // The first component that lists the type wins; a missing type or a null name
                // gives "", never null.
                val c = components.firstOrNull { it.types?.contains(type) == true } ?: return ""
                return (if (short) c.shortName else c.longName) ?: ""
            }
            val info = AddressInfo()
            info.setFullText(searchedFullText)
            // Empty parts are dropped before joining: street_number "12" and route "Main St" give
            // "12 Main St", while a lone route gives just "Main St".
            info.setAddress(listOf(part("street_number"), part("route")).filter { it.isNotEmpty() }.joinToString(" "))
            info.setCity(part("locality"))
            // State and country use the short names; the other parts use the long names.
            info.setState(part("administrative_area_level_1", true))
            info.setZip(part("postal_code"))
            info.setCountry(part("country", true))
            info.setLatLng(LatLng(lat, lng))
            return info
        }
    }

    class Component {
        @SerializedName("long_name")
        var longName: String? = null

        @SerializedName("short_name")
        var shortName: String? = null

        var types: List<String>? = null
    }
}
