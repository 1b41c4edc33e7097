/*
 * Holds one loan program's five figures, filled by Gson from the JSON keys named in
 * SerializedName, and moves them through a Parcel as five floats.
 */
package io.pridevia.pridevia.loan.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One program row of a loan product: rate, APR, points, closing costs and monthly payment.
 */
data class LoanProgramParams(
    @SerializedName("rate") val rate: Float,
    @SerializedName("apr") val apr: Float,
    @SerializedName("points") val points: Float,
    @SerializedName("closingCosts") val closingCosts: Float,
    @SerializedName("payment") val payment: Float
) : Parcelable {

    /**
     * Reads the floats in the order writeToParcel writes them; reordering either side swaps values
     * without any error.
     */
    private constructor(parcel: Parcel) :
        this(parcel.readFloat(), parcel.readFloat(), parcel.readFloat(), parcel.readFloat(), parcel.readFloat())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(rate)
        dest.writeFloat(apr)
        dest.writeFloat(points)
        dest.writeFloat(closingCosts)
        dest.writeFloat(payment)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild the object from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<LoanProgramParams> {
        override fun createFromParcel(parcel: Parcel): LoanProgramParams = LoanProgramParams(parcel)

        override fun newArray(size: Int): Array<LoanProgramParams?> = arrayOfNulls(size)
    }
}
