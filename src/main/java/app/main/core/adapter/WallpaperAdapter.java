/*
 * Binds the wallpaper history to RecyclerView rows. Each row shows a thumbnail, the author name
 * and the row's date in the device's date format, and a tap passes that row's Wallpaper to the
 * listener.
 */
package app.main.core.adapter;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import vellavio.belsatra.com.R;
import vellavio.belsatra.com.data.local.Wallpaper;
import vellavio.belsatra.com.helpers.ImageLoader;

/** Rows of the wallpaper history: thumbnail, author and date; a tap opens the photo. */
public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.ViewHolder> {
	public interface OnWallpaperClickListener {
		void onWallpaperClick(Wallpaper wallpaper);
	}

	/**
	 * Read on every count and bind, but the adapter sends no change notice itself, so whoever
	 * replaces or edits the list must notify the adapter.
	 */
	public List<Wallpaper> wallpaperList;
	private final OnWallpaperClickListener listener;

	public WallpaperAdapter(List<Wallpaper> wallpaperList, OnWallpaperClickListener listener) {
		this.wallpaperList = wallpaperList;
		this.listener = listener;
	}

	@NonNull @Override public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_wallpaper_history, parent, false));
	}

	@Override public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		final Wallpaper wallpaper = wallpaperList.get(position);
		final View view = holder.itemView;
		ImageLoader.loadImage(holder.thumbnail, wallpaper.thumbnail, null, view.getContext());
		holder.author.setText(wallpaper.user_name);
		// date is a millisecond time, formatted as a date by the user's locale and settings.
		holder.date.setText(DateFormat.getDateFormat(view.getContext()).format(wallpaper.date));
		// The lambda captures this row's Wallpaper, and each bind sets a new listener, so a
		// recycled holder never reports the row it showed before.
		view.setOnClickListener(v -> listener.onWallpaperClick(wallpaper));
	}

	@Override public int getItemCount() {
		return wallpaperList.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		final ImageView thumbnail;
		final TextView author;
		final TextView date;

		ViewHolder(View view) {
			super(view);
			thumbnail = view.findViewById(R.id.wallpaper_history_thumbnail);
			author = view.findViewById(R.id.wallpaper_history_author);
			date = view.findViewById(R.id.wallpaper_history_date);
		}
	}
}
