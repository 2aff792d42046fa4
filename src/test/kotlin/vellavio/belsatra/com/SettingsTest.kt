/*
 * Robolectric tests of the settings screen: open() builds SettingsActivity, pref() finds a
 * preference by key in the fragment at R.id.pref_content, and each test acts on it and checks a
 * summary, a started intent, the night mode or the main screen's texts. SettingsActivity's static
 * settingsChanged and languageChanging flags are cleared before each test, and the default locale
 * and night mode are restored after it, because all of them are process-wide and would carry into
 * the next test. Tests that navigate up use the UpNavigation shadow.
 */
package vellavio.belsatra.com

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity
import vellavio.belsatra.com.activities.MainActivity
import vellavio.belsatra.com.activities.SettingsActivity
import java.io.File
import java.util.Locale

class SettingsTest : AppTest() {
    private val locale = Locale.getDefault()

    @Before
    fun noPendingChange() {
        SettingsActivity.settingsChanged = false
        SettingsActivity.languageChanging = false
    }

    @After
    fun restoreLocaleAndNightMode() {
        Locale.setDefault(locale)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    private fun open(): SettingsActivity =
        Robolectric.buildActivity(SettingsActivity::class.java, Intent(app, SettingsActivity::class.java)).setup().get()

    private fun SettingsActivity.settings() =
        supportFragmentManager.findFragmentById(R.id.pref_content) as SettingsActivity.SettingsFragment

    /**
     * findPreference gives null for an unknown key, and the !! makes the test fail right there.
     */
    private fun <T : Preference> SettingsActivity.pref(key: String): T = settings().findPreference(key)!!

    /** Picks a list entry the way the list dialog does. */
    private fun SettingsActivity.choose(key: String, value: String) =
        pref<ListPreference>(key).let { if (it.callChangeListener(value)) it.value = value }

    @Test
    fun listsThePreferences() {
        val list = open().settings().listView
        assertEquals(7, list.adapter!!.itemCount)
        assertEquals("Theme", list.getChildAt(0).findViewById<TextView>(android.R.id.title).text)
    }

    @Test
    fun cacheSummaryShowsGlideCacheSizeInMegabytes() {
        // Three files of 1 shl 20 = 1,048,576 bytes, 3,145,728 bytes in all, must read as 3 MB.
        repeat(3) { File(Glide.getPhotoCacheDir(app), "f$it").writeBytes(ByteArray(1 shl 20)) }
        assertEquals("Cache size: 3 MB", open().pref<Preference>("clear_cache").summary)
    }

    @Test
    fun clearCacheEmptiesItAndShowsZero() {
        val dir = Glide.getPhotoCacheDir(app)!!
        File(dir, "f").writeBytes(ByteArray(2 shl 20))
        val cache = open().pref<Preference>("clear_cache")
        assertEquals("Cache size: 2 MB", cache.summary)
        cache.performClick()
        // The summary is polled with waitFor, which runs the main looper for up to ten seconds
        // until it reads 0 MB. Only after that is the directory checked.
        waitFor { cache.summary == "Cache size: 0 MB" }
        // listFiles gives null if the directory is gone, and orEmpty counts that as empty.
        assertTrue(dir.listFiles().orEmpty().isEmpty())
    }

    @Test
    fun feedbackStartsMailChooserWithDeviceLine() {
        val activity = open()
        activity.pref<Preference>("feedback_key").performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        // The text must match this exact shape, with a space before the line break between the SDK
        // level and the model.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("SDK INT : ${Build.VERSION.SDK_INT} \nMODEL : ${Build.MODEL}"))
    }

    /** The main screen's first tab and the drawer's sign-in line. */
    private fun mainTexts(intent: Intent? = null) = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        .run { listOf(findViewById<TabLayout>(R.id.tabs).getTabAt(0)!!.text, findViewById<TextView>(R.id.user_name_main).text.trim()) }

    @Test
    @Config(shadows = [UpNavigation::class])
    fun languageTurnsTheScreensIntoItAndHoldsAfterARestart() {
        val activity = open()
        activity.choose("language", "de")
        // Choosing a language must finish this screen and start a new one, which is built from the
        // recorded intent.
        assertTrue(activity.isFinishing)
        val restarted = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals(listOf("Einstellungen", "Sprache"), listOf(restarted.supportActionBar!!.title, restarted.pref<ListPreference>("language").title))
        restarted.onBackPressed()
        // Back after the change goes up through UpNavigation. MainActivity is built from the
        // started intent and must already show German.
        assertEquals(listOf("Entdecken", "Bei Unsplash anmelden"), mainTexts(shadowOf(restarted).nextStartedActivity))
        // a new start: the process comes up in the system's English, then the app's onCreate runs
        Locale.setDefault(Locale.ENGLISH)
        // The resources go back to English too, so only the app's own onCreate can bring German
        // back.
        app.resources.updateConfiguration(Configuration().apply { setLocale(Locale.ENGLISH) }, null)
        // resetApp stops Koin and clears WorkManager, Glide and the database instances before
        // onCreate runs again.
        resetApp()
        app.onCreate()
        assertEquals(listOf("Entdecken", "Bei Unsplash anmelden"), mainTexts())
        open().choose("language", "en")
        assertEquals(listOf("Explore", "Login to Unsplash"), mainTexts())
    }

    @Test
    fun darkThemeSwitchesNightMode() {
        open().choose("theme", "dark")
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    @Config(shadows = [UpNavigation::class])
    fun backAfterChangeGoesUpToMain() {
        val activity = open()
        // Any change, here the download quality, makes back go up to MainActivity instead of just
        // closing the screen.
        activity.choose("download_quality", "Raw")
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals("vellavio.belsatra.com.activities.MainActivity", shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun backWithoutChangeJustCloses() {
        val activity = open()
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        // Without a change nothing is started, so the recorded intent is null.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}

/** The system's part of up-navigation, which Robolectric leaves out: the parent is started, the activity finishes. */
@Implements(Activity::class)
class UpNavigation : ShadowActivity() {
    @Implementation
    fun navigateUpTo(upIntent: Intent): Boolean {
        realActivity.startActivity(upIntent)
        realActivity.finish()
        return true
    }
}
