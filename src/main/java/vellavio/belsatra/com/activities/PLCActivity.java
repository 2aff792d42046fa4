/*
 * Shows one of a user's photo, like or collection lists in a single container, chosen by the
 * "username" and "type" intent extras. onCreate sets the toolbar title from type, then asks
 * userService for the user. The callback either places a fragment holding that user through
 * showFragment or, when the matching total is zero, reveals an empty-state layout instead. An
 * unsuccessful response or a failed request shows an error toast and finishes the activity.
 * userService is created in onCreate and its request is cancelled in onDestroy.
 */
package vellavio.belsatra.com.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.MaterialToolbar;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

import vellavio.belsatra.common.extensions.UiExtensions;
import vellavio.belsatra.com.data.service.UserService;
import vellavio.belsatra.core.fragments.UserCollectionsFragment;
import vellavio.belsatra.core.fragments.UserLikesFragment;
import vellavio.belsatra.core.fragments.UserPhotosFragment;

import vellavio.belsatra.com.R;
import vellavio.belsatra.com.data.model.User;

public final class PLCActivity extends AppCompatActivity {

    /**
     * Created in onCreate; onDestroy calls cancelRequest on it, so it must be set by then.
     */
    public UserService userService;

    /**
     * Filled lazily by findCachedViewById, one entry per id asked for.
     */
    public HashMap<Integer, View> viewCache;

    /**
     * Replaces whatever is in container_plc, so only one list is shown at a time. It is not added
     * to the back stack, so Back leaves the activity. The profile may answer after the state was
     * saved, so that state loss is allowed: a recreated activity asks for the profile again.
     */
    public static void showFragment(PLCActivity activity, Fragment fragment) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        FragmentTransaction t = fragmentManager.beginTransaction();
        // replace removes any fragment already in container_plc, so a second call swaps the list
        // rather than stacking it.
        t.replace(R.id.container_plc, fragment);

        t.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied before setContentView so that the inflated views use the chosen theme.
        UiExtensions.applyTheme(this, UiExtensions.getThemePreference(this) );

        // setup ui
        setContentView(R.layout.activity_p_l_c);

        //set a toolbar
        setSupportActionBar((MaterialToolbar) findCachedViewById(R.id.toolbar_plc));
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Sent to getUser unchanged, even when the extra is absent.
        String username = getIntent().getStringExtra("username");

        // Declared final because the anonymous callback below reads it. The matching is
        // case-sensitive: only "Likes", "Photos" and "Collections" are handled, and any other
        // value, or null, keeps the default title and later shows nothing.
        final String type = getIntent().getStringExtra("type");

        //set the toolbar title
        if (type != null)
            switch (type) {
                case "Likes":
                    ((Toolbar) findCachedViewById(R.id.toolbar_plc)).setTitle(getString(R.string.likes));
                    break;
                case "Photos":
                    ((Toolbar) findCachedViewById(R.id.toolbar_plc)).setTitle(getString(R.string.photos));
                    break;
                case "Collections":
                    ((Toolbar) findCachedViewById(R.id.toolbar_plc)).setTitle(getString(R.string.main_collections));
                    break;
            }

        //user service
        userService = new UserService();

        // The result comes back through the callback, possibly after the activity is gone, which
        // is why showFragment allows state loss.
        userService.getUser(username, new UserService.UserCallback() {

            @Override
            public void onResponse(@NonNull Call<User> call, @NonNull Response<User> response) {
                if (response.isSuccessful()) {

                    //show the requested list, or its empty state when the user has none
                    User user = response.body();

                    if (type != null)
                        switch (type){
                            case "Photos":
                                // With total_photos equal to 0, no fragment is made and
                                // no_photos_layout is revealed; any other value, say 12, shows the
                                // list.
                                if (user.total_photos != 0) {

                                    UserPhotosFragment photosFragment = new UserPhotosFragment();
                                    // The fetched User is handed over by assigning the fragment's
                                    // public field before it is shown.
                                    photosFragment.user = user;

                                    //show the fragment
                                    showFragment(PLCActivity.this, photosFragment);

                                } else {
                                    LinearLayout no_photos_layout = (LinearLayout) findCachedViewById(R.id.no_photos_layout);
                                    UiExtensions.show(no_photos_layout);
                                }
                                break;
                            case "Likes":
                                if (user.total_likes != 0) {

                                    UserLikesFragment likesFragment = new UserLikesFragment();

                                    // response.body() here is the same object already held in
                                    // user.
                                    likesFragment.user = response.body();

                                    //show the fragment
                                    showFragment(PLCActivity.this, likesFragment);

                                } else {
                                    // The empty state for likes uses no_favorites_layout.
                                    LinearLayout no_favorites_layout = (LinearLayout) findCachedViewById(R.id.no_favorites_layout);
                                    UiExtensions.show(no_favorites_layout);
                                }
                                break;
                            case "Collections":
                                if (user.total_collections != 0) {

                                    UserCollectionsFragment collectionsFragment = new UserCollectionsFragment();

                                    collectionsFragment.user = response.body();

                                    //show the fragment
                                    showFragment(PLCActivity.this, collectionsFragment);

                                } else {
                                    // Each type has its own empty-state layout, so only the one
                                    // matching type is revealed.
                                    LinearLayout no_collection_layout = (LinearLayout) findCachedViewById(R.id.no_collection_layout);
                                    UiExtensions.show(no_collection_layout);

                                }
                                break;
                        }
                } else {

                    //show a toast with the default duration
                    String message = getString(R.string.error);
                    UiExtensions.showToast(PLCActivity.this, message);

                    // An error response ends the screen instead of leaving an empty container.
                    finish();
                }

            }

            @Override
            public void onFailure(@NonNull Call<User> call, @NonNull Throwable t) {
                //show a toast
                String message = getString(R.string.error);
                UiExtensions.showToast(PLCActivity.this, message);

                // Same handling as an unsuccessful response: toast, then finish.
                finish();
            }
        });
    }

    /**
     * Looks up an id with findViewById once and returns the stored view after that. A null result
     * reads back as null, so the lookup is repeated.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels a user request still running so that its callback does not act on a destroyed
        // activity.
        userService.cancelRequest();
    }
}
