/*
 * Maps a JSON object with the keys self, html, download and download_location to Links and back.
 * All four fields are required strings. fromJson rejects an explicit null as soon as it reads it,
 * and after the object closes it rejects any key that never appeared. A single string adapter
 * serves every field, and unknown keys are skipped. toJson refuses a null Links and writes the
 * four keys in declaration order.
 */
package com.belsatra.vellavio.data.photo.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for [Links].
 */

class LinksJsonAdapter(moshi: Moshi) : JsonAdapter<Links>() {
    val options: JsonReader.Options = JsonReader.Options.of(
        "self",
        "html",
        "download",
        "download_location"
    )
    /**
     * This adapter is shared by all four fields. It is typed String? so that its result can be
     * checked for null by the elvis branches below.
     */
    val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "self"
    )

    override fun fromJson(reader: JsonReader): Links {
        var self: String? = null
        var html: String? = null
        var download: String? = null
        var downloadLocation: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> self = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("self", "self", reader)
                1 -> html = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("html", "html", reader)
                2 -> download = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("download", "download", reader)
                // The JSON key download_location goes into the camelCase local downloadLocation,
                // which is later passed by position to the Links constructor.
                3 -> downloadLocation = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("download_location", "download_location", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unread, so skipName must run before
                    // skipValue can consume the value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks follow declaration order, so the first absent key is the one reported; for
        // example, an object with only html fails on self.
        return when {
            self == null -> throw Util.missingProperty("self", "self", reader)
            html == null -> throw Util.missingProperty("html", "html", reader)
            download == null -> throw Util.missingProperty(
                "download",
                "download",
                reader
            )
            downloadLocation == null -> throw Util.missingProperty(
                "download_location",
                "download_location",
                reader
            )
            else -> Links(self, html, download, downloadLocation)
        }
    }

    override fun toJson(writer: JsonWriter, value: Links?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("self")
        stringAdapter.toJson(writer, value.self)
        writer.name("html")
        stringAdapter.toJson(writer, value.html)
        writer.name("download")
        stringAdapter.toJson(writer, value.download)
        writer.name("download_location")
        stringAdapter.toJson(writer, value.download_location)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Links)"
    }
}
