/*
 * Reads and writes Topic.CoverPhoto.User.ProfileImage as a JSON object with the string keys large,
 * medium and small. Both directions go through one stringAdapter. fromJson matches keys by their
 * index in options and ignores any others, and toJson emits all three keys in the same order each
 * time.
 */
package com.belsatra.vellavio.data.topic.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class Topic_CoverPhoto_User_ProfileImageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Topic.CoverPhoto.User.ProfileImage>() {
    /**
     * Indexes 0, 1 and 2 here are what the when branches in fromJson rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("large", "medium", "small")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "large")

    override fun toString(): String =
            "GeneratedJsonAdapter(Topic.CoverPhoto.User.ProfileImage)"

    override fun fromJson(reader: JsonReader): Topic.CoverPhoto.User.ProfileImage? {
        reader.beginObject()
        var large: String? = null
        var medium: String? = null
        var small: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value have to be consumed so the next selectName
                    // starts on a name.
                    reader.skipValue()
                }
                // A duplicated key overwrites, so the last value read is kept.
                0 -> large = stringAdapter.fromJson(reader)
                1 -> medium = stringAdapter.fromJson(reader)
                2 -> small = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A missing key leaves that property null; for example {"small":"s"} gives large = null,
        // medium = null, small = "s".
        return Topic.CoverPhoto.User.ProfileImage(
            large = large,
            medium = medium,
            small = small
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: Topic.CoverPhoto.User.ProfileImage?
    ) {
        // Callers holding a value that may be null need the nullSafe wrapper named in the message.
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
