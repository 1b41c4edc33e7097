// Stand-in for the Places SDK's TypeFilter (com.google.android.libraries.places:places), which can't be
// had in this build: ADDRESS asks for street addresses, REGIONS for localities and zip codes.
package com.google.android.libraries.places.api.model

enum class TypeFilter {
    ADDRESS,
    REGIONS
}
