/*
 * Wraps a list of collections; the list itself may be null.
 */
package com.belsatra.vellavio.data.autowallpaper.model

import androidx.annotation.Keep

@Keep
data class AutoWallpaperCollectionDocument(
    val collections: List<AutoWallpaperCollection>? = null
)
