/*
 * Holds the mortgage flags, the count of mortgaged properties and the insurance source type. Gson
 * reads it from JSON or the Parcel constructor rebuilds it, since no other constructor is
 * declared. writeToParcel and the Parcel constructor share one field order, and the booleans and
 * the count are written with fallbacks so the parcel carries no nulls.
 */
package io.pridevia.pridevia.loan.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class MortgageInformation : Parcelable
{
    @SerializedName("adminFeeWaiver")
    private var adminFeeWaiver: Boolean? = null

    @SerializedName("mortgageInsuranceIndicator")
    private var mortgageInsuranceIndicator: Boolean? = null

    @SerializedName("totalMortgagedProperties")
    private var totalMortgagedProperties: Int? = null

    @SerializedName("mortgageInsuranceSourceType")
    private var mortgageInsuranceSourceType: MortgageInsuranceSourceType? = null

    override fun toString(): String
    {
        return "MortgageInformation{adminFeeWaiver='" + adminFeeWaiver + "', mortgageInsuranceIndicator=" + mortgageInsuranceIndicator + "', " +
               "totalMortgagedProperties=" + totalMortgagedProperties + "', " +
               "mortgageInsuranceSourceType='" + mortgageInsuranceSourceType + "}"
    }

    protected constructor(inputParcel: Parcel)
    {
        // A flag that was null when written was stored as false, so it reads back as false.
        adminFeeWaiver = inputParcel.readBoolean()
        mortgageInsuranceIndicator = inputParcel.readBoolean()
        // A null count was written as -1, so it reads back as -1, not null.
        totalMortgagedProperties = inputParcel.readInt()
        // -1 stands for a missing source type
        mortgageInsuranceSourceType = inputParcel.readInt().let { if (it == -1) null else MortgageInsuranceSourceType.values()[it] }
    }

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeBoolean(adminFeeWaiver ?: false)
        dest.writeBoolean(mortgageInsuranceIndicator ?: false)
        dest.writeInt(totalMortgagedProperties ?: -1)
        dest.writeInt(mortgageInsuranceSourceType?.ordinal ?: -1)
    }

    override fun describeContents(): Int
    {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MortgageInformation>
    {
        override fun createFromParcel(parcel: Parcel): MortgageInformation
        {
            return MortgageInformation(parcel)
        }

        override fun newArray(size: Int): Array<MortgageInformation?>
        {
            return arrayOfNulls(size)
        }
    }

    // Parcels store the ordinal, so the constant order here must stay fixed for written data to
    // keep its meaning. An empty JSON string maps to NONE.
    enum class MortgageInsuranceSourceType (private val value: String)
    {
        @SerializedName("borrower_paid") BORROWER_PAID("borrower_paid"),
        @SerializedName("lender_paid_monthly_premium") LENDER_PAID_MONTHLY_PREMIUM("lender_paid_monthly_premium"),
        @SerializedName("lender_paid_single_premium") LENDER_PAID_SINGLE_PREMIUM("lender_paid_single_premium"),
        @SerializedName("not_insured") NOT_INSURED("not_insured"),
        @SerializedName("third_party") THIRD_PARTY("third_party"),
        @SerializedName("") NONE("");

        fun getValue() : String
        {
            return this.value
        }
    }
}
