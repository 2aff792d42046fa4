package vellavio.belsatra.com.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import e.b.k.i_2;
import e.q.b0;
import e.q.c0;
import e.q.e0;
import e.q.f0;
import e.q.z;
import e.v.p_2;
import e.x.a.f.f_2;

import g.d.c.q.h_2;

import java.util.ArrayList;
import java.util.List;

import l.p.b.e_2;

import app.main.core.res.ViewIds;
import app.main.core.adapter.WallpaperAdapter;
import app.main.core.data.local.HistoryDao;
import app.main.core.data.local.HistoryDaoImpl;
import app.main.core.data.local.Wallpaper;
import app.main.core.data.repository.WallpaperRepository;
import app.main.core.viewmodel.WallpaperHistoryViewModel;

import vellavio.belsatra.com.R;

/**
 * Lists the wallpaper history and lets the user open one in the detail screen or clear the whole
 * history from the menu.
 */
public final class WallpaperHistoryActivity extends i_2 implements WallpaperAdapter.OnWallpaperClickListener {
	public RecyclerView recyclerView;
	public WallpaperAdapter adapter;
	public WallpaperHistoryViewModel viewModel;

	@Override public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		h_2.e(this, h_2.O(this));
		setContentView(R.layout.activity_wallpaper_history);

		L((Toolbar) findViewById(ViewIds.toolbar_wallpaper_history));
		e.b.k.a actionBar = H();
		e_2.c(actionBar);
		actionBar.n(true);

		actionBar = H();
		e_2.c(actionBar);
		actionBar.m(true);

		actionBar = H();
		e_2.c(actionBar);
		actionBar.r(R.string.auto_wallpaper_history);

		this.recyclerView = findViewById(R.id.recycler_view_wallpaper_history);

		this.adapter = new WallpaperAdapter(new ArrayList<Wallpaper>(), this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(1, false);
		layoutManager.C1(true);
		layoutManager.D1(true);

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);

		// Take the view model from the store, or create it with the default factory if it is missing
		final f0 store = n();
		final b0 factory = x();
		final String canonicalName = WallpaperHistoryViewModel.class.getCanonicalName();
		// Local and anonymous classes have no canonical name, so no store key could be built for
		// them.
		if (canonicalName == null) {
			throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
		}
		final String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
		z model = store.a.get(key);
		if (WallpaperHistoryViewModel.class.isInstance(model)) {
			if (factory instanceof e0) {
				((e0) factory).b(model);
			}
		} else {
			model = factory instanceof c0
					? ((c0) factory).c(key, WallpaperHistoryViewModel.class)
					: factory.a(WallpaperHistoryViewModel.class);
			// A model of the wrong type under the same key is swapped out, and the old one is told
			// to clear.
			final z previous = store.a.put(key, model);
			if (previous != null) {
				previous.a();
			}
		}
		this.viewModel = (WallpaperHistoryViewModel) model;

		e_2.c(viewModel);
		// Each emitted list replaces the adapter's list whole, and the adapter is then notified.
		viewModel.allHistoryWallpapers.d(this, (wallpapers) -> {
			final List wallpaperList = (List) wallpapers;
			e_2.c(adapter);
			e_2.c(wallpaperList);
			e_2.e(wallpaperList, "wallpaperList");
			adapter.wallpaperList = wallpaperList;
			adapter.a_5.b();
		});

		e_2.c(viewModel);
		// Bind the current time and the repository's expiry duration and run the expiry statement
		final WallpaperRepository repository = viewModel.repository;
		final HistoryDao historyDao = repository.database.historyDao();
		final long currentTimeMillis = System.currentTimeMillis();
		final long expiryDuration = repository.expiryDuration;
		final HistoryDaoImpl historyDaoImpl = (HistoryDaoImpl) historyDao;
		historyDaoImpl.database.b();
		final f_2 statement = historyDaoImpl.deleteExpiredStatement.a();
		// Parameter 1 is the current time and parameter 2 is the expiry duration, both in
		// milliseconds, and they must match the statement's placeholders in that order.
		statement.e.bindLong(1, currentTimeMillis);
		statement.e.bindLong(2, expiryDuration);
		historyDaoImpl.database.c();
		try {
			// The statement runs inside a transaction, which is only marked successful if it does
			// not throw.
			statement.a();
			historyDaoImpl.database.l();
		} finally {
			historyDaoImpl.database.g();
			final p_2 deleteExpiredStatement = historyDaoImpl.deleteExpiredStatement;
			// The shared statement is handed back only if it is the cached one, so that the next
			// caller can reuse it.
			if (statement == deleteExpiredStatement.c) {
				deleteExpiredStatement.a.set(false);
			}
		}
	}

	@Override public boolean onOptionsItemSelected(final MenuItem item) {
		e_2.e(item, "item");
		switch (item.getItemId()) {
			case android.R.id.home:
				j.a();
				break;
			case R.id.remove_all_items:
				removeAllItemsFromHistory();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.wallpaper_history, menu);
		return true;
	}

	/**
	 * Deletes every history row in a single transaction on the calling thread.
	 */
	private void removeAllItemsFromHistory() {
		e_2.c(viewModel);
		final HistoryDaoImpl historyDaoImpl = (HistoryDaoImpl) viewModel.repository.database.historyDao();
		historyDaoImpl.database.b();
		final f_2 statement = historyDaoImpl.deleteAllStatement.a();
		historyDaoImpl.database.c();
		try {
			statement.a();
			historyDaoImpl.database.l();
		} catch (Throwable throwable) {
			historyDaoImpl.database.g();
			historyDaoImpl.deleteAllStatement.c(statement);
			throw throwable;
		}
		historyDaoImpl.database.g();
		final p_2 deleteAllStatement = historyDaoImpl.deleteAllStatement;
		if (statement == deleteAllStatement.c) {
			deleteAllStatement.a.set(false);
		}
	}

	@Override public void onWallpaperClick(final Wallpaper wallpaper) {
		e_2.e(wallpaper, "wallpaper");
		final Intent intent = new Intent(getApplicationContext(), DetailActivity.class);
		// The detail screen reads the wallpaper id under this key.
		intent.putExtra("DETAIL_ACTIVITY_PHOTO_ID_KEY", wallpaper.id);
		startActivity(intent);
	}
}
