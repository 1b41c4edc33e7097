package io.pridevia.pridevia.loan.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Catalog of pricing items. id and items are public, while type is reachable only through toString
 * and parcels.
 */
class PricingCatalog: Parcelable
{
    @SerializedName("id")
    var id:String? = null

    @SerializedName("type")
    private var type:String? = null

    @SerializedName("items")
    var items:ArrayList<PricingCatalogItem>? = null

    override fun toString(): String
    {
        return "PricingCatalog{id='$id', type='$type', items=$items}"
    }

    protected constructor(inputParcel: Parcel)
    {
        id = inputParcel.readString()
        type = inputParcel.readString()
        // Passing the PricingCatalogItem companion supplies its CREATOR. A list written as null is
        // read back as null.
        items = inputParcel.createTypedArrayList(PricingCatalogItem)
    }

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeString(id)
        dest.writeString(type)
        dest.writeTypedList(items)
    }

    override fun describeContents(): Int
    {
        return 0
    }

    companion object CREATOR : Creator<PricingCatalog>
    {
        override fun createFromParcel(parcel: Parcel): PricingCatalog
        {
            return PricingCatalog(parcel)
        }

        override fun newArray(size: Int): Array<PricingCatalog?>
        {
            return arrayOfNulls(size)
        }
    }
}
