/*
 * Turns a JSON object with the keys total and historical into a Views, and turns a Views back into
 * JSON, using Moshi's streaming reader and writer. fromJson walks the object once. It matches each
 * key against options, hands the value to that field's adapter and skips unknown keys. Both fields
 * are required: a JSON null fails as soon as it is read, and a missing key fails after the object
 * closes. toJson refuses a null Views and writes both keys in a fixed order.
 */
package com.belsatra.vellavio.data.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for [Views].
 */

class ViewsJsonAdapter(moshi: Moshi) : JsonAdapter<Views>() {
    val options: JsonReader.Options = JsonReader.Options.of(
        "total",
        "historical"
    )
    val totalAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "total"
    )
    val historicalAdapter: JsonAdapter<Historical> = moshi.adapter<Historical>(
        Historical::class.java,
        emptySet(),
        "historical"
    )

    override fun fromJson(reader: JsonReader): Views {
        var total: Int? = null
        var historical: Historical? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key not listed. A
            // repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> total = totalAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("total", "total", reader)
                1 -> historical = historicalAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("historical", "historical", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in field order, so when both keys are absent only total is reported; for
        // example, {} fails on total.
        return when {
            total == null -> throw Util.missingProperty("total", "total", reader)
            historical == null -> throw Util.missingProperty(
                "historical",
                "historical",
                reader
            )
            else -> Views(total, historical)
        }
    }

    override fun toJson(writer: JsonWriter, value: Views?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("total")
        totalAdapter.toJson(writer, value.total)
        writer.name("historical")
        historicalAdapter.toJson(writer, value.historical)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Views)"
    }
}
