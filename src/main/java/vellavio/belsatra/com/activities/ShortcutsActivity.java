/*
 * Performs a shortcut action with no screen of its own. On start it applies the theme and reads
 * two stored flags: purchase and auto_wallpaper. With both set, it triggers a wallpaper change.
 * With purchase but no auto_wallpaper, it opens the auto-wallpaper screen. Without purchase, it
 * opens the upgrade screen. Each case shows a toast saying what happened, and the activity then
 * finishes.
 */
package vellavio.belsatra.com.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import vellavio.belsatra.common.extensions.UiExtensions;

import vellavio.belsatra.com.R;
import vellavio.belsatra.com.data.tools.AutoWallpaperWorker;

public final class ShortcutsActivity extends Activity {


  @Override
  public void onStart() {
    super.onStart();
    SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
    UiExtensions.applyTheme(this, UiExtensions.getThemePreference(this));
    // Purchase is checked first, so without it the auto_wallpaper flag is never read.
    if (defaultPrefs.getBoolean("purchase", false)) {
      if (defaultPrefs.getBoolean("auto_wallpaper", false)) {

        AutoWallpaperWorker.Companion.changeWallpaper(this);
        String string = getString(R.string.new_wallpaper_will_be_applied);
        UiExtensions.showToast(this, string);
      } else {
        String string = getString(R.string.enable_auto_play_first);
        UiExtensions.showToast(this, string);
        Intent intent = new Intent(this, AutoWallpaperActivity.class);
        startActivity(intent);

      }

    } else {
      String string = getString(R.string.vellavio_pro_required);
      UiExtensions.showToast(this, string);

      Intent intent = new Intent(getApplicationContext(), UpgradeActivity.class);
      startActivity(intent);

    }
    // The activity finishes on every branch, so only the toast or the launched screen stays
    // visible.
    finish();
  }
}
