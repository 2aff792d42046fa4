/*
 * Room's database implementation for favorite_table, a single table keyed by a TEXT id.
 * createOpenHelper supplies a RoomOpenHelper delegate that runs the CREATE and DROP statements,
 * records the database and starts invalidation tracking on open, and validates the stored schema.
 * It hands that delegate to the configured helper factory. createInvalidationTracker watches
 * favorite_table, and favoriteDao builds one FavoriteDaoImpl on first use and returns it after
 * that.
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

import app.main.core.data.local.FavoriteDao;
import app.main.core.data.local.FavoriteDaoImpl;

@SuppressWarnings("unchecked")
public final class FavoriteDatabase_Impl extends FavoriteDatabase {

	/**
	 * Volatile so the lock-free read in favoriteDao never sees a half-published DAO.
	 */
	public volatile FavoriteDao _favoriteDao;

	@Override public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
		// Version 1. FavoriteDatabase's builder enables destructive fallback, so a file at another
		// version without a migration is dropped and recreated rather than migrated.
		final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
			@Override public void createAllTables(final SupportSQLiteDatabase _db) {
				final SupportSQLiteDatabase _db0 = _db;
				// id is TEXT, NOT NULL and the primary key, so each favorite id can appear once.
				_db0.execSQL("CREATE TABLE IF NOT EXISTS `favorite_table` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))");
				_db0.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				// Must stay equal to the identity hash argument passed to RoomOpenHelper, or the
				// next open sees a changed schema.
				_db0.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5c7c2d7a452d3bb01014e46094101768')");
			}

			@Override public void dropAllTables(final SupportSQLiteDatabase _db) {
				final SupportSQLiteDatabase _db0 = _db;
				// Only favorite_table is dropped; room_master_table stays.
				_db0.execSQL("DROP TABLE IF EXISTS `favorite_table`");
				if (FavoriteDatabase_Impl.this.mCallbacks != null) {
					for (int _i = 0, _size = FavoriteDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
						if (FavoriteDatabase_Impl.this.mCallbacks.get(_i) == null) {
							throw null;
						}
					}
				}
			}

			@Override public void onCreate(final SupportSQLiteDatabase _db) {
				if (FavoriteDatabase_Impl.this.mCallbacks != null) {
					for (int _i = 0, _size = FavoriteDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
						if (FavoriteDatabase_Impl.this.mCallbacks.get(_i) == null) {
							throw null;
						}
					}
				}
			}

			@Override public void onOpen(final SupportSQLiteDatabase _db) {
				// Stores the database and starts tracking before user callbacks' onOpen, so those
				// callbacks find it ready.
				FavoriteDatabase_Impl.this.mDatabase = _db;
				FavoriteDatabase_Impl.this.internalInitInvalidationTracker(_db);
				final List<RoomDatabase.Callback> callbacks = FavoriteDatabase_Impl.this.mCallbacks;
				if (callbacks != null) {
					for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
						FavoriteDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
					}
				}
			}

			@Override public void onPostMigrate(final SupportSQLiteDatabase _db) {
			}

			@Override public void onPreMigrate(final SupportSQLiteDatabase _db) {
				// Clears FTS sync triggers ahead of any migration step.
				DBUtil.dropFtsSyncTriggers(_db);
			}

			@Override public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
				final HashMap<String, TableInfo.Column> _columnsFavoriteTable = new HashMap<String, TableInfo.Column>(1);
				_columnsFavoriteTable.put("id",
						new TableInfo.Column("id", "TEXT", true, 1, null, 1));
				final HashSet<TableInfo.ForeignKey> _foreignKeysFavoriteTable = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesFavoriteTable = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoFavoriteTable =
						new TableInfo("favorite_table", _columnsFavoriteTable, _foreignKeysFavoriteTable,
								_indicesFavoriteTable);
				final TableInfo _existingFavoriteTable =
						TableInfo.read(_db, "favorite_table");
				// A differing table yields a false result carrying both descriptions, which stops
				// Room from opening the database.
				if (! _infoFavoriteTable.equals(_existingFavoriteTable)) {
					return new RoomOpenHelper.ValidationResult(false, "favorite_table(vellavio.belsatra.com.data.db.Favorite).\n"
							+ " Expected:\n" + _infoFavoriteTable + "\n"
							+ " Found:\n" + _existingFavoriteTable);
				}
				return new RoomOpenHelper.ValidationResult(true, null);
			}
		}, "5c7c2d7a452d3bb01014e46094101768", "576b1d541befa6cc195dc0e1e611ddcd");
		final Context context = config.context;
		final String name = config.name;
		if (context == null) {
			// Fails early when the configuration has no context, since the helper configuration
			// cannot be built without one.
			throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
		}
		final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(_openCallback).build();
		final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
		return _helper;
	}

	@Override public InvalidationTracker createInvalidationTracker() {
		final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
		final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
		// Registers favorite_table as the only observed table; there are no shadow tables or
		// views.
		return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "favorite_table");
	}

	@Override public FavoriteDao favoriteDao() {
		// Returns the cached DAO without locking; the second null check inside the lock makes sure
		// only one instance is built.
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

	@Override public void clearAllTables() {
		// Hands the single table name to ClearTables for wiping.
		ClearTables.clear(this, "favorite_table");
	}
}
