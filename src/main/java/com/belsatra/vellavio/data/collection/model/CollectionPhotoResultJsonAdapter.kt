/*
 * Converts CollectionPhotoResult to and from JSON objects with the keys photo and collection,
 * passing each value to an adapter obtained from the injected z. Reading starts with both fields
 * null and fills each one when its key appears. An absent key leaves its field null, and a
 * repeated key keeps the last value.
 */
package com.belsatra.vellavio.data.collection.model

import com.belsatra.vellavio.data.photo.model.Photo
import o9.n_2
import o9.r_2
import o9.w_2
import o9.z

class CollectionPhotoResultJsonAdapter(
	moshi: z
) : n_2<CollectionPhotoResult>() {

	private val options: r_2.a_2 = r_2.a_2.a("photo", "collection")

	private val photoAdapter: n_2<Photo?> = moshi.c<Photo?>(Photo::class.java, emptySet(), "photo")

	private val collectionAdapter: n_2<Collection?> = moshi.c<Collection?>(Collection::class.java, emptySet(), "collection")

	override fun toString(): kotlin.String = "GeneratedJsonAdapter(CollectionPhotoResult)"

	override fun a(reader: r_2): CollectionPhotoResult {
		var photo: Photo? = null
		var collection: Collection? = null

		reader.d()
		while (reader.m()) {
			// reader.Y gives the key's position in options, 0 for photo and 1 for collection, and
			// these branches must stay lined up with that list.
			when (reader.Y(options)) {
				0 -> photo = photoAdapter.a(reader)
				1 -> collection = collectionAdapter.a(reader)
				-1 -> {
					// Unknown name, skip it.
					reader.Z()
					reader.i0()
				}
			}
		}
		reader.k()
		return CollectionPhotoResult(
			photo = photo,
			collection = collection,
		)
	}

	override fun c(writer: w_2, value_: CollectionPhotoResult?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.d()
		writer.C("photo")
		photoAdapter.c(writer, value_.photo)
		writer.C("collection")
		collectionAdapter.c(writer, value_.collection)
		writer.m()
	}
}
