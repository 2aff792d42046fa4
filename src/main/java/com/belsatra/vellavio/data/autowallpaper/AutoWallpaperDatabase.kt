/*
 * Room database base class that exposes one DAO for wallpapers and one for collections.
 */
package com.belsatra.vellavio.data.autowallpaper

import androidx.room.RoomDatabase
import dao.CollectionDAO
import dao.WallpaperDAO

abstract class AutoWallpaperDatabase : RoomDatabase() {
    abstract fun wallpaperDao(): WallpaperDAO
    abstract fun collectionDao(): CollectionDAO
}
