/*
 * Reads and writes AccessToken JSON by hand. fromJson walks the object's keys, matches each
 * against a fixed option list and passes the value to a typed adapter. It then builds the token,
 * and fails if access_token was missing or null. toJson writes all four keys in order, nulls
 * included.
 */
package com.belsatra.vellavio.data.authorization.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AccessTokenJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AccessToken>() {

    /**
     * The index order here must match the when branches in fromJson: 0 is access_token, through 3
     * for create_at.
     */
    private val options = JsonReader.Options.of(
        "access_token",
        "token_type",
        "scope",
        "create_at"
    )

    private val accessTokenAdapter = moshi.adapter<String>(String::class.java, emptySet(), "access_token")

    /**
     * Shared by token_type and scope, which are both nullable strings.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "token_type")

    /**
     * javaObjectType gives the boxed Integer, so a JSON null can decode to a Kotlin null.
     */
    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "create_at")

    override fun fromJson(reader: JsonReader): AccessToken {
        var accessToken: String? = null
        var tokenType: String? = null
        var scope: String? = null
        var createAt: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any other key.
            when (reader.selectName(options)) {
                0 -> {
                    accessToken = accessTokenAdapter.fromJson(reader)
                    if (accessToken == null) {
                        throw Util.unexpectedNull("access_token", "access_token", reader)
                    }
                }
                1 -> {
                    tokenType = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    scope = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    createAt = nullableIntAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing access_token key reaches here still null and throws here; a key that is
        // present but null has already thrown above.
        return AccessToken(
            accessToken
                ?: throw Util.missingProperty("access_token", "access_token", reader),
            tokenType,
            scope,
            createAt
        )
    }

    override fun toJson(writer: JsonWriter, value_: AccessToken?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("access_token")
        accessTokenAdapter.toJson(writer, value_.access_token)
        writer.name("token_type")
        nullableStringAdapter.toJson(writer, value_.token_type)
        writer.name("scope")
        nullableStringAdapter.toJson(writer, value_.scope)
        writer.name("create_at")
        nullableIntAdapter.toJson(writer, value_.create_at)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(AccessToken)"
}
