/*
 * Token response mapped by Moshi; only access_token must be present and non-null.
 */
package com.belsatra.vellavio.data.authorization.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccessToken(

    val access_token: String,

    val token_type: String?,

    val scope: String?,

    val create_at: Int?
)
