// Stand-in for the host tests: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class,
// which the SDK 35 android-all lacks, so WallpaperManager cannot load in tests without it.
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public final class WallpaperDescription {
    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
