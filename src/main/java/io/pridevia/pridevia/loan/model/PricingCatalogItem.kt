package io.pridevia.pridevia.loan.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One catalog entry, parcelled as two strings in id, description order.
 */
class PricingCatalogItem: Parcelable
{
    @SerializedName("id")
    var id:String? = null

    @SerializedName("description")
    var description:String? = null

    override fun toString(): String
    {
        return "PricingCatalogItem{id='$id', description=$description}"
    }

    protected constructor(inputParcel: Parcel)
    {
        id = inputParcel.readString()
        description = inputParcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        // writeString accepts null and readString then returns null, so both fields round-trip as
        // nullable.
        dest.writeString(id)
        dest.writeString(description)
    }

    override fun describeContents(): Int
    {
        return 0
    }

    companion object CREATOR : Creator<PricingCatalogItem>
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
