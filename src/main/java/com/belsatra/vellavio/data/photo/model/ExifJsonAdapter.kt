/*
 * Maps a JSON object of camera settings to Exif and back through Moshi's streaming API. Every
 * field is optional. fromJson starts each local at null, fills whichever keys appear, skips
 * unknown ones and builds the Exif without checking for missing properties. One string adapter
 * serves all five text fields, and a boxed Int adapter serves iso. toJson emits all six keys in a
 * fixed order, including those whose values are null.
 */
package com.belsatra.vellavio.data.photo.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for [Exif].
 */

class ExifJsonAdapter(moshi: Moshi) : JsonAdapter<Exif>() {
    val options: JsonReader.Options = JsonReader.Options.of(
        "make",
        "model",
        "exposure_time",
        "aperture",
        "focal_length",
        "iso"
    )
    val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "make"
    )
    /**
     * javaObjectType asks for the boxed Integer type, which matches the nullable iso property.
     */
    val intAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(
        Int::class.javaObjectType,
        emptySet(),
        "iso"
    )

    override fun fromJson(reader: JsonReader): Exif {
        var make: String? = null
        var model: String? = null
        var exposureTime: String? = null
        var aperture: String? = null
        var focalLength: String? = null
        var iso: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> make = stringAdapter.fromJson(reader)
                1 -> model = stringAdapter.fromJson(reader)
                2 -> exposureTime = stringAdapter.fromJson(reader)
                3 -> aperture = stringAdapter.fromJson(reader)
                4 -> focalLength = stringAdapter.fromJson(reader)
                // A JSON null simply stores null here, and a later duplicate key overwrites the
                // earlier value.
                5 -> iso = intAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Exif(make, model, exposureTime, aperture, focalLength, iso)
    }

    override fun toJson(writer: JsonWriter, value: Exif?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("make")
        stringAdapter.toJson(writer, value.make)
        writer.name("model")
        stringAdapter.toJson(writer, value.model)
        writer.name("exposure_time")
        stringAdapter.toJson(writer, value.exposure_time)
        writer.name("aperture")
        stringAdapter.toJson(writer, value.aperture)
        writer.name("focal_length")
        stringAdapter.toJson(writer, value.focal_length)
        // The writer's serializeNulls setting decides whether a null iso or a null string actually
        // appears in the output.
        writer.name("iso")
        intAdapter.toJson(writer, value.iso)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Exif)"
    }
}
