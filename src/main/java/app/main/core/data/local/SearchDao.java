/*
 * Room DAO for the search queue: ids come back in the order they were first saved, saving an id
 * again changes nothing, and delete takes the entry's id out.
 */
package app.main.core.data.local;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import vellavio.belsatra.com.data.local.SearchEntry;

/** The search_table queue of photo ids. */
@Dao
public interface SearchDao {
	@Query("SELECT * FROM search_table ORDER BY rowid")
	List<SearchEntry> getAll();

	@Insert(onConflict = OnConflictStrategy.IGNORE)
	void save(SearchEntry entry);

	@Delete
	void delete(SearchEntry entry);
}
