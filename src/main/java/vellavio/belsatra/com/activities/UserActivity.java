/*
 * Fetches one user by the username extra and, once the answer arrives, fills the header with
 * picture, location, portfolio address and bio and builds the three tabs. The tabs exist only
 * after a successful answer, so the pager stays empty while the request runs. An error status or a
 * failed call shows a toast and closes the screen. Each tab's fragment gets the fetched user
 * through its public user field before it is added to the pager.
 */
package vellavio.belsatra.com.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import app.shared.core.adapters.MainPagerAdapter;
import butterknife.ButterKnife;
import retrofit2.Call;
import retrofit2.Response;
import vellavio.belsatra.com.R;
import vellavio.belsatra.com.data.model.User;
import vellavio.belsatra.com.data.service.UserService;
import vellavio.belsatra.common.extensions.UiExtensions;
import vellavio.belsatra.core.fragments.UserCollectionsFragment;
import vellavio.belsatra.core.fragments.UserLikesFragment;
import vellavio.belsatra.core.fragments.UserPhotosFragment;

/**
 * A photographer's profile: picture, location, portfolio, bio and tabs with their photos, likes and
 * collections. The "username" extra picks whose, the "name" extra is the title.
 */
public class UserActivity extends AppCompatActivity {
    public Toolbar mToolbar;
    public ImageView profilePicture;
    public TextView tvUserLocation;
    public TextView tvUserPortfolioUrl;
    public TextView tvUserBio;
    public ProgressBar linkProgress;
    public LinearLayout linkContainer;
    public TabLayout mTabLayout;
    public ViewPager mViewPager;

    private final UserService userService = new UserService();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiExtensions.applyTheme(this, UiExtensions.getThemePreference(this));
        setContentView(R.layout.activity_user);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title comes from the name extra, so it shows before the profile arrives.
        getSupportActionBar().setTitle(getIntent().getStringExtra("name"));

        // Each onCreate sends its own request, so a recreated activity fetches the user again and
        // rebuilds the tabs from that answer.
        userService.getUser(getIntent().getStringExtra("username"), new UserService.UserCallback() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.isSuccessful()) {
                    showUser(response.body());
                } else {
                    UiExtensions.showToast(UserActivity.this, getString(R.string.error));
                    finish();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                UiExtensions.showToast(UserActivity.this, getString(R.string.error));
                finish();
            }
        });
    }

    private void showUser(User user) {
        // The placeholder image stands in until the avatar has loaded.
        Glide.with(this).load(user.profile_image.large).placeholder(R.drawable.user_image).into(profilePicture);
        tvUserLocation.setText(user.location);
        tvUserPortfolioUrl.setText(user.portfolio_url);
        tvUserBio.setText(user.bio);
        // The progress bar is swapped for the link container only once the user's data is in
        // place.
        linkProgress.setVisibility(View.GONE);
        linkContainer.setVisibility(View.VISIBLE);

        UserPhotosFragment photos = new UserPhotosFragment();
        // The user is set on each fragment before the pager receives it.
        photos.user = user;
        UserLikesFragment likes = new UserLikesFragment();
        likes.user = user;
        UserCollectionsFragment collections = new UserCollectionsFragment();
        collections.user = user;
        // Tab order is photos, likes, collections, matching the titles added with each fragment.
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(photos, getString(R.string.photos));
        adapter.addFragment(likes, getString(R.string.likes));
        adapter.addFragment(collections, getString(R.string.main_collections));
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        userService.cancelRequest();
    }
}
