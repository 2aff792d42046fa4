/*
 * Room's database implementation for a single table, collection_table, whose only column is a TEXT
 * primary key id. createOpenHelper builds a RoomOpenHelper whose delegate creates or drops the
 * table, records the database and starts invalidation tracking on open, and checks the stored
 * schema against the expected one. The platform helper itself comes from the configured factory.
 * createInvalidationTracker registers collection_table so queries on it can be observed.
 * collectionDao lazily builds one CollectionDaoImpl that is shared by all callers.
 */
package vellavio.belsatra.com.data.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.main.core.data.local.CollectionDao;
import app.main.core.data.local.CollectionDaoImpl;

@SuppressWarnings("unchecked")

public final class CollectionDatabase_Impl extends CollectionDatabase {
	/**
	 * Volatile, so the unlocked first read in collectionDao sees a fully built DAO once another
	 * thread has published it.
	 */
	public volatile CollectionDao _collectionDao;

	@Override public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
		final RoomOpenHelper openCallback = new RoomOpenHelper(config,
				new RoomOpenHelper.Delegate(1) {
					@Override public void createAllTables(final SupportSQLiteDatabase _db) {
						final SupportSQLiteDatabase db = _db;
						// A NOT NULL TEXT primary key, so two rows with the same id conflict.
						db.execSQL("CREATE TABLE IF NOT EXISTS `collection_table` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))");
						db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
						// This identity hash must equal the first hash passed to RoomOpenHelper
						// below, or Room treats the schema as changed on open.
						db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '87014da912bb2ad122ec26d26eb0149b')");
					}

					@Override public void dropAllTables(final SupportSQLiteDatabase _db) {
						final SupportSQLiteDatabase db = _db;
						// Drops only this database's own table; room_master_table is left in
						// place.
						db.execSQL("DROP TABLE IF EXISTS `collection_table`");
						if (CollectionDatabase_Impl.this.mCallbacks != null) {
							for (int _i = 0, _size = CollectionDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
								if (CollectionDatabase_Impl.this.mCallbacks.get(_i) == null) {
									throw null;
								}
							}
						}
					}

					@Override public void onCreate(final SupportSQLiteDatabase _db) {
						if (CollectionDatabase_Impl.this.mCallbacks != null) {
							for (int _i = 0, _size = CollectionDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
								if (CollectionDatabase_Impl.this.mCallbacks.get(_i) == null) {
									throw null;
								}
							}
						}
					}

					@Override public void onOpen(final SupportSQLiteDatabase _db) {
						// The database is stored and invalidation tracking started before user
						// callbacks run, so the callbacks see a database ready to use.
						CollectionDatabase_Impl.this.mDatabase = _db;
						CollectionDatabase_Impl.this.internalInitInvalidationTracker(_db);
						final List<RoomDatabase.Callback> callbacks = CollectionDatabase_Impl.this.mCallbacks;
						if (callbacks != null) {
							for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
								CollectionDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
							}
						}
					}

					@Override public void onPostMigrate(final SupportSQLiteDatabase db) {
					}

					@Override public void onPreMigrate(final SupportSQLiteDatabase db) {
						// Removes FTS sync triggers before a migration begins.
						DBUtil.dropFtsSyncTriggers(db);
					}

					@Override public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
						final HashMap<String, TableInfo.Column> _columnsCollectionTable =
								new HashMap<String, TableInfo.Column>(1);
						_columnsCollectionTable.put("id",
								new TableInfo.Column("id", "TEXT", true, 1, null, 1));
						final HashSet<TableInfo.ForeignKey> _foreignKeysCollectionTable =
								new HashSet<TableInfo.ForeignKey>(0);
						final HashSet<TableInfo.Index> _indicesCollectionTable =
								new HashSet<TableInfo.Index>(0);
						final TableInfo
								_infoCollectionTable =
								new TableInfo("collection_table", _columnsCollectionTable, _foreignKeysCollectionTable, _indicesCollectionTable);
						final TableInfo _existingCollectionTable =
								TableInfo.read(_db, "collection_table");
						// A mismatch returns false with Expected and Found text, and Room then
						// refuses to open the database.
						if (! _infoCollectionTable.equals(_existingCollectionTable)) {
							return new RoomOpenHelper.ValidationResult(false, "collection_table(vellavio.belsatra.com.data.db.Collection).\n"
									+ " Expected:\n" + _infoCollectionTable + "\n"
									+ " Found:\n" + _existingCollectionTable);
						}
						return new RoomOpenHelper.ValidationResult(true, null);
					}
				}, "87014da912bb2ad122ec26d26eb0149b", "c5893ac7bb7cbcf9a4251460385dd54d");
		final Context context = config.context;
		final String name = config.name;
		if (context == null) {
			// The context is checked before the helper configuration is built, because that
			// builder needs one.
			throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
		}
		final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(openCallback).build();
		final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
		return _helper;
	}

	@Override public InvalidationTracker createInvalidationTracker() {
		final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
		final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
		// Only collection_table is tracked; with no shadow tables or views, the maps stay empty.
		return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "collection_table");
	}

	@Override public CollectionDao collectionDao() {
		// Double-checked locking: the fast path skips the lock once the DAO exists, and the second
		// check inside the lock keeps two threads from each building one.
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

	@Override public void clearAllTables() {
		// Delegates the wipe to ClearTables with the one table name.
		ClearTables.clear(this, "collection_table");
	}
}
