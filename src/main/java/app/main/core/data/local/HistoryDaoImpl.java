/*
 * Room DAO for the wallpaper history table, built on Room's insertion and shared-statement
 * helpers. Each write runs as one statement in its own transaction. getAll returns LiveData that
 * Room's invalidation tracker reruns whenever wallpaper_table changes, so inserts and deletes made
 * here reach observers with no further calls. The two delete statements are compiled once and
 * shared: each call borrows one and hands it back.
 */
package app.main.core.data.local;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import vellavio.belsatra.com.data.local.Wallpaper;

public final class HistoryDaoImpl implements HistoryDao {
	public final RoomDatabase database;
	private final EntityInsertionAdapter<Wallpaper> insertionAdapter;
	public final SharedSQLiteStatement deleteExpiredStatement;
	public final SharedSQLiteStatement deleteAllStatement;

	public HistoryDaoImpl(RoomDatabase database) {
		this.database = database;
		this.insertionAdapter = new EntityInsertionAdapter<Wallpaper>(database) {
			@Override public String createQuery() {
				return "INSERT OR REPLACE INTO `wallpaper_table` (`id`,`user_name`,`thumbnail`,`date`) VALUES (?,?,?,?)";
			}

			// Values are bound by position in the query's column order; bindString takes no null,
			// so id, user_name and thumbnail must all be set.
			@Override public void bind(SupportSQLiteStatement stmt, Wallpaper value) {
				stmt.bindString(1, value.id);
				stmt.bindString(2, value.user_name);
				stmt.bindString(3, value.thumbnail);
				stmt.bindLong(4, value.date);
			}
		};
		this.deleteExpiredStatement = new SharedSQLiteStatement(database) {
			@Override public String createQuery() {
				return "DELETE FROM wallpaper_table WHERE ? - date > ?";
			}
		};
		this.deleteAllStatement = new SharedSQLiteStatement(database) {
			@Override public String createQuery() {
				return "DELETE FROM wallpaper_table";
			}
		};
	}

	@Override public void insert(Wallpaper wallpaper) {
		database.assertNotSuspendingTransaction();
		database.beginTransaction();
		try {
			insertionAdapter.insert(wallpaper);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	@Override public LiveData<List<Wallpaper>> getAll() {
		// The query is built once, and every rerun of the LiveData computation reuses it.
		final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM wallpaper_table ORDER BY date", 0);
		return database.getInvalidationTracker().createLiveData(new String[]{"wallpaper_table"}, false, () -> {
			final Cursor cursor = DBUtil.query(database, query, false, null);
			try {
				final List<Wallpaper> result = new ArrayList<>(cursor.getCount());
				while (cursor.moveToNext()) {
					// Columns are read by index, so SELECT * must return id, user_name, thumbnail
					// and date in that order, the same order the insert lists them.
					result.add(new Wallpaper(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3)));
				}
				return result;
			} finally {
				cursor.close();
			}
		});
	}

	@Override public void deleteExpired(long now, long expiryDuration) {
		final SupportSQLiteStatement statement = deleteExpiredStatement.acquire();
		// Example: with now 10000 and expiry 3000, rows dated before 7000 are deleted; a row at
		// exactly 7000 stays, because 3000 is not greater than 3000.
		statement.bindLong(1, now);
		statement.bindLong(2, expiryDuration);
		execute(deleteExpiredStatement, statement);
	}

	@Override public void deleteAll() {
		execute(deleteAllStatement, deleteAllStatement.acquire());
	}

	private void execute(SharedSQLiteStatement shared, SupportSQLiteStatement statement) {
		database.assertNotSuspendingTransaction();
		database.beginTransaction();
		try {
			statement.executeUpdateDelete();
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
			// The statement is handed back in finally, so the shared statement can be reused even
			// when the update throws.
			shared.release(statement);
		}
	}
}
