package vellavio.belsatra.com.data.db;

import android.content.Context;

import e.v.i_2;
import e.v.l_2;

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
   * Builds the open helper for this database; the schema version passed to the open callback is 1,
   * and the two trailing hash strings identify the expected schema.
   */
  @Override
  public e.x.a.c_2 f(e.v.c_2 configuration) {
    // The first hash is written into room_master_table on create; it must match the identity hash
    // given below or opening is refused.
    final l_2 _openCallback = new l_2(configuration, new l_2.a(1) {
      @Override
      public void a(e.x.a.b _db) {
        ((e.x.a.f.a) _db).e.execSQL("CREATE TABLE IF NOT EXISTS `search_table` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        ((e.x.a.f.a) _db).e.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        ((e.x.a.f.a) _db).e.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a261078e77dd2b79e5363bf459347b67')");
      }

      @Override
      public void b(e.x.a.b _db) {
        ((e.x.a.f.a) _db).e.execSQL("DROP TABLE IF EXISTS `search_table`");
        // The destructive drop only checks each registered callback for null; a null entry throws
        // a NullPointerException rather than being skipped.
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
      public void c(e.x.a.b _db) {
        if (getCallbackList(SearchDatabase_Impl.this) != null) {
          for (int _i = 0, _size = getCallbackList(SearchDatabase_Impl.this).size(); _i < _size; _i++) {
            // a null callback fails here with a NullPointerException
            if (getCallbacks(SearchDatabase_Impl.this).get(_i) == null) {
              throw null;
            }
          }
        }
      }

      // Stores the opened database before i(_db) runs, so that work done during open sees the live
      // handle; registered callbacks then run in list order.
      @Override
      public void d(e.x.a.b _db) {
        SearchDatabase_Impl.this.a_5 = _db;
        SearchDatabase_Impl.this.i(_db);
        if (SearchDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = SearchDatabase_Impl.this.h.size(); _i < _size; _i++) {
            SearchDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void e(e.x.a.b _db) {
      }

      // Runs after any migration and before validation below.
      @Override
      public void f(e.x.a.b _db) {
        e.v.t.b.a(_db);
      }

      // Checks that search_table on disk has exactly one column, a non-null TEXT primary key "id",
      // with no foreign keys or indices; any difference returns false with both shapes in the
      // message.
      @Override
      public l_2.b g(e.x.a.b _db) {
        final HashMap<String, e.v.t.c_2.a> _columnsSearch = new HashMap<String, e.v.t.c_2.a>(1);
        _columnsSearch.put("id", new e.v.t.c_2.a("id", "TEXT", true, 1, null, 1));
        final HashSet<e.v.t.c_2.b> _foreignKeysSearch = new HashSet<e.v.t.c_2.b>(0);
        final HashSet<e.v.t.c_2.d_2> _indicesSearch = new HashSet<e.v.t.c_2.d_2>(0);
        final e.v.t.c_2 _infoSearch = new e.v.t.c_2("search_table", _columnsSearch, _foreignKeysSearch, _indicesSearch);
        final e.v.t.c_2 _existingSearch = e.v.t.c_2.a(_db, "search_table");
        if (! _infoSearch.equals(_existingSearch)) {
          return new l_2.b(false, "search_table(vellavio.belsatra.com.data.db.Search).\n"
                  + " Expected:\n" + _infoSearch + "\n"
                  + " Found:\n" + _existingSearch);
        }
        return new l_2.b(true, null);
      }
    }, "a261078e77dd2b79e5363bf459347b67", "9723bec1f6bbab00f5e3574477d27672");
    // The context must be non-null before the platform helper is built; a null name is passed
    // through unchanged.
    final Context _context = configuration.b;
    final String _name = configuration.c;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final e.x.a.c_2.b _sqliteConfig = new e.x.a.c_2.b(_context, _name, _openCallback, false);
    final e.x.a.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  /**
   * getCallbacks and getCallbackList both return the same field h.
   */
  public static List getCallbacks(SearchDatabase_Impl impl) {
    return impl.h;
  }

  public static List getCallbackList(SearchDatabase_Impl impl) {
    return impl.h;
  }

  /**
   * Tracks invalidation for search_table only, with no shadow tables or views.
   */
  @Override
  public i_2 e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new i_2(this, _shadowTablesMap, _viewTables, "search_table");
  }

  /**
   * Double-checked lazy creation: the volatile field lets the unlocked read skip the lock once
   * set, and the second check under the lock keeps two threads from creating separate DAOs.
   */
  @Override
  public SearchDao searchDao() {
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
}
