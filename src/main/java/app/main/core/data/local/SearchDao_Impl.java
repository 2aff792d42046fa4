/*
 * Backs SearchDao with the shared IdQueueDao body on search_table, turning each SearchEntry into
 * its photo id and back.
 */
package app.main.core.data.local;

import androidx.room.RoomDatabase;

import vellavio.belsatra.com.data.local.SearchEntry;

public final class SearchDao_Impl extends IdQueueDao<SearchEntry> implements SearchDao {
	public SearchDao_Impl(RoomDatabase database) {
		super(database, "search_table");
	}

	@Override String idOf(SearchEntry entry) {
		return entry.getPhotoId();
	}

	@Override SearchEntry entry(String id) {
		return new SearchEntry(id);
	}
}
