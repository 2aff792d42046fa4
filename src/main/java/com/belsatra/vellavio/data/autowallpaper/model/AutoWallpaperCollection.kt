/*
 * Collection entry in which only id is required and every other field defaults to null; only
 * date_added can be reassigned.
 */
package com.belsatra.vellavio.data.autowallpaper.model

import androidx.annotation.Keep

@Keep
data class AutoWallpaperCollection(
    val id: String,
    val title: String? = null,
    val user_name: String? = null,
    val cover_photo: String? = null,
    var date_added: Long? = null
)
