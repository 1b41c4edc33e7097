// Stand-in for the Places SDK's PlacesClient (com.google.android.libraries.places:places), which can't
// be had in this build. Places.createClient returns the stand-in over the shipped address list.
package com.google.android.libraries.places.api.net

import com.google.android.gms.tasks.Task

interface PlacesClient {

    fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse>

    fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse>
}
