/*
 * Holds one collection record with its tags, cover and preview photos, owner and links, and copies
 * it through a Parcel. writeToParcel and CREATOR.createFromParcel must handle fields in the same
 * order. Each nullable value other than a string gets an int flag first, 0 for null and 1 for
 * present, and lists also carry their size before their elements.
 */
package com.belsatra.vellavio.data.collection.model

import android.os.Parcel
import android.os.Parcelable
import com.belsatra.vellavio.data.photo.model.Photo
import com.belsatra.vellavio.data.photo.model.Tag
import com.belsatra.vellavio.data.user.model.User
import o9.o_2

@o_2(generateAdapter = true)
data class Collection(
	val id: String,
	val title: String,
	val description: String?,
	val published_at: String?,
	val updated_at: String?,
	val curated: Boolean?,
	val featured: Boolean?,
	val total_photos: Int,
	val `private`: Boolean?,
	val share_key: String?,
	val tags: List<Tag>?,
	val cover_photo: Photo?,
	val preview_photos: List<Photo>?,
	val user: User?,
	val links: Links?,
) : Parcelable {
	companion object {

		@JvmField
		val CREATOR = object : Parcelable.Creator<Collection> {
			// Named arguments are evaluated in the order written, which here matches
			// writeToParcel, so reordering them would misread the stream. id and title throw if
			// the parcel holds null for them.
			override fun createFromParcel(parcel: Parcel) = with(parcel) {
				Collection(
					id = readString()!!,
					title = readString()!!,
					description = readString(),
					published_at = readString(),
					updated_at = readString(),
					curated = if (readInt() == 0) null else readInt() != 0,
					featured = if (readInt() == 0) null else readInt() != 0,
					total_photos = readInt(),
					`private` = if (readInt() == 0) null else readInt() != 0,
					share_key = readString(),
					tags = if (readInt() == 0) null else {
						val size = readInt()
						ArrayList<Tag>(size)
							.apply { repeat(size) { add(Tag.CREATOR.createFromParcel(parcel)) } }
					},
					cover_photo = if (readInt() == 0) null else Photo.CREATOR.createFromParcel(parcel),
					preview_photos = if (readInt() == 0) null else {
						val size = readInt()
						ArrayList<Photo>(size)
							.apply { repeat(size) { add(Photo.CREATOR.createFromParcel(parcel)) } }
					},
					user = if (readInt() == 0) null else User.CREATOR.createFromParcel(parcel),
					links = if (readInt() == 0) null else Links.CREATOR.createFromParcel(parcel),
				)
			}

			override fun newArray(size: Int) = arrayOfNulls<Collection>(size)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(id)
		out.writeString(title)
		out.writeString(description)
		out.writeString(published_at)
		out.writeString(updated_at)
		// For example, curated = false writes 1 then 0, while null writes only 0, so the reader's
		// first readInt decides whether a second one follows.
		if (curated == null) out.writeInt(0) else {
			out.writeInt(1)
			out.writeInt(if (curated) 1 else 0)
		}
		if (featured == null) out.writeInt(0) else {
			out.writeInt(1)
			out.writeInt(if (featured) 1 else 0)
		}
		out.writeInt(total_photos)
		if (`private` == null) out.writeInt(0) else {
			out.writeInt(1)
			out.writeInt(if (`private`) 1 else 0)
		}
		out.writeString(share_key)
		// For example, two tags write 1, then 2, then both tags, and the reader sizes its
		// ArrayList from that count.
		if (tags == null) out.writeInt(0) else {
			out.writeInt(1)
			out.writeInt(tags.size)
			tags.forEach { it.writeToParcel(out, flags) }
		}
		if (cover_photo == null) out.writeInt(0) else {
			out.writeInt(1)
			cover_photo.writeToParcel(out, flags)
		}
		if (preview_photos == null) out.writeInt(0) else {
			out.writeInt(1)
			out.writeInt(preview_photos.size)
			preview_photos.forEach { it.writeToParcel(out, flags) }
		}
		if (user == null) out.writeInt(0) else {
			out.writeInt(1)
			user.writeToParcel(out, flags)
		}
		if (links == null) out.writeInt(0) else {
			out.writeInt(1)
			links.writeToParcel(out, flags)
		}
	}
}
