// Stand-in for the Places SDK's client implementation: instead of Google's servers it answers from the
// US address list at /places/addresses.json (stubs/places/resources; the stand-in server's geocode
// endpoint holds the same addresses in stubs/server/data/addresses.json). Street addresses are ADDRESS
// places; their localities and zip codes are REGIONS places, located at the middle of their addresses.
package com.google.android.libraries.places.api

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AddressComponent
import com.google.android.libraries.places.api.model.AddressComponents
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.InputStreamReader

internal class AddressListClient : PlacesClient {

    /** One address of the list; the stand-in server's geocode endpoint answers from the same addresses. */
    private class Record(
        val number: String, val street: String, val city: String, val county: String, val state: String,
        val state_name: String, val zip: String, val lat: Double, val lng: Double
    )

    private class Entry(
        val placeId: String, val type: TypeFilter, val primaryText: String, val secondaryText: String,
        val address: String, val components: List<AddressComponent>, val latLng: LatLng
    )

    override fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse> {
        val words = words(request.query ?: "")
        /**
         * Unlike the SDK, nothing is ranked. A result must have each query word as the start of
         * one of its address words, and results keep the list's order: streets, then localities,
         * then zip codes.
         */
        val found = if (words.isEmpty()) emptyList() else entries.filter { entry ->
            (request.typeFilter == null || request.typeFilter == entry.type) &&
                (request.country == null || request.country.equals(COUNTRY, ignoreCase = true)) &&
                words(entry.address).let { have -> words.all { w -> have.any { it.startsWith(w) } } }
        }
        val predictions = found.take(MAX_PREDICTIONS).map {
            AutocompletePrediction(it.placeId, it.primaryText, it.primaryText + ", " + it.secondaryText)
        }
        /**
         * The task is already complete when returned, unlike the SDK's, which completes after a
         * server round trip.
         */
        return Tasks.forResult(FindAutocompletePredictionsResponse(predictions))
    }

    override fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse> {
        val entry = entries.firstOrNull { it.placeId == request.placeId }
            ?: return Tasks.forException(ApiException(Status(NOT_FOUND, "No place for id " + request.placeId)))
        val fields = request.placeFields
        // This Place has no id or name, so asking for ID or NAME yields nothing for them, unlike
        // the SDK's Place.
        val place = Place(
            if (Place.Field.ADDRESS in fields) entry.address else null,
            if (Place.Field.ADDRESS_COMPONENTS in fields) AddressComponents(entry.components) else null,
            if (Place.Field.LAT_LNG in fields) entry.latLng else null
        )
        return Tasks.forResult(FetchPlaceResponse(place))
    }

    companion object {
        private const val MAX_PREDICTIONS = 5
        /** The status code the stand-in answers for an unknown place id. */
        private const val NOT_FOUND = 9012
        /** Every address of the list is in the US. */
        private const val COUNTRY = "US"

        private fun words(text: String): List<String> =
            text.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }

        private val entries: List<Entry> by lazy {
            val stream = AddressListClient::class.java.getResourceAsStream("/places/addresses.json")
                ?: throw IllegalStateException("/places/addresses.json is not on the class path")
            val records: List<Record> = InputStreamReader(stream, Charsets.UTF_8).use {
                Gson().fromJson(it, object : TypeToken<List<Record>>() {}.type)
            }
            records.mapIndexed { index, r -> street(index, r) } +
                records.groupBy { it.city + ", " + it.state }.map { (name, group) -> locality(name, group) } +
                records.groupBy { it.zip }.map { (zip, group) -> zip(zip, group) }
        }

        private fun area(r: Record) = listOf(
            AddressComponent(r.city, r.city, listOf("locality", "political")),
            AddressComponent(r.county, r.county, listOf("administrative_area_level_2", "political")),
            AddressComponent(r.state_name, r.state, listOf("administrative_area_level_1", "political")),
            AddressComponent("United States", COUNTRY, listOf("country", "political"))
        )

        private fun zipComponent(r: Record) = AddressComponent(r.zip, r.zip, listOf("postal_code"))

        private fun middle(group: List<Record>) = LatLng(group.map { it.lat }.average(), group.map { it.lng }.average())

        private fun street(index: Int, r: Record): Entry {
            val street = r.number + " " + r.street
            val components = listOf(
                AddressComponent(r.number, r.number, listOf("street_number")),
                AddressComponent(r.street, r.street, listOf("route"))
            ) + area(r) + zipComponent(r)
            return Entry("address:$index", TypeFilter.ADDRESS, street, r.city + ", " + r.state + ", USA",
                street + ", " + r.city + ", " + r.state + " " + r.zip + ", USA",
                components, LatLng(r.lat, r.lng))
        }

        private fun locality(name: String, group: List<Record>): Entry {
            val r = group[0]
            return Entry("locality:$name", TypeFilter.REGIONS, r.city, r.state + ", USA",
                "$name, USA", area(r), middle(group))
        }

        private fun zip(zip: String, group: List<Record>): Entry {
            val r = group[0]
            return Entry("postal_code:$zip", TypeFilter.REGIONS, zip, r.city + ", " + r.state + ", USA",
                r.city + ", " + r.state + " " + zip + ", USA", area(r) + zipComponent(r), middle(group))
        }
    }
}
