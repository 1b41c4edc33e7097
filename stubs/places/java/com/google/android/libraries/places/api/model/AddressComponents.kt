// Stand-in for the Places SDK's AddressComponents (com.google.android.libraries.places:places), which
// can't be had in this build: a place's address parts, from the street number down to the country.
package com.google.android.libraries.places.api.model

class AddressComponents internal constructor(private val components: List<AddressComponent>) {

    fun asList(): List<AddressComponent> = components
}
