// Stand-in for the Places SDK's FindAutocompletePredictionsRequest (com.google.android.libraries.places:places),
// which can't be had in this build.
package com.google.android.libraries.places.api.net

import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.TypeFilter

class FindAutocompletePredictionsRequest private constructor(
    val query: String?,
    val country: String?,
    val typeFilter: TypeFilter?,
    val sessionToken: AutocompleteSessionToken?
) {

    /**
     * Only these four setters exist; the SDK's builder also takes a location bias, a location
     * restriction and a list of countries.
     */
    class Builder internal constructor() {
        private var query: String? = null
        private var country: String? = null
        private var typeFilter: TypeFilter? = null
        private var sessionToken: AutocompleteSessionToken? = null

        fun setQuery(query: String?) = apply { this.query = query }

        fun setCountry(country: String?) = apply { this.country = country }

        fun setTypeFilter(typeFilter: TypeFilter?) = apply { this.typeFilter = typeFilter }

        fun setSessionToken(sessionToken: AutocompleteSessionToken?) = apply { this.sessionToken = sessionToken }

        fun build() = FindAutocompletePredictionsRequest(query, country, typeFilter, sessionToken)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
