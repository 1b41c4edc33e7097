// Stand-in for the Google Places SDK's entry point (com.google.android.libraries.places:places), which
// can't be had in this build. It hands out a client over the US address list shipped in stubs/places.
package com.google.android.libraries.places.api

import android.content.Context
import com.google.android.libraries.places.api.net.PlacesClient
import java.util.Locale

object Places {

    private var initialized = false

    /** The stand-in checks no API key: it calls no server. */
    @JvmStatic
    fun initialize(context: Context, apiKey: String, locale: Locale?) {
        initialized = true
    }

    @JvmStatic
    fun createClient(context: Context): PlacesClient {
        check(initialized) { "Places must be initialized first" }
        return AddressListClient()
    }
}
