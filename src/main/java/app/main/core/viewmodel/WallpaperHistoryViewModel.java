/*
 * Builds a WallpaperRepository from the application and takes its database's wallpaper DAO
 * LiveData list once, in the constructor. As a ViewModel field it survives configuration changes,
 * so screens observe it instead of querying again.
 */
package app.main.core.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

import vellavio.belsatra.com.data.local.Wallpaper;
import vellavio.belsatra.com.data.repository.WallpaperRepository;

/** The wallpaper history, oldest first, for the history screen. */
public class WallpaperHistoryViewModel extends AndroidViewModel {
	public final WallpaperRepository repository;
	public final LiveData<List<Wallpaper>> allHistoryWallpapers;

	public WallpaperHistoryViewModel(@NonNull Application application) {
		super(application);
		repository = new WallpaperRepository(application);
		allHistoryWallpapers = repository.database.getWallpaperDao().getAll();
	}
}
