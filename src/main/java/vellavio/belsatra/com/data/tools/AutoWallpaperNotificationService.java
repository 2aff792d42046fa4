/*
 * Keeps a foreground service alive with a persistent auto-wallpaper notification. Tapping the
 * notification opens AutoWallpaperActivity. Its two action buttons send broadcasts to
 * NotificationChangWallpaperReceiver and NotificationHistoryReceiver. The notification is built
 * again and reposted under the same id on every start command.
 */
package vellavio.belsatra.com.data.tools;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import vellavio.belsatra.common.extensions.UiExtensions;

import kotlin.jvm.internal.Intrinsics;


import vellavio.belsatra.com.R;
import vellavio.belsatra.com.activities.AutoWallpaperActivity;

public final class AutoWallpaperNotificationService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent throws here, and START_REDELIVER_INTENT below makes a restart after the
        // process is killed resend the last intent rather than null.
        Intrinsics.checkNotNullParameter(intent, "intent");
        UiExtensions.applyTheme(this, UiExtensions.getThemePreference(this));
        Intent autoWallpaperIntent = new Intent(getApplicationContext(), AutoWallpaperActivity.class);
        // Each PendingIntent here has its own request code (10, 11, 12), and all carry
        // FLAG_IMMUTABLE, which recent Android versions require.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 10, autoWallpaperIntent, PendingIntent.FLAG_IMMUTABLE);
        Intent historyIntent = new Intent(getApplicationContext(), NotificationHistoryReceiver.class);
        // FLAG_UPDATE_CURRENT makes a repeated start reuse the existing matching PendingIntent and
        // replace its extras.
        PendingIntent historyAction = PendingIntent.getBroadcast(getApplicationContext(), 11, historyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Intent changeIntent = new Intent(getApplicationContext(), NotificationChangWallpaperReceiver.class);
        PendingIntent changeAction = PendingIntent.getBroadcast(getApplicationContext(), 12, changeIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The notification shows on Android 8 and later only if a channel with this id has already
        // been created.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "vellavio_notification_channel_2_id");
        builder.setContentTitle(getString(R.string.notification_title));
        builder.setContentText(getString(R.string.notification_subtitle));
        builder.setSmallIcon(R.drawable.outline_filter_hdr_24px);
        builder.setContentIntent(contentIntent);
        builder.setShowWhen(false);
        // Reposting under the same id then updates the notification silently instead of alerting
        // again.
        builder.setOnlyAlertOnce(true);
        builder.addAction(R.drawable.ic_skip_next_black_24dp, getString(R.string.change_wallpaper), changeAction);
        builder.addAction(R.drawable.ic_baseline_history_24, getString(R.string.history), historyAction);
        // Id 2 identifies this notification, so a later start replaces it rather than adding a
        // second one.
        startForeground(2, builder.build());
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        // Returning null means clients cannot bind; the service is used only through start
        // commands.
        return null;
    }
}
