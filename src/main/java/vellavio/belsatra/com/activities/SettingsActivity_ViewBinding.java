/*
 * Binds the settings activity's toolbar field to the view with id toolbar_settings in the source
 * view. unbind does nothing.
 */
package vellavio.belsatra.com.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import vellavio.belsatra.com.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    // A required lookup: a missing view, or a view of the wrong type, makes binding fail.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_settings,
      "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
  }
}
