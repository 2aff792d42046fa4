package theme

import androidx.appcompat.app.AppCompatDelegate

/** The app-wide theme: the night mode that a "theme" setting value stands for. */
object ThemeManager {

    @JvmStatic
    fun applyTheme(theme: String?) {
        val mode = when (theme) {
            "light" -> AppCompatDelegate.MODE_NIGHT_NO
            "dark" -> AppCompatDelegate.MODE_NIGHT_YES
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
        if (AppCompatDelegate.getDefaultNightMode() != mode) AppCompatDelegate.setDefaultNightMode(mode)
    }
}
