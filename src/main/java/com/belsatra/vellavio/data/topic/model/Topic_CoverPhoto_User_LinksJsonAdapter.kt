/*
 * Converts Topic.CoverPhoto.User.Links to and from a JSON object of seven string-valued keys.
 * fromJson walks the object once, matching each key by its index in options and reading the value
 * with the one shared stringAdapter, then builds the instance from the collected locals. toJson
 * writes the same seven keys back in a fixed order. Keys outside the list are dropped on read, so
 * they do not survive a round trip.
 */
package com.belsatra.vellavio.data.topic.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class Topic_CoverPhoto_User_LinksJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Topic.CoverPhoto.User.Links>() {
    /**
     * These positions (0 to 6) are what the when in fromJson matches on, so reordering or
     * inserting a name means renumbering those branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("followers", "following", "html", "likes", "photos", "portfolio",
            "self")

    /**
     * The last argument only labels the property in Moshi's error messages; the same adapter reads
     * and writes all seven fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "followers")

    override fun toString(): String = "GeneratedJsonAdapter(Topic.CoverPhoto.User.Links)"

    /**
     * beginObject fails unless the next token opens an object, so this method never returns null
     * itself.
     */
    override fun fromJson(reader: JsonReader): Topic.CoverPhoto.User.Links? {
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
                    // The value must be skipped as well, or it would be taken as the next name and
                    // the reader would lose its place.
                    reader.skipValue()
                }
                // A repeated key simply overwrites the earlier value, so the last occurrence wins.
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
        // Keys absent from the input leave their property null, so {} yields an instance with all
        // seven fields null.
        return Topic.CoverPhoto.User.Links(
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
        value_: Topic.CoverPhoto.User.Links?
    ) {
        // A null instance is refused outright rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written on each call, whatever the field holds, because matching on read is
        // by name and not by position.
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
