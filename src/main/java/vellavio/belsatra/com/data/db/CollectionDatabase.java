package vellavio.belsatra.com.data.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;


import kotlin.jvm.internal.Intrinsics;

import app.main.core.data.local.CollectionDao;

/**
 * The collection database holds one table of collection ids, and it is reached through one shared
 * instance per process.
 */
public abstract class CollectionDatabase extends RoomDatabase {

	public abstract CollectionDao collectionDao();

	public static volatile CollectionDatabase INSTANCE;

	public static final Companion Companion = new Companion();

	/**
	 * The companion's accessor as Kotlin callers reach it (a Java static field named Companion is
	 * hidden from Kotlin by the nested class of the same name).
	 */
	public static CollectionDatabase getInstance(final Context context) {
		return Companion.getInstance(context);
	}

	public static final class Companion {
		public Companion() {
		}

		public final CollectionDatabase getInstance(final Context context) {
			Intrinsics.checkNotNullParameter(context, "context");
			// Locking on the companion keeps two first callers from each building a database on
			// the same file.
			synchronized (this) {
				CollectionDatabase instance = INSTANCE;
				if (instance == null) {
					RoomDatabase.Builder<CollectionDatabase> buildDatabase = Room.databaseBuilder(
							context.getApplicationContext(),
							CollectionDatabase.class,
							"collection_database"
					);
					buildDatabase.fallbackToDestructiveMigration();
					instance = buildDatabase.build();
					INSTANCE = instance;
				}

				return instance;
			}
		}
	}
}
