// Stand-in for the Places SDK's FindAutocompletePredictionsResponse (com.google.android.libraries.places:places),
// which can't be had in this build.
package com.google.android.libraries.places.api.net

import com.google.android.libraries.places.api.model.AutocompletePrediction

class FindAutocompletePredictionsResponse internal constructor(val autocompletePredictions: List<AutocompletePrediction>)
