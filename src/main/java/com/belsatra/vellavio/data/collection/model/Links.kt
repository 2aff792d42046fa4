/*
 * Holds three required link strings, self, html and photos, and parcels them as three strings in
 * that order.
 */
package com.belsatra.vellavio.data.collection.model

import android.os.Parcel
import android.os.Parcelable
import o9.o_2

@o_2(generateAdapter = true)
data class Links(
	val self: String,
	val html: String,
	val photos: String,
) : Parcelable {
	companion object {

		@JvmField
		val CREATOR = object : Parcelable.Creator<Links> {
			// Each readString() is forced non-null, so a parcel not written by writeToParcel below
			// can throw here.
			override fun createFromParcel(parcel: Parcel) = with(parcel) {
				Links(
					self = readString()!!,
					html = readString()!!,
					photos = readString()!!,
				)
			}

			override fun newArray(size: Int) = arrayOfNulls<Links>(size)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(self)
		out.writeString(html)
		out.writeString(photos)
	}
}
