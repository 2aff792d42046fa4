/*
 * An AsyncTask that clears Glide's disk cache in doInBackground, then measures the photo cache
 * folder. onPostExecute runs on the main thread and writes that size into the given preference's
 * summary.
 */
package vellavio.belsatra.com.tasks;

import android.content.Context;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import com.bumptech.glide.Glide;

import vellavio.belsatra.com.R;
import vellavio.belsatra.com.activities.SettingsActivity;

/** Clears Glide's disk cache off the main thread, then shows the new cache size on the preference. */
public class CacheClearTask extends AsyncTask<Void, Void, Long> {
    private final Context context;
    private final Preference preference;

    public CacheClearTask(Fragment fragment, Preference preference) {
        // requireContext throws unless the fragment is attached, so the task must be built while
        // it is. Only the application context is kept, so the task holds no reference to the
        // fragment or its activity while it runs.
        this.context = fragment.requireContext().getApplicationContext();
        this.preference = preference;
    }

    @Override
    protected Long doInBackground(Void... voids) {
        // Glide requires clearDiskCache to run on a background thread, which is why this step sits
        // in doInBackground.
        Glide.get(context).clearDiskCache();
        return SettingsActivity.getFolderSize(Glide.getPhotoCacheDir(context));
    }

    @Override
    protected void onPostExecute(Long size) {
        // The size from getFolderSize is shown as a whole number followed by " MB", after the
        // localized cache_size label.
        preference.setSummary(context.getString(R.string.cache_size) + ": " + size + " MB");
    }
}
