/*
 * Data class holding a Photo with a separate photoId string; equality compares both fields.
 */
package vellavio.belsatra.com.data.model

data class Favorites(
    val photo:Photo,
    val photoId: String,
)
