/*
 * Maps Topic.TopContributor.Links to and from a JSON object of seven string-valued keys. fromJson
 * loops over the members, dispatching each known key by its index in options to the one shared
 * stringAdapter and skipping unknown ones, then builds the instance. toJson writes the seven keys
 * back in a fixed order. Unknown keys are not kept, so they are lost on a round trip.
 */
package com.belsatra.vellavio.data.topic.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class Topic_TopContributor_LinksJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Topic.TopContributor.Links>() {
    /**
     * Each name's position is the case number used in fromJson, so the list and the when must stay
     * in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("followers", "following", "html", "likes", "photos", "portfolio", "self")

    /**
     * A single String adapter handles all fields; "followers" only labels Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "followers")

    override fun toString(): String = "GeneratedJsonAdapter(Topic.TopContributor.Links)"

    /**
     * beginObject throws if the next token is not an object, so a null result never comes from
     * this method.
     */
    override fun fromJson(reader: JsonReader): Topic.TopContributor.Links? {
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
                    // The value must be consumed too, or it would be misread as the next name.
                    reader.skipValue()
                }
                // A repeated key overwrites the earlier value, so the last one read is kept.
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
        // Keys missing from the input leave their property null; {} therefore gives an instance
        // with all seven null.
        return Topic.TopContributor.Links(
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
        value_: Topic.TopContributor.Links?
    ) {
        // A null instance throws here instead of becoming JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All seven names are written on every call, in the same order as options.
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
