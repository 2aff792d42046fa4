/*
 * Sets up Room storage for one table, search_table, whose only column is a non-null TEXT id that
 * serves as its primary key. createOpenHelper wraps a version-1 schema delegate in a
 * RoomOpenHelper and hands it to the configured helper factory. The delegate creates the table and
 * checks the stored schema against the expected one. On open, it records the database handle and
 * starts invalidation tracking before the registered callbacks run. The DAO is built lazily once
 * and then shared by every caller.
 */
package vellavio.belsatra.com.data.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import app.main.core.data.local.SearchDao;
import app.main.core.data.local.SearchDao_Impl;
import androidx.room.RoomDatabase;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implementation of a search db
 */
public final class SearchDatabase_Impl extends SearchDatabase {
  /**
   * To store the Search Dao
   */
  public volatile SearchDao _searchDao;

  /**
   * Throws IllegalArgumentException when the configuration has no context; the delegate is already
   * built by then, but no helper is created. The configuration name is passed through unchanged.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The first hash after the delegate equals the identity hash written into room_master_table in
    // createAllTables, and Room compares the two to detect a schema change.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search_table` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single row in room_master_table however
        // often this runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a261078e77dd2b79e5363bf459347b67')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `search_table`");
        if (getCallbacks(SearchDatabase_Impl.this) != null) {
          for (int _i = 0, _size = getCallbackList(SearchDatabase_Impl.this).size(); _i < _size; _i++) {
            // a null callback fails here with a NullPointerException
            if (getCallbacks(SearchDatabase_Impl.this).get(_i) == null) {
              throw null;
            }
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (getCallbackList(SearchDatabase_Impl.this) != null) {
          for (int _i = 0, _size = getCallbackList(SearchDatabase_Impl.this).size(); _i < _size; _i++) {
            // a null callback fails here with a NullPointerException
            if (getCallbacks(SearchDatabase_Impl.this).get(_i) == null) {
              throw null;
            }
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and the tracker initialised before any callback's onOpen, so the
        // callbacks run against a database the tracker already covers.
        SearchDatabase_Impl.this.mDatabase = _db;
        SearchDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (SearchDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = SearchDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            SearchDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsSearch = new HashMap<String, TableInfo.Column>(1);
        // The expected id column is TEXT, not null, the first and only primary-key column, and has
        // no default value.
        _columnsSearch.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearch = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearch = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearch = new TableInfo("search_table", _columnsSearch, _foreignKeysSearch, _indicesSearch);
        final TableInfo _existingSearch = TableInfo.read(_db, "search_table");
        // Any difference from the table read back, including a missing table or an extra column,
        // yields an invalid result whose message prints the expected and found layouts. Only an
        // exact match returns valid with no message.
        if (! _infoSearch.equals(_existingSearch)) {
          return new RoomOpenHelper.ValidationResult(false, "search_table(vellavio.belsatra.com.data.db.Search).\n"
                  + " Expected:\n" + _infoSearch + "\n"
                  + " Found:\n" + _existingSearch);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a261078e77dd2b79e5363bf459347b67", "9723bec1f6bbab00f5e3574477d27672");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Both accessors return the same mCallbacks list, which the callers check for null before
   * looping over it.
   */
  public static List getCallbacks(SearchDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbackList(SearchDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // With no shadow tables or views, only search_table is watched for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "search_table");
  }

  @Override
  public SearchDao searchDao() {
    // Double-checked lazy creation: the volatile field lets later calls skip the lock. The second
    // null check under the lock keeps two racing threads from each building a SearchDao_Impl, so
    // every caller gets the same instance.
    if (_searchDao != null) {
      return _searchDao;
    } else {
      synchronized(this) {
        if(_searchDao == null) {
          _searchDao = new SearchDao_Impl(this);
        }
        return _searchDao;
      }
    }
  }

  @Override public void clearAllTables() {
    // Passes this database and search_table, as the only table name, to ClearTables.
    ClearTables.clear(this, "search_table");
  }
}
