package app.main.core.res;

import vellavio.belsatra.com.R;

/** View ids of the wallpaper history screen. */
public final class ViewIds {
	public static final int toolbar_wallpaper_history = R.id.toolbar_wallpaper_history;

	private ViewIds() {
	}
}
