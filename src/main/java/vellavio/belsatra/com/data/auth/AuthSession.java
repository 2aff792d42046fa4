package vellavio.belsatra.com.data.auth;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.belsatra.vellavio.data.authorization.model.AccessToken;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import vellavio.belsatra.com.Vellavio;
import vellavio.belsatra.com.data.model.User;
import vellavio.belsatra.com.data.service.UserService;

/**
 * The signed-in user: the access token (kept in the default preferences, so it outlives the
 * process) and the profile fetched with it, shared by the whole app. Listeners hear when a profile
 * fetch starts, ends and changes the profile.
 */
public class AuthSession {
    public interface SessionListener {
        void onProfileStarted();

        void onProfileEnded();

        void onProfileUpdated();
    }

    private static final String KEY_TOKEN = "access_token";
    private static AuthSession instance;

    private final Context context;
    private final SharedPreferences preferences;
    private final List<SessionListener> listeners = new ArrayList<>();
    private UserService userService;
    private User profile;

    public AuthSession(Context context) {
        this.context = context.getApplicationContext();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    /** The session of the running application. */
    public static synchronized AuthSession getInstance() {
        Vellavio app = Vellavio.getInstance();
        if (instance == null || instance.context != app) instance = new AuthSession(app);
        return instance;
    }

    public String getAccessToken() {
        return preferences.getString(KEY_TOKEN, null);
    }

    public void setAccessToken(AccessToken token) {
        preferences.edit().putString(KEY_TOKEN, token.getAccess_token()).apply();
        profile = null;
    }

    public boolean isLoggedIn() {
        return getAccessToken() != null;
    }

    public String getUsername() {
        return profile == null ? null : profile.username;
    }

    public String getFirstName() {
        return profile == null ? null : profile.first_name;
    }

    public String getLastName() {
        return profile == null ? null : profile.last_name;
    }

    public String getEmail() {
        return profile == null ? null : profile.email;
    }

    public String getAvatarUrl() {
        return profile == null || profile.profile_image == null ? null : profile.profile_image.large;
    }

    /** Takes a profile that the API sent for the signed-in user, and tells the listeners. */
    public void setProfile(User user) {
        profile = user;
        for (SessionListener listener : new ArrayList<>(listeners)) listener.onProfileUpdated();
    }

    public void addListener(SessionListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(SessionListener listener) {
        listeners.remove(listener);
    }

    /** Asks the API for the signed-in user's profile (GET /me). */
    public void fetchProfile() {
        if (userService == null) userService = new UserService();
        for (SessionListener listener : new ArrayList<>(listeners)) listener.onProfileStarted();
        userService.getMe(new UserService.UserCallback() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.isSuccessful()) setProfile(response.body());
                ended();
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                ended();
            }
        });
    }

    private void ended() {
        for (SessionListener listener : new ArrayList<>(listeners)) listener.onProfileEnded();
    }

    /** Cancels the profile request still running. */
    public void clearSubscriptions() {
        if (userService != null) userService.cancelRequest();
    }
}
