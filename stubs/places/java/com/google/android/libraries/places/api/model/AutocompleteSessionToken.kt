// Stand-in for the Places SDK's AutocompleteSessionToken (com.google.android.libraries.places:places),
// which can't be had in this build. The stand-in client bills nothing, so a token only names a session.
package com.google.android.libraries.places.api.model

import java.util.UUID

class AutocompleteSessionToken private constructor(private val id: String) {

    override fun toString(): String = id

    companion object {
        @JvmStatic
        fun newInstance(): AutocompleteSessionToken = AutocompleteSessionToken(UUID.randomUUID().toString())
    }
}
