package vellavio.belsatra.com.data.db;

import android.content.Context;

import e.v.i_2;
import e.v.l_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Room-style implementation of WallpaperDatabase; the structure mirrors the search database with a
 * different table and hashes.
 */
public final class WallpaperDatabase_Impl extends WallpaperDatabase {
  public volatile HistoryDao _wallpaperDao;

  @Override
  public e.x.a.c_2 f(e.v.c_2 configuration) {
    // Schema version 1; the identity hash inserted on create must equal the first hash argument
    // after this callback, or opening fails.
    final l_2 _openCallback = new l_2(configuration, new l_2.a(1) {
      @Override
      public void a(e.x.a.b _db) {
        ((e.x.a.f.a) _db).e.execSQL("CREATE TABLE IF NOT EXISTS `wallpaper_table` (`id` TEXT NOT NULL, `user_name` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `date` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        ((e.x.a.f.a) _db).e.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        ((e.x.a.f.a) _db).e.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e567498970e8125a5e6d223bcd6797e8')");
      }

      // Drops wallpaper_table for a destructive rebuild, then walks the callbacks, throwing a
      // NullPointerException at the first null entry.
      @Override
      public void b(e.x.a.b _db) {
        ((e.x.a.f.a) _db).e.execSQL("DROP TABLE IF EXISTS `wallpaper_table`");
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
      public void c(e.x.a.b _db) {
        if (getCallbackList(WallpaperDatabase_Impl.this) != null) {
          for (int _i = 0, _size = getCallbackList(WallpaperDatabase_Impl.this).size(); _i < _size; _i++) {
            // a null callback fails here with a NullPointerException
            if (getCallbacks(WallpaperDatabase_Impl.this).get(_i) == null) {
              throw null;
            }
          }
        }
      }

      // Assigns the database handle first so i(_db) and each callback in h, run in order, operate
      // on the opened instance.
      @Override
      public void d(e.x.a.b _db) {
        WallpaperDatabase_Impl.this.a_5 = _db;
        WallpaperDatabase_Impl.this.i(_db);
        if (WallpaperDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = WallpaperDatabase_Impl.this.h.size(); _i < _size; _i++) {
            WallpaperDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void e(e.x.a.b _db) {
      }

      @Override
      public void f(e.x.a.b _db) {
        e.v.t.b.a(_db);
      }

      // Expected shape is four NOT NULL columns: "id" TEXT as the only primary key (position 1),
      // "user_name" and "thumbnail" TEXT, and "date" INTEGER, with no foreign keys or indices. Any
      // mismatch, such as a nullable column, yields false and an expected-versus-found message.
      @Override
      public l_2.b g(e.x.a.b _db) {
        final HashMap<String, e.v.t.c_2.a> _columnsWallpaper = new HashMap<String, e.v.t.c_2.a>(4);
        _columnsWallpaper.put("id", new e.v.t.c_2.a("id", "TEXT", true, 1, null, 1));
        _columnsWallpaper.put("user_name", new e.v.t.c_2.a("user_name", "TEXT", true, 0, null, 1));
        _columnsWallpaper.put("thumbnail", new e.v.t.c_2.a("thumbnail", "TEXT", true, 0, null, 1));
        _columnsWallpaper.put("date", new e.v.t.c_2.a("date", "INTEGER", true, 0, null, 1));
        final HashSet<e.v.t.c_2.b> _foreignKeysWallpaper = new HashSet<e.v.t.c_2.b>(0);
        final HashSet<e.v.t.c_2.d_2> _indicesWallpaper = new HashSet<e.v.t.c_2.d_2>(0);
        final e.v.t.c_2 _infoWallpaper = new e.v.t.c_2("wallpaper_table", _columnsWallpaper, _foreignKeysWallpaper, _indicesWallpaper);
        final e.v.t.c_2 _existingWallpaper = e.v.t.c_2.a(_db, "wallpaper_table");
        if (! _infoWallpaper.equals(_existingWallpaper)) {
          return new l_2.b(false, "wallpaper_table(vellavio.belsatra.com.data.db.Wallpaper).\n"
                  + " Expected:\n" + _infoWallpaper + "\n"
                  + " Found:\n" + _existingWallpaper);
        }
        return new l_2.b(true, null);
      }
    }, "e567498970e8125a5e6d223bcd6797e8", "be650dbcfa60ed9632f563498c716a09");
    // Opening fails fast with IllegalArgumentException when no context was configured.
    final Context _context = configuration.b;
    final String _name = configuration.c;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final e.x.a.c_2.b _sqliteConfig = new e.x.a.c_2.b(_context, _name, _openCallback, false);
    final e.x.a.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  public static List getCallbacks(WallpaperDatabase_Impl impl) {
    return impl.h;
  }

  public static List getCallbackList(WallpaperDatabase_Impl impl) {
    return impl.h;
  }

  /**
   * Only wallpaper_table is observed for invalidation; the shadow-table and view maps are empty.
   */
  @Override
  public i_2 e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new i_2(this, _shadowTablesMap, _viewTables, "wallpaper_table");
  }

  /**
   * Returns one shared HistoryDao; the volatile read avoids locking after the first call, and the
   * recheck under the lock keeps creation to a single instance.
   */
  @Override
  public HistoryDao getWallpaperDao() {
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
}
