/*
 * Shows wallpaper history in a scrolling list and opens a detail screen when an entry is tapped.
 * onCreate applies the saved theme, sets up the toolbar with up navigation and gives an empty
 * adapter to a reversed vertical list. It then observes the view model's history LiveData, so each
 * emission replaces the adapter's whole list. Last, it asks the history DAO to delete expired
 * entries. The options menu's remove item clears every entry through the same DAO.
 */
package vellavio.belsatra.com.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import vellavio.belsatra.common.extensions.UiExtensions;

import java.util.ArrayList;


import app.main.core.adapter.WallpaperAdapter;
import app.main.core.data.local.HistoryDao;
import vellavio.belsatra.com.data.local.Wallpaper;
import vellavio.belsatra.com.data.repository.WallpaperRepository;
import app.main.core.viewmodel.WallpaperHistoryViewModel;

import vellavio.belsatra.com.R;

public final class WallpaperHistoryActivity extends AppCompatActivity implements WallpaperAdapter.OnWallpaperClickListener {
	public RecyclerView recyclerView;
	public WallpaperAdapter adapter;
	public WallpaperHistoryViewModel viewModel;

	@Override public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView, so the views inflated next are created after the theme call.
		UiExtensions.applyTheme(this, UiExtensions.getThemePreference(this));
		setContentView(R.layout.activity_wallpaper_history);

		setSupportActionBar((Toolbar) findViewById(R.id.toolbar_wallpaper_history));
		androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);

		actionBar.setDisplayHomeAsUpEnabled(true);

		actionBar.setTitle(R.string.auto_wallpaper_history);

		this.recyclerView = findViewById(R.id.recycler_view_wallpaper_history);

		// The list starts empty; the observer below swaps in real data.
		this.adapter = new WallpaperAdapter(new ArrayList<Wallpaper>(), this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
		// Reversed, adapter position 0 sits at the bottom, so a list [A, B, C] reads C, B, A from
		// the top down.
		layoutManager.setReverseLayout(true);
		// With the reversed order, stacking from the end flips the anchor back, so a short list
		// starts at the top of the screen instead of hugging the bottom.
		layoutManager.setStackFromEnd(true);

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);

		// Take the view model from the store, or create it with the default factory if it is missing
		this.viewModel = new ViewModelProvider(this).get(WallpaperHistoryViewModel.class);

		// Bound to this activity's lifecycle, so updates arrive only while it is started and the
		// observer goes away on destroy.
		viewModel.allHistoryWallpapers.observe(this, (wallpapers) -> {
			adapter.wallpaperList = wallpapers;
			// The whole list reference is replaced, so no finer change notification is possible.
			adapter.notifyDataSetChanged();
		});

		// Bind the current time and the repository's expiry duration and run the expiry statement
		final WallpaperRepository repository = viewModel.repository;
		final HistoryDao historyDao = repository.database.getWallpaperDao();
		final long currentTimeMillis = System.currentTimeMillis();
		final long expiryDuration = repository.expiryDuration;
		// Runs on every creation, including recreation after rotation, so expiry is checked again
		// each time.
		historyDao.deleteExpired(currentTimeMillis, expiryDuration);
	}

	@Override public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up navigation goes through the back dispatcher, so it behaves exactly like the
				// back button.
				getOnBackPressedDispatcher().onBackPressed();
				break;
			case R.id.remove_all_items:
				removeAllItemsFromHistory();
				break;
			default:
				// Unhandled items go to the superclass; the two handled cases fall through to
				// return true to consume the event.
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.wallpaper_history, menu);
		return true;
	}

	private void removeAllItemsFromHistory() {
		// Reaches the DAO through the repository's database, the same path used for the expiry
		// cleanup.
		viewModel.repository.database.getWallpaperDao().deleteAll();
	}

	@Override public void onWallpaperClick(final Wallpaper wallpaper) {
		final Intent intent = new Intent(getApplicationContext(), DetailActivity.class);
		// The extra key is a plain literal, so the detail screen must read the same string to find
		// the id.
		intent.putExtra("DETAIL_ACTIVITY_PHOTO_ID_KEY", wallpaper.id);
		startActivity(intent);
	}
}
