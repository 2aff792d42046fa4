/*
 * Fills the user activity's view fields by looking up each one by id in the source view and
 * casting it to its type. The fields are the toolbar, profile picture, the location, portfolio URL
 * and bio texts, the links progress bar and container, the tabs and the view pager. Each lookup is
 * required, so a missing or mistyped view makes binding fail with an error that names the field.
 */
package vellavio.belsatra.com.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import butterknife.internal.Utils;

import vellavio.belsatra.com.R;

public class UserActivity_ViewBinding implements Unbinder {
  public UserActivity_ViewBinding(UserActivity target, View source) {
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.user_toolbar,
      "field 'mToolbar'", Toolbar.class);
    target.profilePicture = Utils.findRequiredViewAsType(source, R.id.user_profile_picture,
      "field 'profilePicture'", ImageView.class);
    target.tvUserLocation = Utils.findRequiredViewAsType(source, R.id.tvUserLocation,
      "field 'tvUserLocation'", TextView.class);
    target.tvUserPortfolioUrl = Utils.findRequiredViewAsType(source, R.id.tvUserPortfolioUrl,
      "field 'tvUserPortfolioUrl'", TextView.class);
    target.tvUserBio = Utils.findRequiredViewAsType(source, R.id.tvUserBio,
      "field 'tvUserBio'", TextView.class);
    target.linkProgress = Utils.findRequiredViewAsType(source, R.id.user_links_progress,
      "field 'linkProgress'", ProgressBar.class);
    target.linkContainer = Utils.findRequiredViewAsType(source, R.id.user_link_container,
      "field 'linkContainer'", LinearLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.user_tabs,
      "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.user_viewpager,
      "field 'mViewPager'", ViewPager.class);
  }

  /**
   * unbind clears nothing, so the target's fields keep their view references after it is called.
   */
  @Override
  public void unbind() {
  }
}
