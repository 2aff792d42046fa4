package vellavio.belsatra.com.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A photo id queued for the auto wallpaper from a collection (collection_database). */
@Entity(tableName = "collection_table")
data class CollectionEntry(@PrimaryKey @ColumnInfo(name = "id") val photoId: String)

/** A liked photo id (favorite_database): the detail screen's likes and the auto wallpaper's queue. */
@Entity(tableName = "favorite_table")
data class FavoriteEntry(@PrimaryKey @ColumnInfo(name = "id") val photoId: String)

/** A photo id queued for the auto wallpaper from a search (search_database). */
@Entity(tableName = "search_table")
data class SearchEntry(@PrimaryKey @ColumnInfo(name = "id") val photoId: String)

/** A wallpaper the auto wallpaper has set, shown in the history; date in milliseconds. */
@Entity(tableName = "wallpaper_table")
data class Wallpaper(
    @JvmField @PrimaryKey val id: String,
    @JvmField val user_name: String,
    @JvmField val thumbnail: String,
    @JvmField val date: Long
)
