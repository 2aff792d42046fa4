package vellavio.belsatra.com.data.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;


import kotlin.jvm.internal.Intrinsics;

import app.main.core.data.local.FavoriteDao;

/**
 * The favorite database holds one table of favorite ids, and it is reached through one shared
 * instance per process.
 */
public abstract class FavoriteDatabase extends RoomDatabase {

	public abstract FavoriteDao favoriteDao();

	public static volatile FavoriteDatabase INSTANCE;

	public static final Companion Companion = new Companion();

	/**
	 * The companion's accessor as Kotlin callers reach it (a Java static field named Companion is
	 * hidden from Kotlin by the nested class of the same name).
	 */
	public static FavoriteDatabase getInstance(final Context context) {
		return Companion.getInstance(context);
	}

	public static final class Companion {
		public Companion() {
		}

		public final FavoriteDatabase getInstance(final Context context) {
			Intrinsics.checkNotNullParameter(context, "context");

			// Locking on the companion means only the first caller builds the database, and later
			// callers get the same instance.
			synchronized (this) {
				FavoriteDatabase instance = INSTANCE;
				if (instance == null) {
					// The application context keeps an activity from being retained by the static
					// field.
					RoomDatabase.Builder<FavoriteDatabase> builder = Room.databaseBuilder(context.getApplicationContext(),
							FavoriteDatabase.class, "favorite_database");
					builder.fallbackToDestructiveMigration();
					instance = builder.build();
					INSTANCE = instance;
				}
				return instance;
			}
		}
	}
}
