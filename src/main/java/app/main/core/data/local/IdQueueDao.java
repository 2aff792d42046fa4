/*
 * Subclasses supply only idOf and entry. Every statement binds idOf's result as its one parameter,
 * and getAll rebuilds entries from the id column alone through entry, so only an entry's id passes
 * through this class. Each write runs in its own transaction, and every query is built from the
 * table name given at construction.
 */
package app.main.core.data.local;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * The body shared by the DAOs of the one-column id tables (collection, favorite and search
 * queues). getAll keeps insertion order, save ignores an id already queued, insert replaces
 * the row, which moves that id to the end of the queue, and delete takes an id off the queue.
 */
abstract class IdQueueDao<T> {
	private final RoomDatabase database;
	private final String table;
	private final EntityInsertionAdapter<T> saveAdapter;
	private final EntityInsertionAdapter<T> insertAdapter;
	private final EntityDeletionOrUpdateAdapter<T> deleteAdapter;

	IdQueueDao(final RoomDatabase database, final String table) {
		this.database = database;
		this.table = table;
		// database and table must already be assigned here, because insertion reads both fields,
		// and it passes database to each adapter at once.
		this.saveAdapter = insertion("INSERT OR IGNORE");
		this.insertAdapter = insertion("INSERT OR REPLACE");
		this.deleteAdapter = new EntityDeletionOrUpdateAdapter<T>(database) {
			@Override public String createQuery() {
				// Rows are deleted by id alone, whatever else the entry holds.
				return "DELETE FROM `" + table + "` WHERE `id` = ?";
			}

			@Override public void bind(SupportSQLiteStatement stmt, T value) {
				stmt.bindString(1, idOf(value));
			}
		};
	}

	abstract String idOf(T entry);

	abstract T entry(String id);

	private EntityInsertionAdapter<T> insertion(final String verb) {
		return new EntityInsertionAdapter<T>(database) {
			@Override public String createQuery() {
				return verb + " INTO `" + table + "` (`id`) VALUES (?)";
			}

			@Override public void bind(SupportSQLiteStatement stmt, T value) {
				stmt.bindString(1, idOf(value));
			}
		};
	}

	public List<T> getAll() {
		// Example: ids saved as a, b, c come back as a, b, c; after insert(a) they come back as b,
		// c, a.
		final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `id` FROM `" + table + "` ORDER BY rowid", 0);
		database.assertNotSuspendingTransaction();
		final Cursor cursor = DBUtil.query(database, query, false, null);
		try {
			final List<T> result = new ArrayList<>(cursor.getCount());
			while (cursor.moveToNext()) {
				result.add(entry(cursor.getString(0)));
			}
			return result;
		} finally {
			cursor.close();
			// The query is released back to Room's pool after the cursor closes, also when reading
			// fails.
			query.release();
		}
	}

	public void save(T entry) {
		write(saveAdapter, entry);
	}

	public void insert(T entry) {
		write(insertAdapter, entry);
	}

	public void delete(T entry) {
		database.assertNotSuspendingTransaction();
		database.beginTransaction();
		try {
			deleteAdapter.handle(entry);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * The transaction always ends in finally; if the insert throws before
	 * setTransactionSuccessful, the write is rolled back.
	 */
	private void write(EntityInsertionAdapter<T> adapter, T entry) {
		database.assertNotSuspendingTransaction();
		database.beginTransaction();
		try {
			adapter.insert(entry);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}
}
