/*
 * Runs a sign-in screen whose banner shows one photo from a random-photo request, and opens either
 * a generated authorization address or a fixed join page in a Custom Tab. When the browser comes
 * back to this activity through onNewIntent with a callback URI, the code from that URI goes to
 * authorizeService, which reports back through onResponse or onFailure. A successful token is
 * stored in the AuthSession singleton, a profile fetch is started, RESULT_OK is set and the
 * activity finishes. authorizeService is created in onCreate and cancelled in onDestroy.
 */
package vellavio.belsatra.com.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import vellavio.belsatra.common.extensions.UiExtensions;
import vellavio.belsatra.com.data.auth.AuthSession;
import vellavio.belsatra.core.data.service.AuthorizeService;
import vellavio.belsatra.com.data.service.PhotoService;
import vellavio.belsatra.com.helpers.ImageLoader;
import vellavio.belsatra.core.utils.browser.CustomTabsHelper;

import vellavio.belsatra.com.R;
import vellavio.belsatra.com.Vellavio;
import com.belsatra.vellavio.data.authorization.model.AccessToken;
import vellavio.belsatra.com.data.model.Photo;

public final class LoginActivity extends AppCompatActivity implements View.OnClickListener
        , AuthorizeService.OnRequestAccessTokenListener {

    /**
     * get logs with LoginActivity tag
     */
    public final String logTag = LoginActivity.class.getSimpleName();

    /**
     * Created in onCreate, so onNewIntent and onDestroy depend on onCreate having run first.
     */
    public AuthorizeService authorizeService;

    /**
     * Created on first use by findCachedViewById; maps layout ids to views already looked up.
     */
    public HashMap<Integer, View> viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so that the inflated layout picks it up.
        UiExtensions.applyTheme(this, UiExtensions.getThemePreference(this) );

        //initiate layout
        setContentView(R.layout.activity_login);

        //setup a toolbar
        setSupportActionBar((MaterialToolbar) findCachedViewById(R.id.toolbar_login));
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //photo service
        PhotoService mPhotoService = new PhotoService();

        //get one random photo for the banner
        mPhotoService.getRandomPhotos(2424468,
                false, null, null, null, 1,
                new PhotoService.PhotosCallback() {
                    @Override
                    public void onResponse(Call<List<Photo>> call, Response<List<Photo>> response) {
                        if (response.isSuccessful()) {
                            // Only the first element is read, matching the count of 1 asked for in
                            // the request.
                            Photo photo = response.body().get(0);

                            // The answer can arrive after the user has left; loading into a
                            // finishing or destroyed activity's view is skipped.
                            if (!isFinishing() && !isDestroyed()) {
                                //load the banner image
                                ImageView bannerImageView = (ImageView) findCachedViewById(R.id.banner_image_view);

                                ImageLoader.loadImage(bannerImageView, photo.urls.thumb,
                                        photo.color, LoginActivity.this);

                            }

                        }

                    }

                    // A failed banner request is ignored; the banner keeps whatever the layout
                    // shows.
                    @Override
                    public void onFailure(Call<List<Photo>> call, Throwable t) {
                    }
                });

        //setup onClick listeners
        ((MaterialButton) findCachedViewById(R.id.login_btn)).setOnClickListener(this);
        ((MaterialButton) findCachedViewById(R.id.join_btn)).setOnClickListener(this);

        // A click only opens a browser, so the service is first needed when the callback intent
        // reaches onNewIntent.
        authorizeService = new AuthorizeService();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //kill the active requests;
        authorizeService.cancel();
    }

    @Override
    public void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        // Only a URI whose authority is exactly unsplash-auth-callback starts the token exchange;
        // any other new intent, including one with no data, is ignored.
        if (intent.getData() != null
                && !TextUtils.isEmpty(intent.getData().getAuthority())
                && "unsplash-auth-callback".equals(intent.getData().getAuthority())) {

            // This activity is passed as the listener, so the outcome arrives at onResponse or
            // onFailure below.
            authorizeService.getAuthorizationAccessToken(this, intent.getData().getQueryParameter("code"));

        }


    }

    //after request has completed successfully
    @Override
    public void onResponse(@NonNull Call<AccessToken> call
            , @NonNull Response<AccessToken> response) {
        // A non-successful HTTP status shows the same toast as a network failure, but the screen
        // stays open for another try.
        if (response.isSuccessful()) {

            //update our  AuthSession instance
            AuthSession.getInstance().setAccessToken(response.body());
            // The token is stored before fetchProfile is called, and both happen before the result
            // is set and the activity finishes.
            AuthSession.getInstance().fetchProfile();

            // Lets a caller that started this screen for a result tell a sign-in from leaving by
            // Back or the up arrow, which keep the default cancelled result.
            setResult(Activity.RESULT_OK);

            //Show a toast with the default duration
            String message = getString(R.string.login_success);
            UiExtensions.showToast(this, message);

            finish();
        } else {
            String message = getString(R.string.request_token_failed);
            UiExtensions.showToast(this, message);
        }
    }

    //after request has failed
    @Override
    public void onFailure(@NonNull Call<AccessToken> call
            , @NonNull Throwable t) {

        Log.d(logTag, t.toString());

        //tell the user something went wrong
        String message = getString(R.string.request_token_failed);
        UiExtensions.showToast(this, message);
    }

    /**
     * The first call for an id runs findViewById and stores the result; later calls return the
     * stored view. A stored null reads back as null, so that id is looked up again. Only valid
     * after setContentView.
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

    //buttons click listener
    @Override
    public void onClick(View view) {

        //get ids
        int id = view.getId();

        // Both locals are assigned in every branch that reaches openCustomTab; the final else
        // returns first, so they are never read unset.
        CustomTabsIntent customTabsIntent;
        Uri uri;

        //which view is clicked?
        if (id == R.id.login_btn) {
            //generate an authorization url
            String authorizationUrl = Vellavio.getAuthorizeUrl(this);

            // The authorization address is rebuilt on each click.
            uri = Uri.parse(authorizationUrl);

            // create an intent builder
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

            //sets the title visibility in the toolbar
            builder.setShowTitle(true);
            customTabsIntent = builder.build();
        } else if (id == R.id.join_btn) {

            // The join page is a fixed address, while the login address is built on each click by
            // Vellavio.getAuthorizeUrl.
            String url = "https://unsplash.com/join";

            uri = Uri.parse(url);

            // create an intent builder
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

            //sets the title visibility in the toolbar
            builder.setShowTitle(true);
            customTabsIntent = builder.build();
        } else {
            // Clicks from any other view open nothing.
            return;
        }

        //open the url in a custom tab
        CustomTabsHelper.openCustomTab(this, customTabsIntent, uri);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes without setting a result; the super call still runs, and its value
        // is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
