package vellavio.belsatra.com.data.db;

import android.content.Context;

import e.b.k.l_2;
import e.v.k_2;

import l.p.b.c_2;
import l.p.b.e_2;

import app.main.core.data.local.SearchDao;

/**
 * The search database holds a single shared instance per process and exposes only the search DAO.
 */
public abstract class SearchDatabase extends k_2 {

	public abstract SearchDao searchDao();

	public static volatile SearchDatabase INSTANCE;

	public static final Companion Companion = new Companion(null);

	public static final class Companion {
		public Companion(final c_2 defaultConstructorMarker) {
		}

		public final SearchDatabase getInstance(final Context context) {
			e_2.e(context, "context");

			// Locking on the companion allows only one build of search_database even when callers
			// race.
			synchronized (this) {
				SearchDatabase instance = INSTANCE;
				if (instance == null) {
					// The application context is passed so that no activity is kept alive by the
					// static field.
					k_2.a builder = l_2.j_2.o(context.getApplicationContext(),
							SearchDatabase.class, "search_database");
					builder.c();
					instance = (SearchDatabase) builder.b();
					INSTANCE = instance;
				}
				return instance;
			}
		}
	}
}
