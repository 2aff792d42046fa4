/*
 * Converts Topic.TopContributor to and from a JSON object with seventeen snake_case keys holding a
 * boolean, strings, integer totals and two nested objects. Its constructor resolves five adapters
 * from moshi up front, so creating it fails if any of them cannot be built. fromJson gathers
 * values into nullable locals, choosing each by the key's index in options and skipping unknown
 * keys, then constructs the result after endObject. toJson emits all seventeen keys in one fixed
 * order and hands links and profile_image to the nested adapters.
 */
package com.belsatra.vellavio.data.topic.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class Topic_TopContributorJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Topic.TopContributor>() {
    /**
     * Position matters: case 10, "profile_image", fills profileImage, and every other case is
     * numbered the same way, so edits here need matching edits to the when.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("accepted_tos", "bio", "first_name", "id", "instagram_username",
            "last_name", "links", "location", "name", "portfolio_url", "profile_image", "total_collections",
            "total_likes", "total_photos", "twitter_username", "updated_at", "username")

    /**
     * Requesting the boxed Boolean type yields an adapter that can carry a missing value as null;
     * the last argument is only a label for Moshi's error messages.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
            "acceptedTos")

    /**
     * Serves all eleven string properties, not just bio.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "bio")

    /**
     * moshi resolves this for Topic.TopContributor.Links, the type
     * Topic_TopContributor_LinksJsonAdapter in this package handles.
     */
    private val linksAdapter: JsonAdapter<Topic.TopContributor.Links> = moshi.adapter(Topic.TopContributor.Links::class.java,
            emptySet(), "links")

    /**
     * Resolved the same way for the nested ProfileImage type; it must read a whole object, since
     * fromJson moves on to the next name straight after this call.
     */
    private val profileImageAdapter: JsonAdapter<Topic.TopContributor.ProfileImage> = moshi.adapter(Topic.TopContributor.ProfileImage::class.java,
            emptySet(), "profileImage")

    /**
     * Moshi's built-in Integer adapter reads through nextInt, so a non-integral or out-of-range
     * number such as 1e10 raises an error rather than being rounded.
     */
    private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "totalCollections")

    override fun toString(): String = "GeneratedJsonAdapter(Topic.TopContributor)"

    /**
     * One pass over the object, with no checks that required keys were present before the
     * constructor is called.
     */
    override fun fromJson(reader: JsonReader): Topic.TopContributor? {
        reader.beginObject()
        var acceptedTos: Boolean? = null
        var bio: String? = null
        var firstName: String? = null
        var id: String? = null
        var instagramUsername: String? = null
        var lastName: String? = null
        var links: Topic.TopContributor.Links? = null
        var location: String? = null
        var name: String? = null
        var portfolioUrl: String? = null
        var profileImage: Topic.TopContributor.ProfileImage? = null
        var totalCollections: Int? = null
        var totalLikes: Int? = null
        var totalPhotos: Int? = null
        var twitterUsername: String? = null
        var updatedAt: String? = null
        var username: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // An unknown value may be a nested object or array; skipValue consumes it
                    // whole so the loop resumes on a name.
                    reader.skipValue()
                }
                0 -> acceptedTos = booleanAdapter.fromJson(reader)
                1 -> bio = stringAdapter.fromJson(reader)
                2 -> firstName = stringAdapter.fromJson(reader)
                3 -> id = stringAdapter.fromJson(reader)
                4 -> instagramUsername = stringAdapter.fromJson(reader)
                5 -> lastName = stringAdapter.fromJson(reader)
                // The nested object is read completely here, leaving the reader at this object's
                // next member.
                6 -> links = linksAdapter.fromJson(reader)
                7 -> location = stringAdapter.fromJson(reader)
                8 -> name = stringAdapter.fromJson(reader)
                9 -> portfolioUrl = stringAdapter.fromJson(reader)
                10 -> profileImage = profileImageAdapter.fromJson(reader)
                // The three totals share integerAdapter, and a total that is absent stays null
                // rather than becoming 0.
                11 -> totalCollections = integerAdapter.fromJson(reader)
                12 -> totalLikes = integerAdapter.fromJson(reader)
                13 -> totalPhotos = integerAdapter.fromJson(reader)
                14 -> twitterUsername = stringAdapter.fromJson(reader)
                15 -> updatedAt = stringAdapter.fromJson(reader)
                16 -> username = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Absent keys arrive as null, and a key seen twice contributes its last value.
        return Topic.TopContributor(
            acceptedTos = acceptedTos,
            bio = bio,
            firstName = firstName,
            id = id,
            instagramUsername = instagramUsername,
            lastName = lastName,
            links = links,
            location = location,
            name = name,
            portfolioUrl = portfolioUrl,
            profileImage = profileImage,
            totalCollections = totalCollections,
            totalLikes = totalLikes,
            totalPhotos = totalPhotos,
            twitterUsername = twitterUsername,
            updatedAt = updatedAt,
            username = username
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: Topic.TopContributor?
    ) {
        // Writing a null TopContributor requires the nullSafe wrapper the message mentions.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Output order mirrors options, but fromJson matches by name, so order is not needed when
        // reading back.
        writer.name("accepted_tos")
        booleanAdapter.toJson(writer, value_.acceptedTos)
        writer.name("bio")
        stringAdapter.toJson(writer, value_.bio)
        writer.name("first_name")
        stringAdapter.toJson(writer, value_.firstName)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("instagram_username")
        stringAdapter.toJson(writer, value_.instagramUsername)
        writer.name("last_name")
        stringAdapter.toJson(writer, value_.lastName)
        writer.name("links")
        // Nested objects are written by the adapters moshi resolved, so their JSON shape is
        // decided there.
        linksAdapter.toJson(writer, value_.links)
        writer.name("location")
        stringAdapter.toJson(writer, value_.location)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("portfolio_url")
        stringAdapter.toJson(writer, value_.portfolioUrl)
        writer.name("profile_image")
        profileImageAdapter.toJson(writer, value_.profileImage)
        writer.name("total_collections")
        // Totals are written by the same integerAdapter that reads them, so the number format
        // round-trips.
        integerAdapter.toJson(writer, value_.totalCollections)
        writer.name("total_likes")
        integerAdapter.toJson(writer, value_.totalLikes)
        writer.name("total_photos")
        integerAdapter.toJson(writer, value_.totalPhotos)
        writer.name("twitter_username")
        stringAdapter.toJson(writer, value_.twitterUsername)
        writer.name("updated_at")
        stringAdapter.toJson(writer, value_.updatedAt)
        writer.name("username")
        stringAdapter.toJson(writer, value_.username)
        writer.endObject()
    }
}
