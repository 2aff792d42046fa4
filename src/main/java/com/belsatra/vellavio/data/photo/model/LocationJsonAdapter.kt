/*
 * Maps a JSON object with optional city, country and position keys to Location and back. fromJson
 * starts all three values at null and fills whichever keys appear, using a shared string adapter
 * and a Position adapter. It skips unknown keys and never fails because a field is missing. toJson
 * writes all three keys in a fixed order and refuses a null Location.
 */
package com.belsatra.vellavio.data.photo.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for [Location].
 */
class LocationJsonAdapter(moshi: Moshi) : JsonAdapter<Location>() {
    val options: JsonReader.Options = JsonReader.Options.of(
        "city",
        "country",
        "position"
    )
    val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "city"
    )
    val positionAdapter: JsonAdapter<Position?> = moshi.adapter<Position?>(
        Position::class.java,
        emptySet(),
        "position"
    )

    override fun fromJson(reader: JsonReader): Location {
        var city: String? = null
        var country: String? = null
        var position: Position? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> city = stringAdapter.fromJson(reader)
                1 -> country = stringAdapter.fromJson(reader)
                // Whatever the Position adapter returns, null included, is stored unchanged. An
                // absent position key leaves it null; for example, {"city":"x"} yields Location(x,
                // null, null).
                2 -> position = positionAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Location(city, country, position)
    }

    override fun toJson(writer: JsonWriter, value: Location?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("city")
        stringAdapter.toJson(writer, value.city)
        writer.name("country")
        stringAdapter.toJson(writer, value.country)
        writer.name("position")
        // A null position is passed to positionAdapter unchanged, and the writer's serializeNulls
        // setting decides whether the key appears.
        positionAdapter.toJson(writer, value.position)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Location)"
    }
}
