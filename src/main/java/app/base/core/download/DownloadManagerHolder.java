/*
 * Keeps one DownloadManager for the whole app, taken from the application context, with a map from
 * download id to file name that callers fill and read directly.
 */
package app.base.core.download;

import android.app.DownloadManager;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** The app's DownloadManager and the downloads it was given: id to file name. */
public class DownloadManagerHolder {
    private static DownloadManagerHolder instance;

    private final Context context;
    public DownloadManager downloadManager;
    public final Map<Long, String> downloads = new HashMap<>();

    private DownloadManagerHolder(Context context) {
        this.context = context;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Any context is first narrowed to the application context, so no activity is kept; a new
     * holder, with an empty map, is built only when that context differs.
     */
    public static synchronized DownloadManagerHolder getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) instance = new DownloadManagerHolder(app);
        return instance;
    }
}
