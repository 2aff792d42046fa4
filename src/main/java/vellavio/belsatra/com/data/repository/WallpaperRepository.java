package vellavio.belsatra.com.data.repository;

import android.content.Context;
import android.os.AsyncTask;

import androidx.room.Room;

import vellavio.belsatra.com.data.db.WallpaperDatabase;
import vellavio.belsatra.com.data.local.Wallpaper;

/**
 * Opens the one wallpaper history database of the process. The history screen queries it on the
 * main thread, so main-thread queries are allowed.
 */
public class WallpaperRepository {
    /** History rows older than this many milliseconds (30 days) are dropped. */
    public final long expiryDuration = 30L * 24 * 60 * 60 * 1000;

    public final WallpaperDatabase database;

    public WallpaperRepository(Context context) {
        synchronized (WallpaperDatabase.class) {
            if (WallpaperDatabase.INSTANCE == null) {
                WallpaperDatabase.INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                                WallpaperDatabase.class, "wallpaper_database")
                        .allowMainThreadQueries()
                        .fallbackToDestructiveMigration()
                        .build();
            }
            database = WallpaperDatabase.INSTANCE;
        }
    }

    /** Stores one history row off the main thread. */
    @SuppressWarnings("deprecation")
    public static class InsertTask extends AsyncTask<Wallpaper, Void, Void> {
        private final WallpaperDatabase database;

        public InsertTask(WallpaperDatabase database) {
            this.database = database;
        }

        @Override
        protected Void doInBackground(Wallpaper... wallpapers) {
            for (Wallpaper wallpaper : wallpapers) {
                database.getWallpaperDao().insert(wallpaper);
            }
            return null;
        }
    }
}
