/*
 * Room DAO for the collection queue: ids come back in insertion order, saving an id already
 * present changes nothing, and delete removes the entry.
 */
package app.main.core.data.local;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import vellavio.belsatra.com.data.local.CollectionEntry;

/** The collection_table queue of photo ids. */
@Dao
public interface CollectionDao {
	@Query("SELECT * FROM collection_table ORDER BY rowid")
	List<CollectionEntry> getAll();

	@Insert(onConflict = OnConflictStrategy.IGNORE)
	void save(CollectionEntry entry);

	@Delete
	void delete(CollectionEntry entry);
}
