/*
 * Handles the notification's history action by opening WallpaperHistoryActivity.
 */
package vellavio.belsatra.com.data.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import vellavio.belsatra.com.activities.WallpaperHistoryActivity;

public final class NotificationHistoryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        Intent historyIntent = new Intent(context, WallpaperHistoryActivity.class);
        // A receiver's context has no activity task, so without FLAG_ACTIVITY_NEW_TASK the
        // startActivity call fails.
        historyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(historyIntent);
    }
}
