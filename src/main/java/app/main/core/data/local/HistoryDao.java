package app.main.core.data.local;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import vellavio.belsatra.com.data.local.Wallpaper;

/** The auto wallpaper's history (wallpaper_table). */
@Dao
public interface HistoryDao {
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	void insert(Wallpaper wallpaper);

	/** Oldest first; the history list shows it reversed, newest on top. */
	@Query("SELECT * FROM wallpaper_table ORDER BY date")
	LiveData<List<Wallpaper>> getAll();

	/** Drops the rows set more than expiryDuration milliseconds before now. */
	@Query("DELETE FROM wallpaper_table WHERE ? - date > ?")
	void deleteExpired(long now, long expiryDuration);

	@Query("DELETE FROM wallpaper_table")
	void deleteAll();
}
