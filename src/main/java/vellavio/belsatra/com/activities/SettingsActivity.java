/*
 * Hosts the app's settings screen. The activity applies the theme, sets up the toolbar with an up
 * arrow and places a preference fragment in the pref_content container. The fragment loads
 * preferences from XML, shows the image cache size on the cache-clear entry, builds a feedback
 * mail with device details, and listens for preference changes while it is resumed. Two static
 * flags link the fragment and the activity: settingsChanged makes back and up return through the
 * parent screen, and languageChanging keeps that flag set across the restart that a language
 * change causes. Static helpers apply the stored locale and measure a folder's size.
 */
package vellavio.belsatra.com.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceFragmentCompat;
import com.bumptech.glide.Glide;

import theme.ThemeManager;
import vellavio.belsatra.common.extensions.UiExtensions;

import java.io.File;
import java.util.Locale;

import vellavio.belsatra.com.R;
import vellavio.belsatra.com.Vellavio;
import vellavio.belsatra.com.tasks.CacheClearTask;

public class SettingsActivity extends AppCompatActivity {
    @BindView(R.id.toolbar_settings)
    public Toolbar toolbar;
    /**
     * These are static so they outlive the finish-and-restart done on a language change. The
     * fragment sets both, and onCreate reads and resets them.
     */
    public static boolean settingsChanged = false, languageChanging = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiExtensions.applyTheme(this, UiExtensions.getThemePreference(this));
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.main_settings));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction;
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.pref_content, new SettingsFragment());
        fragmentTransaction.commit();

        // A fresh entry clears the change flag, but the restart after a language change keeps it
        // so that leaving still goes up to the parent. languageChanging is used only once and is
        // reset right here.
        if (!languageChanging)
            SettingsActivity.settingsChanged = false;
        SettingsActivity.languageChanging = false;


    }

    @Override
    public void onBackPressed() {
        // With pending changes, back navigates up to the parent instead of the plain back handling.
        if (settingsChanged) {
            NavUtils.navigateUpFromSameTask(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow follows the same rule as back: with pending changes it navigates up
        // to the parent, otherwise it does a plain back.
        if (item.getItemId() == android.R.id.home) {
            if (settingsChanged) {
                NavUtils.navigateUpFromSameTask(SettingsActivity.this);
            } else {
                // settingsChanged is false on this path, so onBackPressed takes its plain back
                // branch.
                onBackPressed();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The fragment listens for preference changes only between onResume and onPause. Every change
     * it sees sets the shared settingsChanged flag.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Load the preferences from an XML resource
            super.onCreate(savedInstanceState);

            // The preference manager is only set once the base class has run, so loading preferences
            // before that point is rejected.
            addPreferencesFromResource(R.xml.preferences);
            // The summary shows the cache size from getFolderSize, which uses integer division, so
            // a cache under 1 MB reads as 0 MB.
            Preference customPref = findPreference("clear_cache");
            customPref.setSummary(getString(R.string.cache_size) + ": " + getFolderSize(Glide.getPhotoCacheDir(Vellavio.instance)) + " MB");
            Log.d("SettingsActivity", getString(R.string.cache_size) + ": " + getFolderSize(Glide.getPhotoCacheDir(Vellavio.instance)));
            customPref.setOnPreferenceClickListener(preference -> {
                (new CacheClearTask(this, customPref)).execute();
                return true;
            });
        }

        @Override
        public boolean onPreferenceTreeClick(Preference preference) {
            // The clicked preference is checked by identity against the one found under the
            // feedback key.
            if (preference == findPreference("feedback_key")) {
                StringBuilder body = null;

                Context context = requireContext();
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    String shareMessage = "";
                    body = new StringBuilder();
                    // The mail body carries only the device's SDK level and model.
                    body.append("SDK INT : " + Build.VERSION.SDK_INT + " \n");
                    body.append("MODEL : " + Build.MODEL + " \n");
                    shareMessage += body.toString();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setType("vnd.android.cursor.item/email");

                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Vellavio Feedback  v3.2.8");
                    intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    // A chooser lets the user pick the mail app. Any exception while starting it
                    // shows a short error toast instead of propagating.
                    context.startActivity(Intent.createChooser(intent, "Send mail using..."));
                } catch (Exception e) {
                    Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                }

            }
            // The call is passed to the base class for every preference, including feedback, so
            // default click handling still runs.
            return super.onPreferenceTreeClick(preference);
        }


        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        }

        @Override
        public void onPause() {
            super.onPause();
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }

        /**
         * Registration here is paired with removal in onPause, so change callbacks arrive only
         * between those two calls.
         */
        @Override
        public void onResume() {
            super.onResume();
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Any changed key counts as a change, and the locale is applied again even for keys
            // other than language.
            SettingsActivity.settingsChanged = true;
            applyLanguage(getActivity().getBaseContext());
            // After a language change the activity is finished and restarted with its own intent,
            // so the UI is rebuilt in the new locale. languageChanging tells the new onCreate to
            // keep settingsChanged set.
            if (key.equals("language")) {
                Intent intent = getActivity().getIntent();
                getActivity().finish();
                startActivity(intent);
                SettingsActivity.languageChanging = true;
                UiExtensions.applyTheme(getActivity(), UiExtensions.getThemePreference(getActivity()));
            }
            if (key.equals("theme")) {
                // The new theme is read from the stored value, falling back to the default from
                // resources.
                ThemeManager.applyTheme(sharedPreferences.getString("theme", getString(R.string.default_theme_value)));
            }

        }
    }

    /**
     * Applies the stored language, defaulting to "en", as the default locale and to the context's
     * resources: on a settings change and when the app starts.
     */
    public static void applyLanguage(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // The locale is built from the stored language code alone, with no country part.
        Locale myLocale = new Locale(sharedPref.getString("language", "en"));
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.setLocale(myLocale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /**
     * Each file directly in f adds its byte length. Each subdirectory adds whatever its own
     * recursive call returns. The sum is then divided by 1024 twice with truncation: for example,
     * 3,500,000 bytes becomes 3417, then 3. A folder that does not exist returns 0.
     */
    public static long getFolderSize(File f) {
        long size = 0;
        if (f.exists()) {

            File[] files = f.listFiles();
            for (File file : files) {
                if (file.isDirectory()) {
                    size += getFolderSize(file);
                } else {
                    size += file.length();
                }
            }
        }
        size = size / 1024;
        size = size / 1024;
        return size;
    }


}
