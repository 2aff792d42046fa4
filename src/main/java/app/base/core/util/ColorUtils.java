package app.base.core.util;

import android.content.Context;
import android.graphics.Color;

/** Colour checks for the detail screen's accent. */
public class ColorUtils {
    /** The screen that asks last. */
    public static Context context;

    /** Whether black text reads better than white on the colour (perceived brightness). */
    public static boolean isLightColor(int color) {
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000 >= 128;
    }
}
