/*
 * Maps Topic.Links to and from a JSON object with the string keys html, photos and self, using one
 * shared stringAdapter for all three. fromJson selects keys by index, skips unknown ones and
 * constructs the result after endObject. toJson writes the three keys in a fixed order and refuses
 * a null instance.
 */
package com.belsatra.vellavio.data.topic.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class Topic_LinksJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Topic.Links>() {
    /**
     * The when in fromJson assigns by these positions, so this list and those branches must change
     * together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("html", "photos", "self")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "html")

    override fun toString(): String = "GeneratedJsonAdapter(Topic.Links)"

    override fun fromJson(reader: JsonReader): Topic.Links? {
        reader.beginObject()
        var html: String? = null
        var photos: String? = null
        var self: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping only the name would leave its value to be read as the next name.
                    reader.skipValue()
                }
                // Duplicated keys overwrite earlier values, so the last one read is kept.
                0 -> html = stringAdapter.fromJson(reader)
                1 -> photos = stringAdapter.fromJson(reader)
                2 -> self = stringAdapter.fromJson(reader)
            }
        }
        // endObject only succeeds once every member has been consumed, which the skip branch
        // ensures for unknown keys.
        reader.endObject()
        return Topic.Links(
            html = html,
            photos = photos,
            self = self
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: Topic.Links?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("html")
        stringAdapter.toJson(writer, value_.html)
        writer.name("photos")
        stringAdapter.toJson(writer, value_.photos)
        writer.name("self")
        stringAdapter.toJson(writer, value_.self)
        writer.endObject()
    }
}
