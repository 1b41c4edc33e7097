/*
 * Carries one selectable pricing option as a value and label pair. Gson fills it, and it is
 * parcelled as two strings, value first, in the order the Parcel constructor reads them.
 */
package io.pridevia.pridevia.loan.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One catalog entry: value (JSON "id") is sent to the server, label (JSON "description") is shown.
 */
class PricingCatalogItem: Parcelable
{
    @SerializedName("id")
    var value:String? = null

    @SerializedName("description")
    var label:String = ""

    override fun toString(): String
    {
        // Prints the fields under their JSON names, id and description.
        return "PricingCatalogItem{id='$value', description=$label}"
    }

    protected constructor(inputParcel: Parcel)
    {
        value = inputParcel.readString()
        // label falls back to an empty string, so it stays non-null after a parcel round trip.
        label = inputParcel.readString() ?: ""
    }

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeString(value)
        dest.writeString(label)
    }

    override fun describeContents(): Int
    {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PricingCatalogItem>
    {
        override fun createFromParcel(parcel: Parcel): PricingCatalogItem
        {
            return PricingCatalogItem(parcel)
        }

        override fun newArray(size: Int): Array<PricingCatalogItem?>
        {
            return arrayOfNulls(size)
        }
    }
}
