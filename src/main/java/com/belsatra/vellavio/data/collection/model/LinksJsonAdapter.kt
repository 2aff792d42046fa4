/*
 * Converts Links to and from a JSON object with the keys self, html and photos, all handled by one
 * string adapter. Every key must be present with a non-null value. A null value throws what b_2.k
 * builds at that key, and a key that never appears throws what b_2.e builds after the object ends.
 */
package com.belsatra.vellavio.data.collection.model

import o9.n_2
import o9.r_2
import o9.w_2
import o9.z
import p9.b_2

class LinksJsonAdapter(
	moshi: z
) : n_2<Links>() {

	private val options: r_2.a_2 = r_2.a_2.a("self", "html", "photos")

	private val stringAdapter: n_2<String> = moshi.c<String>(String::class.java, emptySet(), "self")

	override fun toString(): kotlin.String = "GeneratedJsonAdapter(Links)"

	override fun a(reader: r_2): Links {
		var self: String? = null
		var html: String? = null
		var photos: String? = null

		reader.d()
		while (reader.m()) {
			when (reader.Y(options)) {
				// The ?: turns a null from stringAdapter into an immediate throw, so each local is
				// non-null once it is set.
				0 -> self = stringAdapter.a(reader) ?: throw b_2.k("self",
                        "self", reader)
				1 -> html = stringAdapter.a(reader) ?: throw b_2.k("html",
                        "html", reader)
				2 -> photos = stringAdapter.a(reader) ?: throw b_2.k("photos",
                        "photos", reader)
				-1 -> {
					// Unknown name, skip it.
					reader.Z()
					reader.i0()
				}
			}
		}
		reader.k()
		return Links(
			self = self ?: throw b_2.e("self", "self", reader),
			html = html ?: throw b_2.e("html", "html", reader),
			photos = photos ?: throw b_2.e("photos", "photos", reader),
		)
	}

	override fun c(writer: w_2, value_: Links?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		// Keys are written in the same order as options, though the reading loop accepts them in
		// any order.
		writer.d()
		writer.C("self")
		stringAdapter.c(writer, value_.self)
		writer.C("html")
		stringAdapter.c(writer, value_.html)
		writer.C("photos")
		stringAdapter.c(writer, value_.photos)
		writer.m()
	}
}
