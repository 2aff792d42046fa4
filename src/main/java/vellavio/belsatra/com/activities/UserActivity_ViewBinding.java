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

import f.b.c_2;

import vellavio.belsatra.com.R;

/**
 * Fills UserActivity's view fields by looking each one up by id in the given source view. Each
 * call names its target field, and the lookups are independent, so their order carries no meaning.
 * A new bound field needs its own lookup here with a matching id and class.
 */
public class UserActivity_ViewBinding implements Unbinder {
  public UserActivity_ViewBinding(UserActivity target, View source) {
    target.mToolbar = c_2.d(source, R.id.user_toolbar,
      "field 'mToolbar'", Toolbar.class);
    target.profilePicture = c_2.d(source, R.id.user_profile_picture,
      "field 'profilePicture'", ImageView.class);
    target.tvUserLocation = c_2.d(source, R.id.tvUserLocation,
      "field 'tvUserLocation'", TextView.class);
    target.tvUserPortfolioUrl = c_2.d(source, R.id.tvUserPortfolioUrl,
      "field 'tvUserPortfolioUrl'", TextView.class);
    target.tvUserBio = c_2.d(source, R.id.tvUserBio,
      "field 'tvUserBio'", TextView.class);
    target.linkProgress = c_2.d(source, R.id.user_links_progress,
      "field 'linkProgress'", ProgressBar.class);
    target.linkContainer = c_2.d(source, R.id.user_link_container,
      "field 'linkContainer'", LinearLayout.class);
    target.mTabLayout = c_2.d(source, R.id.user_tabs,
      "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = c_2.d(source, R.id.user_viewpager,
      "field 'mViewPager'", ViewPager.class);
  }
}
