/*
 * Holds one postal address as separate raw strings plus a coordinate pair, and formats on the way
 * out: each string getter passes the stored value through InputValidator.formatText on every read,
 * so what was set stays unchanged. getFormattedAddress combines only the formatted street, city,
 * state and zip through InputValidator.formatAddress; country, full text and coordinates are not
 * part of it. Unset fields read as formatted empty strings.
 */
package io.pridevia.pridevia.address

import com.google.android.gms.maps.model.LatLng

import io.pridevia.pridevia.presentation.utils.InputValidator

class AddressInfo {

    private var fullText = ""
    private var address = ""
    private var city = ""
    private var state = ""
    private var zip = ""
    private var country = ""
    /**
     * Stays at latitude 0.0, longitude 0.0 until setLatLng is called, so a caller cannot tell
     * "unset" from a real point at that spot.
     */
    private var latLng = LatLng(0.0, 0.0)

    fun setAddress(address: String) {
        this.address = address
    }

    fun getAddress(): String {
        return InputValidator.formatText(address)
    }

    fun setCity(city: String) {
        this.city = city
    }

    fun getCity(): String {
        return InputValidator.formatText(city)
    }

    fun setState(state: String) {
        this.state = state
    }

    fun getState(): String {
        return InputValidator.formatText(state)
    }

    fun setZip(zip: String) {
        this.zip = zip
    }

    fun getZip(): String {
        return InputValidator.formatText(zip)
    }

    fun setCountry(country: String) {
        this.country = country
    }

    fun getCountry(): String {
        return InputValidator.formatText(country)
    }

    fun setFullText(fullText: String) {
        this.fullText = fullText
    }

    fun getFullText(): String {
        return InputValidator.formatText(fullText)
    }

    fun setLatLng(latLng: LatLng) {
        this.latLng = latLng
    }

    fun getLatLng(): LatLng {
        return latLng
    }

    fun getFormattedAddress(): String {
        return InputValidator.formatAddress(getAddress(), getCity(), getState(), getZip())
    }
}
