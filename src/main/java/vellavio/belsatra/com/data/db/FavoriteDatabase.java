package vellavio.belsatra.com.data.db;

import android.content.Context;

import e.b.k.l_2;
import e.v.k_2;

import l.p.b.c_2;
import l.p.b.e_2;

import app.main.core.data.local.FavoriteDao;

/**
 * The favorite database holds one table of favorite ids, and it is reached through one shared
 * instance per process.
 */
public abstract class FavoriteDatabase extends k_2 {

	public abstract FavoriteDao favoriteDao();

	public static volatile FavoriteDatabase INSTANCE;

	public static final Companion Companion = new Companion(null);

	public static final class Companion {
		public Companion(final c_2 defaultConstructorMarker) {
		}

		public final FavoriteDatabase getInstance(final Context context) {
			e_2.e(context, "context");

			// Locking on the companion means only the first caller builds the database, and later
			// callers get the same instance.
			synchronized (this) {
				FavoriteDatabase instance = INSTANCE;
				if (instance == null) {
					// The application context keeps an activity from being retained by the static
					// field.
					k_2.a builder = l_2.j_2.o(context.getApplicationContext(),
							FavoriteDatabase.class, "favorite_database");
					builder.c();
					instance = (FavoriteDatabase) builder.b();
					INSTANCE = instance;
				}
				return instance;
			}
		}
	}
}
