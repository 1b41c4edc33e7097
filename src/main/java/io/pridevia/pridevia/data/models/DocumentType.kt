package io.pridevia.pridevia.data.models

import android.os.Parcel
import android.os.Parcelable

/**
 * A kind of document that can be sent for a folder; conditionKey names the condition it answers.
 */
class DocumentType : Parcelable {

    var id: String? = null
    var name: String? = null
    var conditionKey: String? = null

    override fun toString(): String = name ?: ""

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = JsonParcel.write(dest, this)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentType> = JsonParcel.creator(DocumentType::class.java)
    }
}
