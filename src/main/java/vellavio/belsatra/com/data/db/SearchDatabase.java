package vellavio.belsatra.com.data.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;


import kotlin.jvm.internal.Intrinsics;

import app.main.core.data.local.SearchDao;

/**
 * The search database holds a single shared instance per process and exposes only the search DAO.
 */
public abstract class SearchDatabase extends RoomDatabase {

	public abstract SearchDao searchDao();

	public static volatile SearchDatabase INSTANCE;

	public static final Companion Companion = new Companion();

	/**
	 * The companion's accessor as Kotlin callers reach it (a Java static field named Companion is
	 * hidden from Kotlin by the nested class of the same name).
	 */
	public static SearchDatabase getInstance(final Context context) {
		return Companion.getInstance(context);
	}

	public static final class Companion {
		public Companion() {
		}

		public final SearchDatabase getInstance(final Context context) {
			Intrinsics.checkNotNullParameter(context, "context");

			// Locking on the companion allows only one build of search_database even when callers
			// race.
			synchronized (this) {
				SearchDatabase instance = INSTANCE;
				if (instance == null) {
					// The application context is passed so that no activity is kept alive by the
					// static field.
					RoomDatabase.Builder<SearchDatabase> builder = Room.databaseBuilder(context.getApplicationContext(),
							SearchDatabase.class, "search_database");
					builder.fallbackToDestructiveMigration();
					instance = builder.build();
					INSTANCE = instance;
				}
				return instance;
			}
		}
	}
}
