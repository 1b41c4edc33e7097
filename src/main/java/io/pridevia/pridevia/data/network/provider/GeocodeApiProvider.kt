package io.pridevia.pridevia.data.network.provider

import io.pridevia.pridevia.data.model.response.GeocodeResponse
import io.pridevia.pridevia.data.network.api.ApiClient
import io.reactivex.Observable

/**
 * Reverse geocoding through the server: the address nearest to a point.
 */
object GeocodeApiProvider {

    class GeocodeApi {
        /** latlng is "lat,lng"; results arrive on the io scheduler. */
        fun geocode(latlng: String, sensor: String, region: String): Observable<GeocodeResponse> =
            ApiClient.call { it.geocode(latlng, sensor, region) }
    }

    private val api = GeocodeApi()

    @JvmStatic
    fun getApi(): GeocodeApi = api
}
