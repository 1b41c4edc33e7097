// Stand-in for the Places SDK's Place (com.google.android.libraries.places:places), which can't be had
// in this build. A field not asked for in the fetch request stays null.
package com.google.android.libraries.places.api.model

import com.google.android.gms.maps.model.LatLng

class Place internal constructor(
    val address: String?,
    val addressComponents: AddressComponents?,
    val latLng: LatLng?
) {

    enum class Field {
        ID,
        ADDRESS_COMPONENTS,
        ADDRESS,
        LAT_LNG,
        NAME
    }
}
