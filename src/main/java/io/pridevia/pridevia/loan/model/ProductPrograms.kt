/*
 * Pairs a product name with its list of loan programs. It is built by the two-argument
 * constructor, by Gson, or from a parcel that holds the name followed by the typed program list.
 */
package io.pridevia.pridevia.loan.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ProductPrograms : Parcelable
{
    @SerializedName("product")
    private var product: String? = null

    @SerializedName("programs")
    private var programs: List<LoanProgramParams>? = null

    constructor(product: String?, programs: List<LoanProgramParams>?)
    {
        this.product = product
        this.programs = programs
    }

    protected constructor(inputParcel: Parcel)
    {
        product = inputParcel.readString()
        // Reads the name, then the programs through LoanProgramParams.CREATOR, matching the order
        // writeToParcel uses.
        programs = inputParcel.createTypedArrayList(LoanProgramParams.CREATOR)
    }

    // Returns the product field, which stays null if neither JSON nor the parcel supplied it.
    fun name(): String? = product

    // Gives callers an empty list in place of null, so they can iterate without a null check.
    fun programs(): List<LoanProgramParams> = programs.orEmpty()

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeString(product)
        dest.writeTypedList(programs)
    }

    override fun describeContents(): Int
    {
        return 0
    }

    // Android looks up a static CREATOR field by reflection. @JvmField is what exposes CREATOR as
    // a static field on ProductPrograms.
    companion object
    {
        @JvmField val CREATOR = object : Parcelable.Creator<ProductPrograms>
        {
            override fun createFromParcel(inputParcel: Parcel): ProductPrograms
            {
                return ProductPrograms(inputParcel)
            }

            override fun newArray(size: Int): Array<ProductPrograms?>
            {
                return arrayOfNulls(size)
            }
        }
    }
}
