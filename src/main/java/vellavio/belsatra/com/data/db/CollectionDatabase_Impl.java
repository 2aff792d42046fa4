package vellavio.belsatra.com.data.db;

import android.content.Context;

import e.v.i_2;
import e.v.k_2;
import e.v.l_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.main.core.data.local.CollectionDao;
import app.main.core.data.local.CollectionDaoImpl;

@SuppressWarnings("unchecked")

public final class CollectionDatabase_Impl extends CollectionDatabase {
	public volatile CollectionDao _collectionDao;

	@Override public e.x.a.c_2 f(final e.v.c_2 config) {
		final l_2 openCallback = new l_2(config,
				new l_2.a(1) {
					@Override public void a(final e.x.a.b _db) {
						final e.x.a.f.a db = (e.x.a.f.a) _db;
						// The hash stored in the master table has to match the identity hash
						// passed below, or the open is rejected.
						db.e.execSQL("CREATE TABLE IF NOT EXISTS `collection_table` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))");
						db.e.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
						db.e.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '87014da912bb2ad122ec26d26eb0149b')");
					}

					@Override public void b(final e.x.a.b _db) {
						final e.x.a.f.a db = (e.x.a.f.a) _db;
						// This drops the table and leaves the master table in place.
						db.e.execSQL("DROP TABLE IF EXISTS `collection_table`");
						if (CollectionDatabase_Impl.this.h != null) {
							for (int _i = 0, _size = CollectionDatabase_Impl.this.h.size(); _i < _size; _i++) {
								if (CollectionDatabase_Impl.this.h.get(_i) == null) {
									// A null entry in the callback list throws a
									// NullPointerException here.
									throw null;
								}
							}
						}
					}

					@Override public void c(final e.x.a.b _db) {
						if (CollectionDatabase_Impl.this.h != null) {
							for (int _i = 0, _size = CollectionDatabase_Impl.this.h.size(); _i < _size; _i++) {
								if (CollectionDatabase_Impl.this.h.get(_i) == null) {
									throw null;
								}
							}
						}
					}

					@Override public void d(final e.x.a.b _db) {
						// The open database is stored before any callbacks run, so code called
						// from them can already use it.
						CollectionDatabase_Impl.this.a_5 = _db;
						CollectionDatabase_Impl.this.i(_db);
						final List<k_2.b> callbacks = CollectionDatabase_Impl.this.h;
						if (callbacks != null) {
							for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
								CollectionDatabase_Impl.this.h.get(_i).a(_db);
							}
						}
					}

					@Override public void e(final e.x.a.b db) {
					}

					@Override public void f(final e.x.a.b db) {
						e.v.t.b.a(db);
					}

					// This checks the table on disk against the expected schema, one non-null text
					// primary-key column with no foreign keys or indices. Any difference fails
					// validation with both shapes included in the message.
					@Override public l_2.b g(final e.x.a.b _db) {
						final HashMap<String, e.v.t.c_2.a> _columnsCollectionTable =
								new HashMap<String, e.v.t.c_2.a>(1);
						_columnsCollectionTable.put("id",
								new e.v.t.c_2.a("id", "TEXT", true, 1, null, 1));
						final HashSet<e.v.t.c_2.b> _foreignKeysCollectionTable =
								new HashSet<e.v.t.c_2.b>(0);
						final HashSet<e.v.t.c_2.d_2> _indicesCollectionTable =
								new HashSet<e.v.t.c_2.d_2>(0);
						final e.v.t.c_2
								_infoCollectionTable =
								new e.v.t.c_2("collection_table", _columnsCollectionTable, _foreignKeysCollectionTable, _indicesCollectionTable);
						final e.v.t.c_2 _existingCollectionTable =
								e.v.t.c_2.a(_db, "collection_table");
						if (! _infoCollectionTable.equals(_existingCollectionTable)) {
							return new l_2.b(false, "collection_table(vellavio.belsatra.com.data.db.Collection).\n"
									+ " Expected:\n" + _infoCollectionTable + "\n"
									+ " Found:\n" + _existingCollectionTable);
						}
						return new l_2.b(true, null);
					}
				}, "87014da912bb2ad122ec26d26eb0149b", "c5893ac7bb7cbcf9a4251460385dd54d");
		final Context context = config.b;
		final String name = config.c;
		// A configuration without a context cannot open a file, so it fails at once.
		if (context == null) {
			throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
		}
		final e.x.a.c_2.b _sqliteConfig = new e.x.a.c_2.b(context, name, openCallback, false);
		final e.x.a.c_2 _helper = config.a.a(_sqliteConfig);
		return _helper;
	}

	@Override public i_2 e() {
		final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
		final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
		// Only collection_table is reported for change tracking, and there are no views or shadow
		// tables.
		return new i_2(this, _shadowTablesMap, _viewTables, "collection_table");
	}

	@Override public CollectionDao collectionDao() {
		// This is double-checked locking on a volatile field, so at most one DAO is made for each
		// database instance.
		if (_collectionDao != null) {
			return _collectionDao;
		} else {
			synchronized(this) {
				if(_collectionDao == null) {
					_collectionDao = new CollectionDaoImpl(this);
				}

				return _collectionDao;
			}
		}
	}
}
