// Stand-in for the Places SDK's FetchPlaceResponse (com.google.android.libraries.places:places), which
// can't be had in this build.
package com.google.android.libraries.places.api.net

import com.google.android.libraries.places.api.model.Place

class FetchPlaceResponse internal constructor(val place: Place)
