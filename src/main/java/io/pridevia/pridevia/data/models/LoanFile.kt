package io.pridevia.pridevia.data.models

import android.os.Parcel
import android.os.Parcelable

/**
 * A file sent for a loan folder, with its review state. conditionKey names the condition it
 * answers; documentType is the name of that condition's group.
 */
class LoanFile : Parcelable {

    enum class Status { INITIAL, APPROVED, DISAPPROVED }

    enum class UploadStatus { PENDING, SUCCESS, FAILED }

    var id: String? = null
    var name: String? = null
    var url: String? = null
    var conditionKey: String? = null
    var documentType: String? = null
    var status: Status = Status.INITIAL
    var uploadStatus: UploadStatus = UploadStatus.PENDING
    var isRequired: Boolean? = false
    var isSubmitting: Boolean = false
    var rejectionReason: String? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = JsonParcel.write(dest, this)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoanFile> = JsonParcel.creator(LoanFile::class.java)
    }
}
