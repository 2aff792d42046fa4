/*
 * Backs FavoriteDao with the shared IdQueueDao body on favorite_table, turning each FavoriteEntry
 * into its photo id and back.
 */
package app.main.core.data.local;

import androidx.room.RoomDatabase;

import vellavio.belsatra.com.data.local.FavoriteEntry;

public final class FavoriteDaoImpl extends IdQueueDao<FavoriteEntry> implements FavoriteDao {
	public FavoriteDaoImpl(RoomDatabase database) {
		super(database, "favorite_table");
	}

	@Override String idOf(FavoriteEntry entry) {
		return entry.getPhotoId();
	}

	@Override FavoriteEntry entry(String id) {
		return new FavoriteEntry(id);
	}
}
