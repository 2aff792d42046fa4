package vellavio.belsatra.com.data.db;

import android.content.Context;

import e.b.k.l_2;
import e.v.k_2;

import l.p.b.c_2;
import l.p.b.e_2;

import app.main.core.data.local.CollectionDao;

/**
 * The collection database holds one table of collection ids, and it is reached through one shared
 * instance per process.
 */
public abstract class CollectionDatabase extends k_2 {

	public abstract CollectionDao collectionDao();

	public static volatile CollectionDatabase INSTANCE;

	public static final Companion Companion = new Companion(null);

	public static final class Companion {
		public Companion(final c_2 defaultConstructorMarker) {
		}

		public final CollectionDatabase getInstance(final Context context) {
			e_2.e(context, "context");
			// Locking on the companion keeps two first callers from each building a database on
			// the same file.
			synchronized (this) {
				CollectionDatabase instance = INSTANCE;
				if (instance == null) {
					k_2.a buildDatabase = l_2.j_2.o(
							context.getApplicationContext(),
							CollectionDatabase.class,
							"collection_database"
					);
					buildDatabase.c();
					instance = (CollectionDatabase) buildDatabase.b();
					INSTANCE = instance;
				}

				return instance;
			}
		}
	}
}
