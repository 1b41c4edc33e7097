// Stand-in for the Places SDK's AddressComponent (com.google.android.libraries.places:places), which
// can't be had in this build: one address part, with its Places types ("route", "postal_code", ...).
package com.google.android.libraries.places.api.model

class AddressComponent internal constructor(
    val name: String,
    val shortName: String?,
    val types: List<String>
)
