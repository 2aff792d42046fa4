package vellavio.belsatra.com.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import e.t.j_2;

import g.d.c.q.h_2;

import vellavio.belsatra.com.R;
import vellavio.belsatra.com.data.tools.AutoWallpaperWorker;

/**
 * This activity shows no screen of its own and always finishes after one pass through onStart.
 */
public final class ShortcutsActivity extends Activity {


  @Override
  public void onStart() {
    super.onStart();
    SharedPreferences defaultPrefs = j_2.a(this);
    h_2.e(this, h_2.O(this));
    // Applying a wallpaper now requires both the purchase flag and auto wallpaper enabled. Each
    // missing condition shows a message and opens the screen that enables it.
    if (defaultPrefs.getBoolean("purchase", false)) {
      if (defaultPrefs.getBoolean("auto_wallpaper", false)) {

        AutoWallpaperWorker.companion.applyNow(this);
        String string = getString(R.string.new_wallpaper_will_be_applied);
        h_2.n0(this, string, 0, 2);
      } else {
        String string = getString(R.string.enable_auto_play_first);
        h_2.n0(this, string, 0, 2);
        Intent intent = new Intent(this, AutoWallpaperActivity.class);
        startActivity(intent);

      }

    } else {
      String string = getString(R.string.vellavio_pro_required);
      h_2.n0(this, string, 0, 2);

      Intent intent = new Intent(getApplicationContext(), UpgradeActivity.class);
      startActivity(intent);

    }
    // Reached on every branch, so the shortcut never leaves this activity on the back stack.
    finish();
  }
}
