package preferences

import android.content.Context
import androidx.preference.PreferenceManager
import vellavio.belsatra.com.R

/** Reads the app's settings (the default shared preferences). */
class PreferenceRepository(private val context: Context) {

    /** The "theme" setting: light, dark or system. */
    fun getTheme(): String = PreferenceManager.getDefaultSharedPreferences(context)
        .getString("theme", context.getString(R.string.default_theme_value))!!
}
