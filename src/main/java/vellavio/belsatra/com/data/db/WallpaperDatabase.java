package vellavio.belsatra.com.data.db;

import e.v.k_2;

/**
 * Wallpaper database - Room
 */
public abstract class WallpaperDatabase extends k_2 {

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
