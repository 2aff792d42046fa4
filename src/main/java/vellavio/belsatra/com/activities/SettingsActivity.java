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

import e.b.k.i_2;
import e.b.k.l_2;
import e.n.d.a0;
import e.n.d.r_2;
import e.t.f_2;
import e.t.j_2;

import g.d.c.q.h_2;

import java.io.File;
import java.util.Locale;

import vellavio.belsatra.com.R;
import vellavio.belsatra.com.Vellavio;
import vellavio.belsatra.com.tasks.CacheClearTask;

public class SettingsActivity extends i_2 {
    @BindView(R.id.toolbar_settings)
    public Toolbar toolbar;
    public static boolean settingsChanged = false, languageChanging = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        h_2.e(this, h_2.O(this));
        setContentView(R.layout.activity_settings);
        ButterKnife.a(this);
        L(toolbar);
        H().n(true);
        H().m(true);
        H().s(getString(R.string.main_settings));
        r_2 fragmentManager = C();
        a0 fragmentTransaction;
        if (fragmentManager == null) {
            throw null;
        }
        fragmentTransaction = new e.n.d.a(fragmentManager);
        fragmentTransaction.g(R.id.pref_content, new SettingsFragment());
        fragmentTransaction.c();

        // A restart caused by a language change keeps the pending-change flag, so leaving the
        // screen afterwards still takes the changed-settings path. Any other fresh start clears
        // it.
        if (!languageChanging)
            SettingsActivity.settingsChanged = false;
        // This is consumed once, so only the single restart that follows a language change is
        // treated specially.
        SettingsActivity.languageChanging = false;


    }

    @Override
    public void onBackPressed() {
        // With pending changes, back goes through l_2.j_2.H instead of the plain back handling.
        if (settingsChanged) {
            l_2.j_2.H(this);
        } else {
            j.a();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home button mirrors the back behaviour; unchanged settings fall through
            // to onBackPressed.
            if (settingsChanged) {
                l_2.j_2.H(SettingsActivity.this);
            } else {
                onBackPressed();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public static class SettingsFragment extends f_2 implements SharedPreferences.OnSharedPreferenceChangeListener {

        @Override
        public void Q(Bundle savedInstanceState) {
            // Load the preferences from an XML resource
            super.Q(savedInstanceState);

            // b0 is only set once the base class has run, so loading preferences before that point
            // is rejected.
            j_2 b0 = this.b0;
            if (b0 == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            }
            P0(b0.d(o(), R.xml.preferences, this.b0.h));
            Preference customPref = f("clear_cache");
            // The summary shows the whole-megabyte cache size measured when the screen is built.
            // It is not refreshed here.
            customPref.M(C(R.string.cache_size) + ": " + getFolderSize(g.b.a.b.c(Vellavio.instance)) + " MB");
            Log.d("SettingsActivity", C(R.string.cache_size) + ": " + getFolderSize(g.b.a.b.c(Vellavio.instance)));
            // Clicking starts a cache clear and passes the preference to the task, returning true
            // to mark the click as handled.
            customPref.i = preference -> {
                (new CacheClearTask(this, customPref)).execute();
                return true;
            };
        }

        @Override
        public boolean b(Preference preference) {
            // This compares object identity with the preference found by key, and it always falls
            // through to the base handling afterwards.
            if (preference == f("feedback_key")) {
                StringBuilder body = null;

                Context context = v0();
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    String shareMessage = "";
                    body = new StringBuilder();
                    body.append("SDK INT : " + Build.VERSION.SDK_INT + " \n");
                    body.append("MODEL : " + Build.MODEL + " \n");
                    shareMessage += body.toString();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setType("vnd.android.cursor.item/email");

                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Vellavio Feedback  v3.2.8");
                    intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    // Any failure to launch the chooser is reduced to a short "Error" toast.
                    context.startActivity(Intent.createChooser(intent, "Send mail using..."));
                } catch (Exception e) {
                    Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                }

            }
            return super.b(preference);
        }


        @Override
        public void N0(Bundle savedInstanceState, String rootKey) {

        }

        @Override
        public void f0() {
            super.f0();
            b0.h.o().unregisterOnSharedPreferenceChangeListener(this);
        }

        /**
         * Registration here is paired with removal in f0, so change callbacks arrive only between
         * those two calls.
         */
        @Override
        public void k0() {
            super.k0();
            b0.h.o().registerOnSharedPreferenceChangeListener(this);

        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Any preference change marks settings as changed. The stored locale, defaulting to
            // "en", is reapplied on every change, not just on a language change.
            SettingsActivity.settingsChanged = true;
            Context context = k().getBaseContext();
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            Locale myLocale = new Locale(sharedPref.getString("language", "en"));
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.setLocale(myLocale);
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
            // For a language change, the activity is finished and relaunched with its own intent
            // so that its strings reload. The flag is set so the new instance keeps
            // settingsChanged true.
            if (key.equals("language")) {
                Intent intent = k().getIntent();
                k().finish();
                K0(intent);
                SettingsActivity.languageChanging = true;
                h_2.e(k(), h_2.O(k()));
            }
            if (key.equals("theme")) {
                h_2.f(sharedPreferences.getString("theme", C(R.string.default_theme_value)));
            }

        }
    }

    /**
     * Sums file sizes recursively under f, then converts to whole megabytes. A missing folder
     * gives 0.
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
        // Two integer divisions by 1024 truncate, so 3,500,000 bytes becomes 3417 KB and then 3
        // MB. Anything under 1 MB reports 0.
        size = size / 1024;
        size = size / 1024;
        return size;
    }


}
