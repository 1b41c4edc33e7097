/*
 * Groups the pricing items for one form field under an id. Gson fills it, and it travels as a
 * Parcelable that writes id, key and items in one order and reads them back in that same order.
 */
package io.pridevia.pridevia.loan.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Catalog of pricing items. key (JSON "type") names the form field the items fill, e.g.
 * "loan_term".
 */
class PricingCatalog: Parcelable
{
    @SerializedName("id")
    var id:String? = null

    @SerializedName("type")
    var key:String = ""

    @SerializedName("items")
    var items:ArrayList<PricingCatalogItem>? = null

    override fun toString(): String
    {
        return "PricingCatalog{id='$id', type='$key', items=$items}"
    }

    protected constructor(inputParcel: Parcel)
    {
        id = inputParcel.readString()
        // Falls back to an empty key if the parcel holds a null string, which keeps key non-null.
        key = inputParcel.readString() ?: ""
        // Rebuilds each item through the PricingCatalogItem creator. A null list written by
        // writeTypedList reads back as null.
        items = inputParcel.createTypedArrayList(PricingCatalogItem)
    }

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeString(id)
        dest.writeString(key)
        dest.writeTypedList(items)
    }

    override fun describeContents(): Int
    {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PricingCatalog>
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
