/*
 * Converts Topic.Owner.Links to and from a JSON object whose seven keys all carry strings.
 * fromJson reads member by member, routes each known key through the single stringAdapter by its
 * index in options and skips the rest, then builds the result. toJson writes all seven keys back
 * in a fixed order and refuses a null value.
 */
package com.belsatra.vellavio.data.topic.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class Topic_Owner_LinksJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Topic.Owner.Links>() {
    /**
     * The when branches in fromJson number their cases by position in this list, so both must
     * change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("followers", "following", "html", "likes", "photos", "portfolio",
            "self")

    /**
     * One String adapter handles every field; the followers argument only labels Moshi's error
     * messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "followers")

    override fun toString(): String = "GeneratedJsonAdapter(Topic.Owner.Links)"

    /**
     * The next token must be an object, or beginObject fails; null is never returned from here.
     */
    override fun fromJson(reader: JsonReader): Topic.Owner.Links? {
        reader.beginObject()
        var followers: String? = null
        var following: String? = null
        var html: String? = null
        var likes: String? = null
        var photos: String? = null
        var portfolio: String? = null
        var self: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the reader on a name for the next
                    // selectName.
                    reader.skipValue()
                }
                // If a key appears twice, the later assignment replaces the earlier one.
                0 -> followers = stringAdapter.fromJson(reader)
                1 -> following = stringAdapter.fromJson(reader)
                2 -> html = stringAdapter.fromJson(reader)
                3 -> likes = stringAdapter.fromJson(reader)
                4 -> photos = stringAdapter.fromJson(reader)
                5 -> portfolio = stringAdapter.fromJson(reader)
                6 -> self = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Properties whose keys were absent stay null; for example {"html":"h"} yields html = "h"
        // and the other six null.
        return Topic.Owner.Links(
            followers = followers,
            following = following,
            html = html,
            likes = likes,
            photos = photos,
            portfolio = portfolio,
            self = self
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: Topic.Owner.Links?
    ) {
        // A null argument throws instead of producing JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Unknown keys read by fromJson are not stored, so this output holds only these seven.
        writer.beginObject()
        writer.name("followers")
        stringAdapter.toJson(writer, value_.followers)
        writer.name("following")
        stringAdapter.toJson(writer, value_.following)
        writer.name("html")
        stringAdapter.toJson(writer, value_.html)
        writer.name("likes")
        stringAdapter.toJson(writer, value_.likes)
        writer.name("photos")
        stringAdapter.toJson(writer, value_.photos)
        writer.name("portfolio")
        stringAdapter.toJson(writer, value_.portfolio)
        writer.name("self")
        stringAdapter.toJson(writer, value_.self)
        writer.endObject()
    }
}
