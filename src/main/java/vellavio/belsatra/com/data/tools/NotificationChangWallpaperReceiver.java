/*
 * Handles the notification's change-wallpaper action by having AutoWallpaperWorker's companion
 * change the wallpaper at once.
 */
package vellavio.belsatra.com.data.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationChangWallpaperReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        AutoWallpaperWorker.Companion.changeWallpaper(context);
    }
}
