/*
 * Provides Room storage for wallpaper_table, where each row is keyed by a TEXT id and also records
 * a user_name string, a thumbnail string and an INTEGER date, all non-null. createOpenHelper
 * builds a version-1 RoomOpenHelper around a delegate that creates the table and validates the
 * stored layout. On open, the delegate saves the database handle into the base class and
 * initialises invalidation tracking ahead of the registered callbacks. getWallpaperDao lazily
 * builds a single HistoryDaoImpl bound to this database, and clearAllTables names wallpaper_table
 * as its only table.
 */
package vellavio.belsatra.com.data.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import app.main.core.data.local.HistoryDao;
import app.main.core.data.local.HistoryDaoImpl;
import androidx.room.RoomDatabase;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class WallpaperDatabase_Impl extends WallpaperDatabase {
  public volatile HistoryDao _wallpaperDao;

  /**
   * Requires configuration.context to be non-null, or else throws IllegalArgumentException. The
   * name and the open callback are packed into a SupportSQLiteOpenHelper configuration, and the
   * helper comes from the configuration's factory, so no database is opened by this method itself.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS leaves an already present wallpaper_table and its rows untouched.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `wallpaper_table` (`id` TEXT NOT NULL, `user_name` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `date` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash that matches the first hash passed to RoomOpenHelper below;
        // replacing the row with id 42 keeps only one entry.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e567498970e8125a5e6d223bcd6797e8')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only wallpaper_table; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `wallpaper_table`");
        if (getCallbacks(WallpaperDatabase_Impl.this) != null) {
          for (int _i = 0, _size = getCallbackList(WallpaperDatabase_Impl.this).size(); _i < _size; _i++) {
            // a null callback fails here with a NullPointerException
            if (getCallbacks(WallpaperDatabase_Impl.this).get(_i) == null) {
              throw null;
            }
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (getCallbackList(WallpaperDatabase_Impl.this) != null) {
          for (int _i = 0, _size = getCallbackList(WallpaperDatabase_Impl.this).size(); _i < _size; _i++) {
            // a null callback fails here with a NullPointerException
            if (getCallbacks(WallpaperDatabase_Impl.this).get(_i) == null) {
              throw null;
            }
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        WallpaperDatabase_Impl.this.mDatabase = _db;
        // This must come after mDatabase is stored and before the callback loop, so the tracker is
        // ready before any callback's onOpen receives the database.
        WallpaperDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (WallpaperDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = WallpaperDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            WallpaperDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Called before migrations run; this schema declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsWallpaper = new HashMap<String, TableInfo.Column>(4);
        // All four columns are expected to be not null with no defaults. Only id has primary-key
        // position 1 and the others 0, so a table keyed on a different column, or one allowing
        // nulls, fails validation.
        _columnsWallpaper.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsWallpaper.put("user_name", new TableInfo.Column("user_name", "TEXT", true, 0, null, 1));
        _columnsWallpaper.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0, null, 1));
        _columnsWallpaper.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWallpaper = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWallpaper = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWallpaper = new TableInfo("wallpaper_table", _columnsWallpaper, _foreignKeysWallpaper, _indicesWallpaper);
        final TableInfo _existingWallpaper = TableInfo.read(_db, "wallpaper_table");
        // A mismatch returns an invalid result naming the table and printing both layouts; foreign
        // keys and indices are expected to be empty sets.
        if (! _infoWallpaper.equals(_existingWallpaper)) {
          return new RoomOpenHelper.ValidationResult(false, "wallpaper_table(vellavio.belsatra.com.data.db.Wallpaper).\n"
                  + " Expected:\n" + _infoWallpaper + "\n"
                  + " Found:\n" + _existingWallpaper);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e567498970e8125a5e6d223bcd6797e8", "be650dbcfa60ed9632f563498c716a09");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  public static List getCallbacks(WallpaperDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbackList(WallpaperDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Empty shadow-table and view maps leave wallpaper_table as the single observed table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "wallpaper_table");
  }

  @Override
  public HistoryDao getWallpaperDao() {
    // The unlocked read of the volatile field serves the common case after the first call. The
    // locked recheck ensures only one HistoryDaoImpl is ever assigned, even if several threads
    // arrive together.
    if (_wallpaperDao != null) {
      return _wallpaperDao;
    } else {
      synchronized(this) {
        if(_wallpaperDao == null) {
          _wallpaperDao = new HistoryDaoImpl(this);
        }
        return _wallpaperDao;
      }
    }
  }

  @Override public void clearAllTables() {
    // Hands this database and the single table name wallpaper_table to ClearTables.
    ClearTables.clear(this, "wallpaper_table");
  }
}
