/*
 * Empties one table of a Room database inside a transaction, then checkpoints the write-ahead log
 * and vacuums to give the freed space back.
 */
package vellavio.belsatra.com.data.db;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

/** The body of clearAllTables() that Room writes for a database of one table. */
final class ClearTables {
	private ClearTables() {
	}

	static void clear(final RoomDatabase database, final String table) {
		database.assertNotMainThread();
		final SupportSQLiteDatabase _db = database.getOpenHelper().getWritableDatabase();
		try {
			database.beginTransaction();
			_db.execSQL("DELETE FROM `" + table + "`");
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
			_db.query("PRAGMA wal_checkpoint(FULL)").close();
			// VACUUM cannot run inside a transaction, so it is skipped while an outer one is still
			// open.
			if (!_db.inTransaction()) {
				_db.execSQL("VACUUM");
			}
		}
	}
}
