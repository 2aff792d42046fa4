/*
 * Receives the bitmap Glide loads for the detail screen and sets it as wallpaper on the screens
 * chosen by which. The activity's loading state is cleared in every outcome: success, a failed
 * load, or a wallpaper that could not be written.
 */
package app.base.core.ui;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.IOException;

import vellavio.belsatra.com.activities.DetailActivity;

/**
 * Sets the loaded photo as the wallpaper of the chosen screen (0 home, 1 lock, 3 both), then ends
 * the detail screen's loading state.
 */
public class PhotoLoadCallback extends CustomTarget<Bitmap> {
    private final DetailActivity activity;
    private final int which;

    public PhotoLoadCallback(DetailActivity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // Any value other than 0 or 1 yields both flags, so 3, and 2 as well, set the home and
        // lock screens together.
        int flags = which == 0 ? WallpaperManager.FLAG_SYSTEM
                : which == 1 ? WallpaperManager.FLAG_LOCK : WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK;
        try {
            WallpaperManager.getInstance(activity).setBitmap(resource, null, true, flags);
        } catch (IOException e) {
            // A failed write is only logged, and the loading state is still cleared below.
            Log.d("PhotoLoadCallback", e.toString());
        }
        activity.setLoading(false);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        activity.setLoading(false);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
