/*
 * Hosts a preference fragment that reacts to changes in its own settings. While the fragment is
 * resumed it listens to the shared preferences. The on/off switch starts or stops the notification
 * service. A change of category resets the search page and empties the search queue before
 * rescheduling. Other settings on the screen reschedule the worker while it is on.
 */
package vellavio.belsatra.com.activities

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import vellavio.belsatra.com.R
import vellavio.belsatra.com.data.db.SearchDatabase
import vellavio.belsatra.com.data.tools.AutoWallpaperNotificationService
import vellavio.belsatra.com.data.tools.AutoWallpaperWorker
import vellavio.belsatra.common.extensions.applyTheme
import vellavio.belsatra.common.extensions.getThemePreference

/** The auto wallpaper's settings: turning it on schedules the worker and posts the notification. */
class AutoWallpaperActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyTheme(this, getThemePreference(this))
        setContentView(R.layout.activity_auto_wallpaper)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_auto_wallpaper))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.auto_play)
        // On a recreation the fragment manager restores the fragment itself, so adding a new one
        // here would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.auto_wallpaper_content, AutoWallpaperFragment())
                .commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    class AutoWallpaperFragment : PreferenceFragmentCompat(),
        SharedPreferences.OnSharedPreferenceChangeListener {

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.auto_wallpaper_preferences, rootKey)
        }

        override fun onResume() {
            super.onResume()
            // It is registered in onResume and removed in onPause, so changes are handled only
            // while the screen is in front.
            preferenceManager.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
        }

        override fun onPause() {
            preferenceManager.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
            super.onPause()
        }

        /** Only this screen's keys count: the worker writes its page numbers to the same file. */
        override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String?) {
            if (key == null || findPreference<Preference>(key) == null) return
            val context = requireContext()
            // Read for every key, because each branch below depends on whether the auto wallpaper
            // is on after this change.
            val on = prefs.getBoolean("auto_wallpaper", false)
            if (key == "auto_wallpaper") {
                val service = Intent(context, AutoWallpaperNotificationService::class.java)
                if (on) context.startService(service) else context.stopService(service)
            }
            // Category keys take this branch. The switch itself falls to the else and is
            // rescheduled whether it went on or off, while any other key of this screen
            // reschedules only when on.
            if (key == "auto_wallpaper_category" || key == "auto_wallpaper_custom_category") {
                // the search queue and its page belong to the old keyword: emptied before the runs
                prefs.edit().putInt("search_page", 1).apply()
                // Clearing runs on the IO dispatcher, off the main thread, and the reschedule
                // follows it in the same coroutine, so new runs start from an empty queue. With
                // the switch off the queue is still emptied but nothing is scheduled.
                GlobalScope.launch(Dispatchers.IO) {
                    SearchDatabase.getInstance(context).clearAllTables()
                    if (on) AutoWallpaperWorker.scheduleWorkers(context)
                }
            } else if (key == "auto_wallpaper" || on) AutoWallpaperWorker.scheduleWorkers(context)
        }
    }
}
