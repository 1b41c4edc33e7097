/*
 * Holds a borrower's fico, citizenship type and first-time-buyer flag. Gson fills it through the
 * @SerializedName keys, or the three-argument constructor sets it, and Android passes it between
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the same three
 * fields in the same order, and CREATOR rebuilds instances through that constructor.
 */
package io.pridevia.pridevia.loan.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class BorrowerInformation: Parcelable
{
    @SerializedName("fico")
    private var fico: Int? = null

    @SerializedName("borrowerCitizenshipType")
    private var borrowerCitizenshipType: String? = null

    @SerializedName("firstTimeHomeBuyer")
    private var firstTimeHomeBuyer: Boolean? = null

    override fun toString(): String
    {
        return "BorrowerInformation{fico='$fico', borrowerCitizenshipType=$borrowerCitizenshipType', firstTimeHomeBuyer='$firstTimeHomeBuyer}"
    }

    // Reads the fields in the order writeToParcel wrote them. A null flag was written as false, so
    // it comes back as false rather than null.
    constructor(inputParcel: Parcel)
    {
        fico = inputParcel.readInt()
        borrowerCitizenshipType = inputParcel.readString()
        firstTimeHomeBuyer = inputParcel.readBoolean()
    }

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        // -1 is written when no score is set
        dest.writeInt(fico ?: -1)
        dest.writeString(borrowerCitizenshipType)
        dest.writeBoolean(firstTimeHomeBuyer ?: false)
    }

    override fun describeContents(): Int
    {
        return 0
    }

    // Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
    // when it unparcels an instance.
    companion object CREATOR : Parcelable.Creator<BorrowerInformation>
    {
        override fun createFromParcel(parcel: Parcel): BorrowerInformation
        {
            return BorrowerInformation(parcel)
        }

        override fun newArray(size: Int): Array<BorrowerInformation?>
        {
            return arrayOfNulls(size)
        }
    }

    constructor(fico: Int?,
                borrowerCitizenshipType: String?,
                firstTimeHomeBuyer: Boolean?)
    {
        this.fico = fico
        this.borrowerCitizenshipType = borrowerCitizenshipType
        this.firstTimeHomeBuyer = firstTimeHomeBuyer
    }
}
