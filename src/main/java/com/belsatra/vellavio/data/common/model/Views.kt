/*
 * Holds a required view total and a Historical value, and flattens both into an Android Parcel and
 * back. JSON mapping is done by ViewsJsonAdapter, which the JsonClass annotation asks Moshi to
 * generate.
 */
package com.belsatra.vellavio.data.common.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Views(
    val total: Int,
    val historical: Historical
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Views> = object : Parcelable.Creator<Views> {
            // Reads in the same order writeToParcel writes: first the int, then Historical's own
            // fields from the same parcel.
            override fun createFromParcel(parcel: Parcel) = Views(
                parcel.readInt(),
                Historical.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<Views?>(size)
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(total)
        historical.writeToParcel(parcel, flags)
    }
}
