/*
 * Carries camera settings, all of them nullable, and writes them to an Android Parcel and back.
 * The snake_case property names match the JSON keys used by ExifJsonAdapter.
 */
package com.belsatra.vellavio.data.photo.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Exif(
    val make: String?,
    val model: String?,
    val exposure_time: String?,
    val aperture: String?,
    val focal_length: String?,
    val iso: Int?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Exif> = object : Parcelable.Creator<Exif> {
            override fun createFromParcel(parcel: Parcel) = Exif(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<Exif?>(size)
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(make)
        parcel.writeString(model)
        parcel.writeString(exposure_time)
        parcel.writeString(aperture)
        parcel.writeString(focal_length)
        // For example, iso = 400 writes 1 and then 400, while a null iso writes only 0. The
        // strings need no flag because writeString records null itself.
        if (iso == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(iso)
        }
    }
}
