/*
 * Sets up storage for played_favorite_table, which holds only a TEXT primary key id. f builds an
 * l_2 from config and an anonymous l_2.a. That object's methods run the table's CREATE and DROP
 * statements, store a handle in a_5 and pass it to i and to each entry of h, and check the table
 * against an expected description. The l_2 goes into an e.x.a.c_2.b together with the context and
 * name read from config, and config.a.a turns that into the value f returns. e returns an i_2
 * built from this instance and the table name.
 */
package vellavio.belsatra.com.data.db;

import android.content.Context;

import e.v.i_2;
import e.v.k_2;
import e.v.l_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class PlayedFavoriteDatabase_Impl extends PlayedFavoriteDatabase {

	@Override public e.x.a.c_2 f(final e.v.c_2 config) {
		final l_2 _openCallback = new l_2(config, new l_2.a(1) {
			@Override public void a(final e.x.a.b _db) {
				// Casts to e.x.a.f.a to run SQL through its field e, so an argument of any other
				// type throws ClassCastException.
				final e.x.a.f.a _db0 = (e.x.a.f.a) _db;
				_db0.e.execSQL("CREATE TABLE IF NOT EXISTS `played_favorite_table` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))");
				_db0.e.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				// This literal is the same text as the first string argument that ends the l_2
				// constructor call; changing only one of them makes the two differ.
				_db0.e.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b9887a4307fd45c3112b2f5f7a7ce83e')");
			}

			@Override public void b(final e.x.a.b _db) {
				final e.x.a.f.a _db0 = (e.x.a.f.a) _db;
				// Only played_favorite_table is dropped here.
				_db0.e.execSQL("DROP TABLE IF EXISTS `played_favorite_table`");
				if (PlayedFavoriteDatabase_Impl.this.h != null) {
					for (int _i = 0, _size = PlayedFavoriteDatabase_Impl.this.h.size(); _i < _size; _i++) {
						if (PlayedFavoriteDatabase_Impl.this.h.get(_i) == null) {
							throw null;
						}
					}
				}
			}

			@Override public void c(final e.x.a.b _db) {
				if (PlayedFavoriteDatabase_Impl.this.h != null) {
					for (int _i = 0, _size = PlayedFavoriteDatabase_Impl.this.h.size(); _i < _size; _i++) {
						if (PlayedFavoriteDatabase_Impl.this.h.get(_i) == null) {
							throw null;
						}
					}
				}
			}

			@Override public void d(final e.x.a.b _db) {
				// a_5 is set and i is called before any entry of h is invoked, so those calls run
				// after both steps.
				PlayedFavoriteDatabase_Impl.this.a_5 = _db;
				PlayedFavoriteDatabase_Impl.this.i(_db);
				final List<k_2.b> callbacks = PlayedFavoriteDatabase_Impl.this.h;
				if (callbacks != null) {
					for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
						PlayedFavoriteDatabase_Impl.this.h.get(_i).a(_db);
					}
				}
			}

			@Override public void e(final e.x.a.b _db) {
			}

			@Override public void f(final e.x.a.b _db) {
				e.v.t.b.a(_db);
			}

			@Override public l_2.b g(final e.x.a.b _db) {
				final HashMap<String, e.v.t.c_2.a> _columnsPlayedFavoriteTable = new HashMap<String, e.v.t.c_2.a>(1);
				_columnsPlayedFavoriteTable.put("id",
						new e.v.t.c_2.a("id", "TEXT", true, 1, null, 1));
				final HashSet<e.v.t.c_2.b> _foreignKeysPlayedFavoriteTable = new HashSet<e.v.t.c_2.b>(0);
				final HashSet<e.v.t.c_2.d_2> _indicesPlayedFavoriteTable = new HashSet<e.v.t.c_2.d_2>(0);
				final e.v.t.c_2 _infoPlayedFavoriteTable =
						new e.v.t.c_2("played_favorite_table", _columnsPlayedFavoriteTable, _foreignKeysPlayedFavoriteTable, _indicesPlayedFavoriteTable);
				final e.v.t.c_2 _existingPlayedFavoriteTable =
						e.v.t.c_2.a(_db, "played_favorite_table");
				// On a mismatch, returns false with a message holding the Expected and Found
				// descriptions; otherwise it returns true with no message.
				if (! _infoPlayedFavoriteTable.equals(_existingPlayedFavoriteTable)) {
					return new l_2.b(false, "played_favorite_table(vellavio.belsatra.com.data.db.PlayedFavorite).\n"
							+ " Expected:\n" + _infoPlayedFavoriteTable + "\n"
							+ " Found:\n" + _existingPlayedFavoriteTable);
				}
				return new l_2.b(true, null);
			}
		}, "b9887a4307fd45c3112b2f5f7a7ce83e", "86bb9246f0f08c89264aef11fcd05aa6");
		final Context context = config.b;
		final String name = config.c;
		// A missing context throws IllegalArgumentException before the c_2.b is built.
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
		// Only played_favorite_table is passed, along with empty shadow-table and view maps.
		return new i_2(this, _shadowTablesMap, _viewTables, "played_favorite_table");
	}
}
