/*
 * Looks up US addresses and regions with the Google Places SDK and returns them through two
 * listeners, as autocomplete predictions or as AddressInfo objects. One shared instance is built
 * from the first BaseActivity given to getInstance. Callers set the listeners before searching,
 * because the success callbacks use them with !!. searchRegions and searchPredictions run
 * autocomplete queries, and address-type results are checked against place details so that only
 * those with a zip are kept. requestAddress fetches one prediction's place, checks it with the
 * device Geocoder on an io thread, and if that finds nothing falls back to the geocode web API;
 * the AddressInfo, or null on failure, goes to the address listener.
 */
package io.pridevia.pridevia.address

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.text.TextUtils
import android.util.Log

import com.google.android.gms.common.api.ApiException
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient

import com.elvishew.xlog.XLog
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import io.pridevia.pridevia.data.model.response.GeocodeResponse
import io.pridevia.pridevia.data.network.provider.GeocodeApiProvider
import io.pridevia.pridevia.presentation.activities.base.BaseActivity

import java.io.IOException
import java.util.Locale

class PlacesManager private constructor(baseActivity: BaseActivity) {

    companion object {
        private var instance: PlacesManager? = null

        /**
         * The activity is only needed on the first call. Later calls ignore the argument, even
         * null, and return the existing instance. A null activity before the instance exists makes
         * requireNotNull throw IllegalArgumentException.
         */
        fun getInstance(baseActivity: BaseActivity?): PlacesManager? {
            if (instance == null) {
                requireNotNull(baseActivity) { "The param baseActivity must not be null" }
                instance = PlacesManager(baseActivity)
            }
            return instance
        }
    }

    /**
     * Created once in init; every autocomplete and fetch request goes through this one client.
     */
    private val placesClient: PlacesClient

    /**
     * Attached to the ADDRESS-filter query in findPredictions. It only logs ApiException status
     * codes, so on failure the predictions listener is never called and the caller gets no result
     * at all.
     */
    private val RegionFailureLogger = object : OnFailureListener {
        override fun onFailure(e: Exception) {
            if (e is ApiException) {
                XLog.tag("GoogleApiManager").e("Place not found: " + e.statusCode)
            }
        }
    }

    /**
     * Logging only. In resolvePredictions a second failure listener is added after this one to
     * decrement the pending count.
     */
    private val IgnoreFailureListener = object : OnFailureListener {
        override fun onFailure(exception: Exception) {
            if (exception is ApiException) {
                XLog.tag("GoogleApiManager").e("Place not found: " + exception.statusCode)
            }
        }
    }

    /**
     * Used by requestAddress. Unlike the other failure listeners, it also sends null to the
     * address listener, so the caller learns the lookup has ended. It throws NullPointerException
     * if the listener was cleared in the meantime.
     */
    private val FetchFailureLogger = object : OnFailureListener {
        override fun onFailure(exception: Exception) {
            if (exception is ApiException) {
                XLog.tag("GoogleApiManager").e("Place not found: " + exception.message + " status code " + exception.statusCode)
            }
            addressListener!!.onAddressReady(null)
        }
    }

    /**
     * Attached to the REGIONS-filter query in findPredictions; it logs and delivers nothing.
     */
    private val PredictionFailureLogger = object : OnFailureListener {
        override fun onFailure(e: Exception) {
            if (e is ApiException) {
                XLog.tag("GoogleApiManager").e("Place not found: " + e.statusCode)
            }
        }
    }

    /**
     * Attached to findRegionPredictions; it logs and delivers nothing.
     */
    private val FindFailureLogger = object : OnFailureListener {
        override fun onFailure(e: Exception) {
            if (e is ApiException) {
                XLog.tag("GoogleApiManager").e("Place not found: " + e.statusCode)
            }
        }
    }



    /**
     * Both listeners may be null; they are set through the setters. Only requestAddress checks
     * addressListener before starting. Every other callback dereferences them with !!.
     */
    private var predictionsListener: PredictionsListener? = null
    private var addressListener: AddressListener? = null

    init {
        // Places must be initialized before createClient is called, so these two steps must keep
        // this order.
        Places.initialize(baseActivity.applicationContext, "YOUR_PLACES_API_KEY", Locale.US);

        this.placesClient = Places.createClient(baseActivity)
    }

    interface PredictionsListener {
        fun onPredictionsReady(predictions: List<AutocompletePrediction>)
    }

    /**
     * Receives null whenever the fetch, both geocoding paths or the web response fail.
     */
    interface AddressListener {
        fun onAddressReady(address: AddressInfo?)
    }

    /**
     * Null or empty text returns without a query and without any callback.
     */
    fun searchRegions(searchText: String?) {
        if (!TextUtils.isEmpty(searchText))
            findRegionPredictions(searchText!!)
    }

    /**
     * useAddressType true selects the REGIONS filter and delivers results as they are. False
     * selects the ADDRESS filter, whose results are then filtered by zip in resolvePredictions.
     */
    fun searchPredictions(searchText: String?, useAddressType: Boolean) {
        if (!TextUtils.isEmpty(searchText)) {
            findPredictions(searchText!!, useAddressType)
        }
    }

    fun requestAddress(context: Context, prediction: AutocompletePrediction?) {
        if (addressListener == null) {
            XLog.tag("GoogleApiManager").e("First you have to set listener setOnAddressResult(...)")
            return
        }

        if (prediction == null) {
            XLog.tag("GoogleApiManager").e("requestAddress - prediction is null")
            return
        }

        XLog.tag("GoogleApiManager").d("requestAddress " + prediction.toString() + " " + prediction.placeId)

        // A prediction with an empty placeId ends here silently, and the listener is never called.
        if (!TextUtils.isEmpty(prediction.placeId)) {
            val placeId = prediction.placeId!!

            // ADDRESS_COMPONENTS supplies the zip, state, city, country and route, and LAT_LNG
            // supplies the coordinates that geocodeAddress and reverseGeocode need.
            val placeFields = listOf<Place.Field>(
                Place.Field.ID, Place.Field.ADDRESS_COMPONENTS,
                Place.Field.ADDRESS, Place.Field.LAT_LNG, Place.Field.NAME
            )

            val request = FetchPlaceRequest.builder(placeId, placeFields).build()

            placesClient.fetchPlace(request).apply {
                addOnSuccessListener(object : OnSuccessListener<FetchPlaceResponse> {
                    override fun onSuccess(response: FetchPlaceResponse) {
                        val place = response.place
                        // The Geocoder blocks on the network, so it runs on an io thread.
                        Schedulers.io().scheduleDirect { geocodeAddress(context, prediction, place) }
                    }
                })
                addOnFailureListener(FetchFailureLogger)
            }
        }

    }

    /**
     * Runs on an io thread and hands the address to the listener on the main thread. Makes up to
     * two Geocoder lookups for one result each. A lookup that throws IOException or returns an
     * empty list moves on to the next attempt.
     */
    private fun geocodeAddress(context: Context, prediction: AutocompletePrediction, place: Place) {
        val geocoder = Geocoder(context.applicationContext, Locale.US)
        // Records whether a result was posted; if not, the web geocode fallback runs after the
        // loop.
        var handled = false

        // Two identical attempts. The index is not read; the loop only repeats the lookup.
        for (index in 0..1) {
            try {
                if (place.latLng != null) {
                    val addresses: List<Address>

                    addresses = geocoder.getFromLocation(place.latLng!!.latitude, place.latLng!!.longitude, 1)

                    if (!addresses.isEmpty()) {
                        handled = true
                        // The Geocoder's own result serves only as a presence check. The
                        // AddressInfo is built from the Place's address components, not from the
                        // returned Address.
                        val address = extractAddress(prediction.getPrimaryText(null).toString(), place)
                        // Posted to the main thread because this method runs on an io thread.
                        AndroidSchedulers.mainThread().scheduleDirect { addressListener!!.onAddressReady(address) }
                        break
                    } else {
                        XLog.tag("GoogleApiManager").e("geocoder: addresses array is empty")
                    }
                }
            } catch (ex: IOException) {
                XLog.tag("GoogleApiManager").e("requestAddress IOException", ex)
            }

        }

        if (!handled) {
            // Same primary text and coordinates, now sent to the geocode web API.
            reverseGeocode(prediction.getPrimaryText(null).toString(), place.latLng!!.latitude, place.latLng!!.longitude)
        }
    }

    private fun findRegionPredictions(input: String) {
        // A fresh session token is created for every query, so repeated searches never share a
        // session.
        val token = AutocompleteSessionToken.newInstance()
        val request =
            FindAutocompletePredictionsRequest.builder()
                .setCountry("US")
                .setTypeFilter(TypeFilter.REGIONS)
                .setSessionToken(token)
                .setQuery(input)
                .build()
        placesClient.findAutocompletePredictions(request).apply {
            addOnSuccessListener(object : OnSuccessListener<FindAutocompletePredictionsResponse> {
                override fun onSuccess(response: FindAutocompletePredictionsResponse) {
                    // Region predictions are passed on unfiltered and in the order the response
                    // gives them.
                    predictionsListener!!.onPredictionsReady(response.autocompletePredictions)
                }
            })
            addOnFailureListener(FindFailureLogger)
        }
    }

    private fun findPredictions(input: String, useAddressType: Boolean) {
        val token = AutocompleteSessionToken.newInstance()
        if (!useAddressType) {
            val request =
                FindAutocompletePredictionsRequest.builder()
                    .setCountry("US")
                    .setTypeFilter(TypeFilter.ADDRESS)
                    .setSessionToken(token)
                    .setQuery(input)
                    .build()
            placesClient.findAutocompletePredictions(request).apply {
                addOnSuccessListener(object : OnSuccessListener<FindAutocompletePredictionsResponse> {
                    override fun onSuccess(response: FindAutocompletePredictionsResponse) {
                        // Every ADDRESS prediction gets its own place fetch before anything is
                        // delivered.
                        resolvePredictions(response)

                    }
                })
                addOnFailureListener(RegionFailureLogger)
            }
        } else {
            val request =
                FindAutocompletePredictionsRequest.builder()
                    .setCountry("US")
                    .setTypeFilter(TypeFilter.REGIONS)
                    .setSessionToken(token)
                    .setQuery(input)
                    .build()
            placesClient.findAutocompletePredictions(request).apply {
                addOnSuccessListener(object : OnSuccessListener<FindAutocompletePredictionsResponse> {
                    override fun onSuccess(response: FindAutocompletePredictionsResponse) {
                        predictionsListener!!.onPredictionsReady(response.autocompletePredictions)
                    }
                })
                addOnFailureListener(PredictionFailureLogger)
            }
        }
    }

    private fun reverseGeocode(searchedFullText: String, latitude: Double, longitude: Double) {
        val geocodeApi = GeocodeApiProvider.getApi()
        // Locale.US keeps the decimal point a dot, and %f prints six decimals; for example 40.7
        // and -74.0 become "40.700000,-74.000000".
        val latlng = String.format(Locale.US, "%f,%f", latitude, longitude)

        geocodeApi.geocode(latlng, "false", "US")!!
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<GeocodeResponse> {
                override fun accept(geocodeResponse: GeocodeResponse?) {
                    // Only the first result is used. A null response, null results or an empty
                    // list all deliver null.
                    if (geocodeResponse != null && geocodeResponse.results != null && !geocodeResponse.results!!.isEmpty()) {
                        val address = geocodeResponse.results!![0].toAddressInfo(searchedFullText, latitude, longitude)
                        addressListener!!.onAddressReady(address)
                    } else {
                        addressListener!!.onAddressReady(null)
                    }

                }
            }, object : Consumer<Throwable> {
                // Any error in the stream also delivers null, so the listener is still called
                // once.
                override fun accept(throwable: Throwable) {
                    addressListener!!.onAddressReady(null)
                }
            })
    }

    /**
     * Fetches place details for each prediction and keeps only those whose built address has a
     * zip. The collected list is delivered once every fetch has succeeded or failed.
     */
    fun resolvePredictions(autocompletePredictions: FindAutocompletePredictionsResponse) {

        var resolvedPredictions : ArrayList<AutocompletePrediction> = ArrayList()
        // Counts fetches still outstanding. It starts at the number of predictions and each fetch
        // lowers it exactly once, on success or on failure.
        var pending = autocompletePredictions.autocompletePredictions.size
        // With no predictions the loop below does nothing, so the empty list must be delivered
        // here or the caller would never hear back.
        if (autocompletePredictions.autocompletePredictions.isEmpty()) predictionsListener!!.onPredictionsReady(resolvedPredictions)

        autocompletePredictions.autocompletePredictions.forEachIndexed{ index, prediction ->

            val placeId = prediction.placeId

            // Specify the fields to return.
            val placeFields =
                listOf(
                    Place.Field.ID,
                    Place.Field.ADDRESS_COMPONENTS,
                    Place.Field.ADDRESS,
                    Place.Field.LAT_LNG,
                    Place.Field.NAME
                )

            // Construct a request object, passing the place ID and fields array.
            val request = FetchPlaceRequest.newInstance(placeId!!, placeFields)

            // Task listeners added without an executor run on the main thread, so pending and the
            // list are changed from one thread. Example: with 3 predictions where two fetches
            // succeed with a zip and one fails, pending goes 3, 2, 1, 0, and the list of 2 is
            // delivered on the last callback.
            placesClient.fetchPlace(request).apply {
                addOnSuccessListener(object : OnSuccessListener<FetchPlaceResponse> {
                    override fun onSuccess(response: FetchPlaceResponse) {
                        val place = response.place
                        val address = buildAddress(prediction.getPrimaryText(null).toString(), place)

                        // An empty zip means the place had no postal_code component, so the
                        // prediction is dropped. The list fills in completion order, not
                        // prediction order.
                        if(address.getZip() != "") {
                            resolvedPredictions.add(prediction)
                        }
                        Log.i("a",  "a")
                        if(--pending == 0) {
                            predictionsListener!!.onPredictionsReady(resolvedPredictions)
                        }
                    }
                })
                addOnFailureListener(IgnoreFailureListener)
                // Both failure listeners run, so a failed fetch still counts toward completion and
                // cannot stall delivery.
                addOnFailureListener { if (--pending == 0) predictionsListener!!.onPredictionsReady(resolvedPredictions) }
            }


        }

    }


    /**
     * Passing null clears the listener; a search that completes afterwards then throws in its
     * callback.
     */
    fun setPredictionsListener(l: PredictionsListener?) {
        predictionsListener = l
    }

    fun setAddressListener(l: AddressListener?) {
        addressListener = l
    }

    /**
     * Goes through each address component and each of its types. A component whose types match
     * several cases fills several fields, and a later component of the same type overwrites an
     * earlier one. State takes the short name, the others the long name. Only "route" fills the
     * street, so a street number is not included. Full text comes from the Place's address, not
     * from searchedFullText.
     */
    private fun extractAddress(searchedFullText: String, myPlace: Place): AddressInfo {
        val info = AddressInfo()

        myPlace.addressComponents!!.asList().forEach{
            y -> y.types.forEach{ when (it) {
            "postal_code" -> info.setZip(y.name)
            "administrative_area_level_1" -> info.setState(y.shortName.toString())
            "locality" -> info.setCity(y.name)
            "country" -> info.setCountry(y.name)
            "route" -> info.setAddress(y.name)
                else -> {}
            }
            }

        }

        info.setLatLng(myPlace.latLng!!)
        info.setFullText(myPlace.address.toString())

        return info

    }

    /**
     * Same component-to-field mapping as extractAddress. resolvePredictions uses it only to test
     * whether a zip is present.
     */
    private fun buildAddress(searchedFullText: String, myPlace: Place): AddressInfo {
        val info = AddressInfo()

        myPlace.addressComponents!!.asList().forEach{
                y -> y.types.forEach{ when (it) {
            "postal_code" -> info.setZip(y.name)
            "administrative_area_level_1" -> info.setState(y.shortName.toString())
            "locality" -> info.setCity(y.name)
            "country" -> info.setCountry(y.name)
            "route" -> info.setAddress(y.name)
            else -> {}
        }
        }

        }

        info.setLatLng(myPlace.latLng!!)
        info.setFullText(myPlace.address.toString())

        return info

    }
}
