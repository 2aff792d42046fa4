@file:JvmName("UiExtensions")

package vellavio.belsatra.common.extensions

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import preferences.PreferenceRepository
import theme.ThemeManager

/** The theme setting's value (light, dark or system). */
fun getThemePreference(context: Context): String = PreferenceRepository(context).getTheme()

/** Applies a theme setting value before a screen shows its content. */
@Suppress("UNUSED_PARAMETER")
fun applyTheme(context: Context, theme: String) = ThemeManager.applyTheme(theme)

@JvmOverloads
fun showToast(context: Context, message: String, duration: Int = Toast.LENGTH_SHORT) =
    Toast.makeText(context, message, duration).show()

fun show(view: View) {
    view.visibility = View.VISIBLE
}

/** A message with an OK button. */
fun Activity.showInfoDialog(message: String) {
    AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
}

/** "#rrggbb" of a colour, for HTML font tags. */
fun colorToHex(color: Int): String = String.format("#%06x", color and 0xffffff)
