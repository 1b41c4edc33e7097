/*
 * Runs under Robolectric so android.os.Parcel works on the JVM. The first test pins the JSON that
 * Gson writes and reads for LoanInformation: each enum's wire string and which fields are left
 * out. The second sends ProductPrograms, PricingCatalog and LoanInformation through roundTrip and
 * checks what comes back.
 */
package io.pridevia.pridevia.utils

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import io.pridevia.pridevia.loan.model.LoanInformation
import io.pridevia.pridevia.loan.model.LoanInformation.AmortizationType
import io.pridevia.pridevia.loan.model.LoanInformation.LoanPurpose
import io.pridevia.pridevia.loan.model.LoanInformation.OriginationChannel
import io.pridevia.pridevia.loan.model.LoanInformation.UnderwritingSystem
import io.pridevia.pridevia.loan.model.LoanProgramParams
import io.pridevia.pridevia.loan.model.PricingCatalog
import io.pridevia.pridevia.loan.model.ProductPrograms
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The loan models' Gson and Parcel forms. */
@RunWith(RobolectricTestRunner::class)
class LoanModelsTest {

    private val gson = Gson()

    /**
     * writeParcelable stores the class name ahead of the fields so readParcelable can find the
     * class's creator. setDataPosition(0) rewinds the parcel, because a read would otherwise start
     * after the written data. The !! fails the test if nothing is read, and the parcel is recycled
     * only after the value is taken.
     */
    private fun <T : Parcelable> roundTrip(value: T, type: Class<T>): T {
        val parcel = Parcel.obtain()
        parcel.writeParcelable(value, 0)
        parcel.setDataPosition(0)
        return parcel.readParcelable(type.classLoader, type)!!.also { parcel.recycle() }
    }

    @Test
    fun loanInformationJsonNamesAndNoneValues() {
        val info = LoanInformation(
            LoanPurpose.PURCHASE, 480000, arrayListOf("30"), AmortizationType.NONE, true,
            null, null, null, null, null, null, UnderwritingSystem.NONE, OriginationChannel.NONE
        )
        val json = gson.toJsonTree(info).asJsonObject
        assertEquals("Purchase", json["loanPurpose"].asString)
        assertEquals(480000, json["baseLoanAmount"].asInt)
        assertEquals("30", json["loanTerms"].asJsonArray[0].asString)
        // AmortizationType.NONE is written as an empty string, while the NONE values of
        // UnderwritingSystem and OriginationChannel are written as "none", so each enum keeps its
        // own wire strings.
        assertEquals("", json["amortizationType"].asString)
        assertEquals("none", json["underwritingSystem"].asString)
        assertEquals("none", json["originationChannel"].asString)
        // Gson leaves out null fields unless serializeNulls is set, so the nulls passed in do not
        // appear.
        assertFalse(json.has("units"))

        val read = gson.fromJson(
            """{"loanPurpose":"NONE","amortizationType":"","originationChannel":"none"}""",
            LoanInformation::class.java
        )
        // Only the three given keys come back. The amount and the flag, absent from the input,
        // stay null rather than 0 or false, and "NONE" and "" read as the enum values with those
        // wire strings.
        assertEquals(
            """{"loanPurpose":"NONE","amortizationType":"","originationChannel":"none"}""",
            gson.toJson(read)
        )
        // The lookup does not ignore case: "purchase" misses the "Purchase" wire string and gives
        // NONE.
        assertEquals(LoanPurpose.NONE, LoanPurpose.fromValue("purchase"))
    }

    @Test
    fun modelsRoundTripThroughAParcel() {
        val programs = ProductPrograms(
            "30 year fixed",
            listOf(LoanProgramParams(1.34f, 4.63f, 434.2f, 3434.2f, 233.4f), LoanProgramParams(53.2f, 73.2f, 635.2f, 64.73f, 643.2f))
        )
        assertEquals(gson.toJson(programs), gson.toJson(roundTrip(programs, ProductPrograms::class.java)))

        val catalog = gson.fromJson(
            """{"id":"1","type":"loan_term","items":[{"id":"30","description":"30 years"}]}""",
            PricingCatalog::class.java
        )
        val catalogBack = roundTrip(catalog, PricingCatalog::class.java)
        // The JSON names type, description and id are read into the properties key, label and
        // value.
        assertEquals("loan_term", catalogBack.key)
        assertEquals("30 years", catalogBack.items!![0].label)
        assertEquals("30", catalogBack.items!![0].value)

        // null fields must not shift the fields after them
        val info = LoanInformation(
            LoanPurpose.PURCHASE, 480000, null, null, true,
            null, null, null, null, null, null, null, OriginationChannel.RETAIL
        )
        val back = gson.toJsonTree(roundTrip(info, LoanInformation::class.java)).asJsonObject
        assertEquals("Purchase", back["loanPurpose"].asString)
        assertEquals(480000, back["baseLoanAmount"].asInt)
        assertEquals(true, back["interestOnly"].asBoolean)
        assertFalse(back.has("compensationType"))
        assertEquals(setOf("loanPurpose", "baseLoanAmount", "interestOnly", "originationChannel"), back.keySet())
        assertEquals("retail", back["originationChannel"].asString)
    }
}
