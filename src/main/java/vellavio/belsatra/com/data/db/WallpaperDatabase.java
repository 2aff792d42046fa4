package vellavio.belsatra.com.data.db;

import androidx.room.RoomDatabase;

import app.main.core.data.local.HistoryDao;

/**
 * Wallpaper database - Room
 */
public abstract class WallpaperDatabase extends RoomDatabase {

  /**
   * One application can only use only instance of WallpaperDatabase.
   */
  public static WallpaperDatabase INSTANCE;

  /**
   * Returns the DAO of the wallpaper table
   *
   * @return HistoryDao
   */
  public abstract HistoryDao getWallpaperDao();
}
