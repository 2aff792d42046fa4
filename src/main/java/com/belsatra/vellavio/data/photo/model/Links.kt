/*
 * Holds four required link strings and writes them to an Android Parcel and back. JSON mapping is
 * done by LinksJsonAdapter.
 */
package com.belsatra.vellavio.data.photo.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Links(
    val self: String,
    val html: String,
    val download: String,
    val download_location: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Links> = object : Parcelable.Creator<Links> {
            // Reads the four strings in the order writeToParcel wrote them. The !! makes a null
            // string in the parcel throw NullPointerException, so no Links is built with a null
            // field.
            override fun createFromParcel(parcel: Parcel) = Links(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<Links?>(size)
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(self)
        parcel.writeString(html)
        parcel.writeString(download)
        parcel.writeString(download_location)
    }
}
