/*
 * Backs CollectionDao with the shared IdQueueDao body on collection_table, turning each
 * CollectionEntry into its photo id and back.
 */
package app.main.core.data.local;

import androidx.room.RoomDatabase;

import vellavio.belsatra.com.data.local.CollectionEntry;

public final class CollectionDaoImpl extends IdQueueDao<CollectionEntry> implements CollectionDao {
	public CollectionDaoImpl(RoomDatabase database) {
		super(database, "collection_table");
	}

	@Override String idOf(CollectionEntry entry) {
		return entry.getPhotoId();
	}

	@Override CollectionEntry entry(String id) {
		return new CollectionEntry(id);
	}
}
