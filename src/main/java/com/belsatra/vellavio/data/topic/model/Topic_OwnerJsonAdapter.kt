/*
 * Converts Topic.Owner to and from a JSON object of seventeen snake_case keys, mapping them onto
 * camelCase properties. The constructor asks moshi for five delegate adapters (Boolean, String,
 * Int and the nested Links and ProfileImage types), so building this adapter also resolves those.
 * One stringAdapter and one integerAdapter serve every field of their type. fromJson collects
 * values into nullable locals keyed by their index in options and builds the Owner once the object
 * is closed. toJson writes all seventeen keys in one fixed order, handing the links and
 * profile_image objects to their adapters.
 */
package com.belsatra.vellavio.data.topic.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class Topic_OwnerJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Topic.Owner>() {
    /**
     * fromJson's when uses these positions 0 to 16; for example index 9, "portfolio_url", fills
     * portfolioUrl, so this list and the branches must be edited together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("accepted_tos", "bio", "first_name", "id", "instagram_username",
            "last_name", "links", "location", "name", "portfolio_url", "profile_image", "total_collections",
            "total_likes", "total_photos", "twitter_username", "updated_at", "username")

    /**
     * javaObjectType asks for the boxed java.lang.Boolean adapter rather than the primitive one;
     * the last argument only names the property in Moshi's error messages.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
            "acceptedTos")

    /**
     * Shared by all eleven string properties despite the bio label.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "bio")

    /**
     * Resolved by moshi for Topic.Owner.Links, the class that Topic_Owner_LinksJsonAdapter in this
     * package handles; a failed lookup makes this constructor fail.
     */
    private val linksAdapter: JsonAdapter<Topic.Owner.Links> = moshi.adapter(Topic.Owner.Links::class.java, emptySet(),
            "links")

    private val profileImageAdapter: JsonAdapter<Topic.Owner.ProfileImage> = moshi.adapter(Topic.Owner.ProfileImage::class.java, emptySet(),
            "profileImage")

    /**
     * With Moshi's built-in Integer adapter the value is read through nextInt, so a count such as
     * 3.5 or 2147483648 raises an error instead of being truncated.
     */
    private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "totalCollections")

    override fun toString(): String = "GeneratedJsonAdapter(Topic.Owner)"

    /**
     * A single pass over the object: each recognised key fills one local, and nothing is checked
     * for presence before the constructor call.
     */
    override fun fromJson(reader: JsonReader): Topic.Owner? {
        reader.beginObject()
        var acceptedTos: Boolean? = null
        var bio: String? = null
        var firstName: String? = null
        var id: String? = null
        var instagramUsername: String? = null
        var lastName: String? = null
        var links: Topic.Owner.Links? = null
        var location: String? = null
        var name: String? = null
        var portfolioUrl: String? = null
        var profileImage: Topic.Owner.ProfileImage? = null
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
                    // The value must be skipped too, whether it is a scalar or a whole nested
                    // object, so the reader is positioned at the next name.
                    reader.skipValue()
                }
                0 -> acceptedTos = booleanAdapter.fromJson(reader)
                1 -> bio = stringAdapter.fromJson(reader)
                2 -> firstName = stringAdapter.fromJson(reader)
                3 -> id = stringAdapter.fromJson(reader)
                4 -> instagramUsername = stringAdapter.fromJson(reader)
                5 -> lastName = stringAdapter.fromJson(reader)
                // linksAdapter consumes the whole nested object, leaving the reader at the next
                // member of this one.
                6 -> links = linksAdapter.fromJson(reader)
                7 -> location = stringAdapter.fromJson(reader)
                8 -> name = stringAdapter.fromJson(reader)
                9 -> portfolioUrl = stringAdapter.fromJson(reader)
                10 -> profileImage = profileImageAdapter.fromJson(reader)
                // All three totals share integerAdapter; a missing total stays null, not 0.
                11 -> totalCollections = integerAdapter.fromJson(reader)
                12 -> totalLikes = integerAdapter.fromJson(reader)
                13 -> totalPhotos = integerAdapter.fromJson(reader)
                14 -> twitterUsername = stringAdapter.fromJson(reader)
                15 -> updatedAt = stringAdapter.fromJson(reader)
                16 -> username = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Absent keys reach the constructor as null, and for duplicated keys the last value read
        // is used.
        return Topic.Owner(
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
        value_: Topic.Owner?
    ) {
        // A null Owner cannot be written here; the nullSafe wrapper named in the message is needed
        // for that.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in the same order as options, but only for output; reading does not
        // depend on order.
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
        // Nested objects are written by their own adapters, so their shape follows whatever moshi
        // resolved for those types.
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
        // Writes go through the same integerAdapter that reads the totals, so numbers round-trip
        // in one format.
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
