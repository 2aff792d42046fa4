/*
 * Reads and writes Topic.Owner.ProfileImage as a JSON object with the string keys large, medium
 * and small, all through one stringAdapter. fromJson picks keys by their index in options and
 * skips unknown ones. toJson always emits the three keys in the same order and throws on a null
 * instance.
 */
package com.belsatra.vellavio.data.topic.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class Topic_Owner_ProfileImageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Topic.Owner.ProfileImage>() {
    /**
     * Branches 0 to 2 in fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("large", "medium", "small")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "large")

    override fun toString(): String = "GeneratedJsonAdapter(Topic.Owner.ProfileImage)"

    override fun fromJson(reader: JsonReader): Topic.Owner.ProfileImage? {
        reader.beginObject()
        var large: String? = null
        var medium: String? = null
        var small: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consuming the value keeps the reader aligned with the next name.
                    reader.skipValue()
                }
                // A repeated key overwrites, so the last value wins.
                0 -> large = stringAdapter.fromJson(reader)
                1 -> medium = stringAdapter.fromJson(reader)
                2 -> small = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Missing keys stay null; an empty object gives all three properties null.
        return Topic.Owner.ProfileImage(
            large = large,
            medium = medium,
            small = small
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: Topic.Owner.ProfileImage?
    ) {
        // Values that may be null must go through the nullSafe wrapper the message names.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("large")
        stringAdapter.toJson(writer, value_.large)
        writer.name("medium")
        stringAdapter.toJson(writer, value_.medium)
        writer.name("small")
        stringAdapter.toJson(writer, value_.small)
        writer.endObject()
    }
}
