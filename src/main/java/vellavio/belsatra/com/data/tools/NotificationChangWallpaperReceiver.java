package vellavio.belsatra.com.data.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import l.p.b.e_2;

/**
 * Handles the notification's change-wallpaper action by triggering an immediate change, outside
 * the worker's own schedule.
 */
public final class NotificationChangWallpaperReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        e_2.e(context, "context");
        e_2.e(intent, "intent");
        AutoWallpaperWorker.Companion.changeWallpaper(context);
    }
}
