/*
 * Holds an optional city, country and Position, and writes them to an Android Parcel and back.
 * JSON mapping is done by LocationJsonAdapter.
 */
package com.belsatra.vellavio.data.photo.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Location(
    val city: String?,
    val country: String?,
    val position: Position?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Location> = object : Parcelable.Creator<Location> {
            override fun createFromParcel(parcel: Parcel) = Location(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Position.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<Location?>(size)
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(city)
        parcel.writeString(country)
        // A 0/1 presence flag comes before Position's fields. createFromParcel reads the flag
        // first and reads a Position only when the flag is non-zero; writes and reads must keep
        // this order.
        if (position == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            position.writeToParcel(parcel, flags)
        }
    }
}
