package vellavio.belsatra.com.data.db;

import android.content.Context;

import e.v.i_2;
import e.v.k_2;
import e.v.l_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.main.core.data.local.FavoriteDao;
import app.main.core.data.local.FavoriteDaoImpl;

@SuppressWarnings("unchecked")
public final class FavoriteDatabase_Impl extends FavoriteDatabase {

	public volatile FavoriteDao _favoriteDao;

	@Override public e.x.a.c_2 f(final e.v.c_2 config) {
		final l_2 _openCallback = new l_2(config, new l_2.a(1) {
			@Override public void a(final e.x.a.b _db) {
				final e.x.a.f.a _db0 = (e.x.a.f.a) _db;
				_db0.e.execSQL("CREATE TABLE IF NOT EXISTS `favorite_table` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))");
				_db0.e.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				// This hash has to equal the identity hash given to the open callback below, or
				// the open fails.
				_db0.e.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5c7c2d7a452d3bb01014e46094101768')");
			}

			@Override public void b(final e.x.a.b _db) {
				final e.x.a.f.a _db0 = (e.x.a.f.a) _db;
				// Only the favorite table is dropped, and the master table stays.
				_db0.e.execSQL("DROP TABLE IF EXISTS `favorite_table`");
				if (FavoriteDatabase_Impl.this.h != null) {
					for (int _i = 0, _size = FavoriteDatabase_Impl.this.h.size(); _i < _size; _i++) {
						if (FavoriteDatabase_Impl.this.h.get(_i) == null) {
							// A null entry in the callback list throws a NullPointerException.
							throw null;
						}
					}
				}
			}

			@Override public void c(final e.x.a.b _db) {
				if (FavoriteDatabase_Impl.this.h != null) {
					for (int _i = 0, _size = FavoriteDatabase_Impl.this.h.size(); _i < _size; _i++) {
						if (FavoriteDatabase_Impl.this.h.get(_i) == null) {
							throw null;
						}
					}
				}
			}

			@Override public void d(final e.x.a.b _db) {
				// The database is stored before callbacks run, so they can query through this
				// instance.
				FavoriteDatabase_Impl.this.a_5 = _db;
				FavoriteDatabase_Impl.this.i(_db);
				final List<k_2.b> callbacks = FavoriteDatabase_Impl.this.h;
				if (callbacks != null) {
					for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
						FavoriteDatabase_Impl.this.h.get(_i).a(_db);
					}
				}
			}

			@Override public void e(final e.x.a.b _db) {
			}

			@Override public void f(final e.x.a.b _db) {
				e.v.t.b.a(_db);
			}

			// This compares favorite_table on disk with a single non-null text primary key, and
			// any mismatch reports both the expected and the found shape.
			@Override public l_2.b g(final e.x.a.b _db) {
				final HashMap<String, e.v.t.c_2.a> _columnsFavoriteTable = new HashMap<String, e.v.t.c_2.a>(1);
				_columnsFavoriteTable.put("id",
						new e.v.t.c_2.a("id", "TEXT", true, 1, null, 1));
				final HashSet<e.v.t.c_2.b> _foreignKeysFavoriteTable = new HashSet<e.v.t.c_2.b>(0);
				final HashSet<e.v.t.c_2.d_2> _indicesFavoriteTable = new HashSet<e.v.t.c_2.d_2>(0);
				final e.v.t.c_2 _infoFavoriteTable =
						new e.v.t.c_2("favorite_table", _columnsFavoriteTable, _foreignKeysFavoriteTable,
								_indicesFavoriteTable);
				final e.v.t.c_2 _existingFavoriteTable =
						e.v.t.c_2.a(_db, "favorite_table");
				if (! _infoFavoriteTable.equals(_existingFavoriteTable)) {
					return new l_2.b(false, "favorite_table(vellavio.belsatra.com.data.db.Favorite).\n"
							+ " Expected:\n" + _infoFavoriteTable + "\n"
							+ " Found:\n" + _existingFavoriteTable);
				}
				return new l_2.b(true, null);
			}
		}, "5c7c2d7a452d3bb01014e46094101768", "576b1d541befa6cc195dc0e1e611ddcd");
		final Context context = config.b;
		final String name = config.c;
		// A configuration without a context cannot be opened.
		if (context == null) {
			throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
		}
		final e.x.a.c_2.b _sqliteConfig = new e.x.a.c_2.b(context, name, _openCallback, false);
		final e.x.a.c_2 _helper = config.a.a(_sqliteConfig);
		return _helper;
	}

	@Override public i_2 e() {
		final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
		final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
		// favorite_table is the only table tracked for invalidation.
		return new i_2(this, _shadowTablesMap, _viewTables, "favorite_table");
	}

	@Override public FavoriteDao favoriteDao() {
		// The DAO is created lazily under a lock, and the volatile field gives callers on other
		// threads the built object.
		if (_favoriteDao != null) {
			return _favoriteDao;
		} else {
			synchronized(this) {
				if(_favoriteDao == null) {
					_favoriteDao = new FavoriteDaoImpl(this);
				}
				return _favoriteDao;
			}
		}
	}
}
