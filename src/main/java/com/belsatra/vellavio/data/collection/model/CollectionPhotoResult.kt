/*
 * Pairs an optional photo with an optional collection and parcels them in that order. Each one
 * sits behind an int flag, 0 for null or 1 for present, followed by that object's own parcel data.
 */
package com.belsatra.vellavio.data.collection.model

import android.os.Parcel
import android.os.Parcelable
import com.belsatra.vellavio.data.photo.model.Photo
import o9.o_2

@o_2(generateAdapter = true)
data class CollectionPhotoResult(
	val photo: Photo?,
	val collection: Collection?,
) : Parcelable {
	companion object {

		@JvmField
		val CREATOR = object : Parcelable.Creator<CollectionPhotoResult> {
			// Photo must be read before collection to match writeToParcel, since both nested
			// readers consume the same parcel.
			override fun createFromParcel(parcel: Parcel) = with(parcel) {
				CollectionPhotoResult(
					photo = if (readInt() == 0) null else Photo.CREATOR.createFromParcel(parcel),
					collection = if (readInt() == 0) null else Collection.CREATOR.createFromParcel(parcel),
				)
			}

			override fun newArray(size: Int) = arrayOfNulls<CollectionPhotoResult>(size)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		if (photo == null) out.writeInt(0) else {
			out.writeInt(1)
			photo.writeToParcel(out, flags)
		}
		if (collection == null) out.writeInt(0) else {
			out.writeInt(1)
			collection.writeToParcel(out, flags)
		}
	}
}
