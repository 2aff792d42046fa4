/*
 * Room DAO for the favorite queue: save leaves an id already present where it is, while insert
 * replaces that row and so moves the id to the end.
 */
package app.main.core.data.local;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import vellavio.belsatra.com.data.local.FavoriteEntry;

/** The favorite_table queue of photo ids. */
@Dao
public interface FavoriteDao {
	@Query("SELECT * FROM favorite_table ORDER BY rowid")
	List<FavoriteEntry> getAll();

	@Insert(onConflict = OnConflictStrategy.IGNORE)
	void save(FavoriteEntry entry);

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	void insert(FavoriteEntry entry);

	@Delete
	void delete(FavoriteEntry entry);
}
