/*
 * Each test opens a fresh QuickPricerActivity, served by the server from StubServerTest. It types
 * into the address or zip InputField and advances the main looper's clock, then checks the
 * suggestion list and the fields that get filled. The first test shows that no lookup happens
 * until 500 ms after typing: 499 ms gives no rows, and one more millisecond brings them. After
 * that, waitFor polls until the asynchronous answers arrive. One test installs a Geocoder shadow
 * through @Config to see which thread does the lookup, and another calls PlacesManager directly
 * with hand-built predictions.
 */
package io.pridevia.pridevia.address

import android.location.Address
import android.location.Geocoder
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import io.pridevia.homescout.R
import io.pridevia.pridevia.StubServerTest
import io.pridevia.pridevia.presentation.activities.quick_pricer.QuickPricerActivity
import io.pridevia.pridevia.presentation.views.InputField
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.time.Duration
import java.util.Locale

/**
 * The quick pricer's address and zip lookup: the Places stand-in's suggestions, then the address
 * from the stand-in server's geocode answer (Robolectric's Geocoder finds nothing unless a test's shadow answers).
 */
class AddressLookupTest : StubServerTest() {

    private lateinit var activity: QuickPricerActivity

    @Before
    fun open() {
        activity = Robolectric.buildActivity(QuickPricerActivity::class.java).setup().get()
    }

    private fun field(id: Int) = activity.findViewById<InputField>(id)

    private val list get() = activity.findViewById<RecyclerView>(R.id.googlePlacesListViewQuick)

    /**
     * A hidden list counts as having no rows, whatever its adapter still holds.
     */
    private fun rows() = if (list.visibility == View.VISIBLE) list.adapter?.itemCount ?: 0 else 0

    private fun type(id: Int, text: String, waitMs: Long = 500) {
        field(id).setInputText(text)
        // idleFor advances the main looper's clock by waitMs and runs everything that has become
        // due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waitMs))
    }

    @Test
    fun aPickedSuggestionFillsTheAddress() {
        // Waiting 499 ms stays just short of the lookup delay, so the list must still be empty.
        type(R.id.property_addressNeonField, "1", 499)
        assertEquals(0, rows())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        // The query "1" is expected to give two suggestion rows.
        waitFor { rows() == 2 }

        val adapter = list.adapter!!
        // Creates and binds the first row directly, so its text and its click can be tested
        // without waiting for layout.
        val row = adapter.createViewHolder(list, 0)
        adapter.bindViewHolder(row, 0)
        assertEquals("1 Main St, Austin, TX, USA", (row.itemView as TextView).text.toString())
        // The click starts the place lookup; the fields fill asynchronously, hence the waitFor
        // below.
        row.itemView.performClick()

        waitFor { field(R.id.zipCodeNeonField).inputText == "78701" }
        assertEquals("1 Main St", field(R.id.property_addressNeonField).inputText)
        // countyNeonField is expected to receive the city name.
        assertEquals("Austin", field(R.id.countyNeonField).inputText)
        assertEquals("TX", field(R.id.stateNeonField).inputText)
        // Picking a suggestion must hide the list.
        assertEquals(0, rows())
    }

    /** A Geocoder that finds the place, as on a device: the address then comes from the Place's parts. */
    @Implements(Geocoder::class)
    class AnsweringGeocoder {
        companion object {
            /** Whether the last lookup ran on the main thread, where its network wait would freeze the screen. */
            @Volatile var onMainThread: Boolean? = null
        }

        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> {
            // Records whether this call came on the main thread.
            onMainThread = Looper.myLooper() == Looper.getMainLooper()
            // Returns a blank Address, so the filled fields can only come from the Place's own
            // parts.
            return listOf(Address(Locale.US))
        }
    }

    @Test
    @Config(shadows = [AnsweringGeocoder::class])
    fun withAGeocoderAPickedSuggestionFillsThePlaceParts() {
        type(R.id.property_addressNeonField, "12 Elm")
        waitFor { rows() == 1 }
        val row = list.adapter!!.createViewHolder(list, 0)
        list.adapter!!.bindViewHolder(row, 0)
        row.itemView.performClick()

        waitFor { field(R.id.zipCodeNeonField).inputText == "02108" }
        assertEquals("Boston", field(R.id.countyNeonField).inputText)
        assertEquals("MA", field(R.id.stateNeonField).inputText)
        // false proves the geocoder lookup ran off the main thread; null would mean it never ran.
        assertEquals(false, AnsweringGeocoder.onMainThread)
    }

    @Test
    fun aPlaceThatCannotBeFetchedStillDeliversTheOthers() {
        // Set by the listener once resolvePredictions delivers its result.
        var delivered: List<AutocompletePrediction>? = null
        val places = PlacesManager.getInstance(activity)!!
        places.setPredictionsListener(object : PlacesManager.PredictionsListener {
            override fun onPredictionsReady(predictions: List<AutocompletePrediction>) {
                delivered = predictions
            }
        })
        // Passes two predictions straight to resolvePredictions, without going through typing.
        places.resolvePredictions(FindAutocompletePredictionsResponse(listOf(
            AutocompletePrediction("address:0", "1 Main St", "1 Main St, Austin, TX, USA"),
            AutocompletePrediction("address:gone", "9 Gone Rd", "9 Gone Rd, Austin, TX, USA"))))
        waitFor(3000) { delivered != null }
        // Only the first prediction arrives; the second is dropped, and the first is still
        // delivered.
        assertEquals(listOf("address:0"), delivered!!.map { it.placeId })
    }

    @Test
    fun aZipFillsCityAndState() {
        // tvManual is clicked before the zip field is typed into.
        activity.findViewById<View>(R.id.tvManual).performClick()
        type(R.id.property_ZipCode_NeonField, "98101")

        // City and state arrive asynchronously from the zip lookup, while the typed zip stays as
        // it was.
        waitFor { activity.findViewById<EditText>(R.id.ZipCodeState).text.toString() == "WA" }
        assertEquals("Seattle", activity.findViewById<EditText>(R.id.ZipCodeCity).text.toString())
        assertEquals("98101", field(R.id.property_ZipCode_NeonField).inputText)
    }

    @Test
    fun aQueryThatMatchesNothingShowsNoList() {
        type(R.id.property_addressNeonField, "Elm")
        waitFor { rows() == 1 }
        // Lengthening the query until it matches nothing must hide the list rather than keep the
        // old row.
        type(R.id.property_addressNeonField, "Elm Nowhere")
        waitFor { rows() == 0 }
    }
}
