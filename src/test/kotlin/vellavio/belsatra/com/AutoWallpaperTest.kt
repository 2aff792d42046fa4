/*
 * Tests the auto-wallpaper feature end to end under Robolectric: the preference screen, worker
 * runs, the history screen, the notification service and the shortcut activity. Before each test,
 * WorkManager is replaced with one whose executors run tasks on the calling thread.
 * WallpaperShadow records the last wallpaper set. Tests start runs through the preference switch,
 * AutoWallpaperWorker.changeWallpaper or scheduleWorkers, or a notification action. They then read
 * the outcome from the unique work's state, the wallpaper_table rows and the recorded flags and
 * bitmap.
 */
package vellavio.belsatra.com

import android.app.Notification
import android.app.NotificationManager
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Looper
import android.widget.TextView
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import vellavio.belsatra.com.activities.AutoWallpaperActivity
import vellavio.belsatra.com.activities.DetailActivity
import vellavio.belsatra.com.activities.ShortcutsActivity
import vellavio.belsatra.com.activities.UpgradeActivity
import vellavio.belsatra.com.activities.WallpaperHistoryActivity
import vellavio.belsatra.com.data.db.CollectionDatabase
import vellavio.belsatra.com.data.db.SearchDatabase
import vellavio.belsatra.com.data.local.SearchEntry
import vellavio.belsatra.com.data.local.Wallpaper
import vellavio.belsatra.com.data.repository.WallpaperRepository
import vellavio.belsatra.com.data.tools.AutoWallpaperNotificationService
import vellavio.belsatra.com.data.tools.AutoWallpaperWorker
import java.io.InputStream
import java.util.concurrent.Executor

@Config(shadows = [AutoWallpaperTest.WallpaperShadow::class])
class AutoWallpaperTest : AppTest() {
    /** Robolectric 4.18.1's own WallpaperManager shadow names an SDK 36 class and cannot load on SDK 35: this one keeps what is set. */
    @Implements(WallpaperManager::class)
    class WallpaperShadow {
        @Implementation
        fun setStream(data: InputStream, visibleCropHint: Rect?, allowBackup: Boolean, which: Int): Int {
            // Each call overwrites the previous record, so only the last set is kept. The flags
            // value says which screens were set; the bitmap is decoded from the stream so
            // wallpaperSet can check it is not null. Returning 1 gives callers a nonzero wallpaper
            // id.
            set = which to BitmapFactory.decodeStream(data)
            return 1
        }

        companion object {
            /**
             * The record lives in the companion object, so it outlives a single test.
             * workManager() clears it before each one.
             */
            var set: Pair<Int, Bitmap?>? = null
        }
    }

    /**
     * These are the default shared preferences, where the preference screens store the
     * auto_wallpaper keys that the tests write directly.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    @Before
    fun workManager() {
        // Clearing the record here keeps a wallpaper set by an earlier test from passing
        // wallpaperSet() in a later one.
        WallpaperShadow.set = null
        val direct = Executor { it.run() }
        // A WorkManager whose executors run each task on the calling thread replaces the app's
        // instance through setDelegate. After this, WorkManager.getInstance in app code returns
        // this one, and work runs without a background pool.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().setExecutor(direct).build(), WorkManagerTaskExecutor(direct), true))
        // This runs anything that building WorkManager posted to the main looper before the test
        // starts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * single() throws unless exactly one WorkInfo exists for the unique name. Tests that read a
     * work twice therefore also check that rescheduling left one entry.
     */
    private fun work(name: String) = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().single()

    /** Waits for the immediate run to end; returns its end state. */
    private fun immediateRun(): WorkInfo.State {
        // The test polls until one info for the immediate job is SUCCEEDED, FAILED or CANCELLED,
        // then reads that state. A run that never finishes leaves waitFor to give up.
        waitFor { WorkManager.getInstance(app).getWorkInfosForUniqueWork("vellavio_auto_wallpaper_single_job").get().any { it.state.isFinished } }
        return work("vellavio_auto_wallpaper_single_job").state
    }

    /**
     * Ids are ordered by date, oldest first, so last() is the newest wallpaper. generateSequence
     * stops at the first null, which is returned once the cursor moves past its last row, and use
     * closes the cursor.
     */
    private fun history(): List<String> = WallpaperRepository(app).database.query("SELECT id FROM wallpaper_table ORDER BY date", null)
        .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }

    /** A bitmap was set on both screens (the default choice). */
    private fun wallpaperSet() = WallpaperShadow.set?.let { it.first == WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK && it.second != null } == true

    /**
     * commit writes synchronously, so the run that changeWallpaper starts already sees the new
     * category and keyword. The custom keyword defaults to a blank value for categories that
     * ignore it.
     */
    private fun changeNow(category: String, custom: String = "") {
        prefs.edit().putString("auto_wallpaper_category", category).putString("auto_wallpaper_custom_category", custom).commit()
        AutoWallpaperWorker.changeWallpaper(app)
    }

    /**
     * setup() takes the activity through create, start and resume, so the preference fragment is
     * attached and its findPreference calls work.
     */
    private fun autoWallpaperScreen(): PreferenceFragmentCompat = Robolectric.buildActivity(AutoWallpaperActivity::class.java).setup().get()
        .supportFragmentManager.findFragmentById(R.id.auto_wallpaper_content) as PreferenceFragmentCompat

    @Test
    fun enablingWithDefaultQueuesTheCollectionAndSetsItsNextPhoto() {
        // Clicking the switch turns the feature on through the same listener a user would trigger,
        // and that starts an immediate run.
        autoWallpaperScreen().findPreference<SwitchPreferenceCompat>("auto_wallpaper")!!.performClick()
        assertEquals(WorkInfo.State.SUCCEEDED, immediateRun())
        waitFor { history().isNotEmpty() }
        val queue = off { CollectionDatabase.getInstance(app).collectionDao().getAll().map { it.photoId } }
        // the collection's 12 photos, the first taken off the queue
        assertEquals(listOf("p03", "p05", "p07", "p09", "p12", "p14", "p17", "p19", "p21", "p27", "p29"), queue)
        // The first id taken from the queue is the only history row, and it is missing from the
        // queue list above.
        assertEquals(listOf("p01"), history())
        assertTrue(wallpaperSet())
        // After a successful run, no notification with id 424 is left showing.
        assertNull(progress())
    }

    /**
     * Id 424 is the notification the tests read for auto-wallpaper notices;
     * customCategoryWithoutMatchNotifies checks its title.
     */
    private fun progress() = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(424)

    @Test
    fun runsEndSignedOutOrWithoutLikesAndAStoppedRunSetsNothing() {
        prefs.edit().putBoolean("auto_wallpaper", true).putString("auto_wallpaper_category", "Favorites").commit()
        AutoWallpaperWorker.scheduleWorkers(app)
        // Favorites while signed out cannot pick a photo, so the immediate run is expected to end
        // FAILED and leave no notification.
        assertEquals(WorkInfo.State.FAILED, immediateRun())
        assertNull(progress())

        // in a process WorkManager started, the token is kept and no profile is fetched yet
        signIn("dave").setProfile(null)
        AutoWallpaperWorker.scheduleWorkers(app)
        // Signed in with a token but no profile, the Favorites run is expected to succeed.
        assertEquals(WorkInfo.State.SUCCEEDED, immediateRun())
        assertNull(progress())

        // a queued photo that is gone from the server fails the run
        off { SearchDatabase.getInstance(app).searchDao().save(SearchEntry("gone")) }
        changeNow("Custom", "mountain")
        // "gone" was saved to the search queue before the run, so the run takes it and the server
        // lookup for it fails.
        assertEquals(WorkInfo.State.FAILED, immediateRun())

        // a run stopped once it has asked for its photo, then a run to its end
        changeNow("Custom", "mountain")
        // Cancelling only after the state is RUNNING makes sure the worker has already begun, so
        // the stopped run really started.
        waitFor { work("vellavio_auto_wallpaper_single_job").state == WorkInfo.State.RUNNING }
        WorkManager.getInstance(app).cancelUniqueWork("vellavio_auto_wallpaper_single_job")
        val queue = SearchDatabase.getInstance(app).searchDao()
        // The search queue is read through off and polled until it holds two entries, so the next
        // run starts from a settled queue.
        waitFor { off { queue.getAll().size } == 2 }
        AutoWallpaperWorker.changeWallpaper(app)
        assertEquals(WorkInfo.State.SUCCEEDED, immediateRun())
        // a second for the stopped run's photo to land, as it would
        runCatching { waitFor(1) { history().size > 1 } }
        // Exactly one history row after both runs means the cancelled run added none; only the
        // later run set a wallpaper.
        assertEquals(1, history().size)
    }

    @Test
    fun aNewKeywordOnTheScreenIsSearchedForTheNextRun() {
        changeNow("Custom", "mountain")
        waitFor { history().isNotEmpty() }
        // The switch is turned on in preferences first, so editing the keyword on the screen is
        // expected to start a run.
        prefs.edit().putBoolean("auto_wallpaper", true).commit()
        autoWallpaperScreen().findPreference<EditTextPreference>("auto_wallpaper_custom_category")!!.text = "night"
        waitFor { history().size == 2 }
        // Rows are ordered by date, so the last one is the run that searched for "night".
        assertEquals("p10", history().last())
    }

    @Test
    fun favoritesTakeTheSignedInUsersNewestLike() {
        signIn("alice")
        changeNow("Favorites")
        assertEquals(WorkInfo.State.SUCCEEDED, immediateRun())
        waitFor { history().isNotEmpty() }
        // alice's newest like is expected to be p32, and it becomes the single history row.
        assertEquals(listOf("p32"), history())
        assertTrue(wallpaperSet())
    }

    @Test
    fun customCategoryTakesAPortraitMatch() {
        changeNow("Custom", "mountain")
        assertEquals(WorkInfo.State.SUCCEEDED, immediateRun())
        waitFor { history().isNotEmpty() }
        // Any of the three portrait matches for "mountain" is accepted, because which one the run
        // picks is not fixed.
        assertTrue(history().single() in setOf("p03", "p14", "p32"))
        assertTrue(wallpaperSet())
    }

    @Test
    fun customCategoryWithoutMatchNotifies() {
        changeNow("Custom", "zzzqx")
        // No match still ends the run SUCCEEDED; the outcome is reported as a notification titled
        // empty_category, and nothing is added to history.
        assertEquals(WorkInfo.State.SUCCEEDED, immediateRun())
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(424)
        assertEquals(app.getString(R.string.empty_category), notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(emptyList<String>(), history())
    }

    @Test
    fun theNotificationChangesTheWallpaperAndOpensTheHistory() {
        val service = Robolectric.buildService(AutoWallpaperNotificationService::class.java, Intent()).create().startCommand(0, 1).get()
        // The foreground notification's actions are destructured in order, which throws unless
        // there are at least two: the first changes the wallpaper, the second opens the history.
        val (change, history) = shadowOf(service).lastForegroundNotification.actions
        change.actionIntent.send()
        assertEquals(WorkInfo.State.SUCCEEDED, immediateRun())
        waitFor { history().isNotEmpty() }
        history.actionIntent.send()
        // Idling the main looper lets the pending intent's activity start reach the shadow before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(WallpaperHistoryActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun theHistoryListsNewestFirstDropsExpiredOpensAndEmpties() {
        val repository = WallpaperRepository(app)
        val now = System.currentTimeMillis()
        // p01 is dated one second past expiryDuration, while p03 and p05 are recent, so only p01
        // counts as expired.
        listOf(Wallpaper("p01", "Old", "", now - repository.expiryDuration - 1000), Wallpaper("p03", "Ann", "", now - 1000),
            Wallpaper("p05", "Bob", "", now)).forEach { repository.database.getWallpaperDao().insert(it) }
        val activity = Robolectric.buildActivity(WallpaperHistoryActivity::class.java).setup().get()
        val list = activity.recyclerView
        // Two rows means the expired p01 was dropped when the screen loaded.
        waitFor { list.childCount == 2 }
        // Child order in a RecyclerView need not match screen order, so rows are sorted by their
        // top edge before their authors are compared.
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.sortedBy { it.top }
        assertEquals(listOf("Bob", "Ann"), rows.map { it.findViewById<TextView>(R.id.wallpaper_history_author).text.toString() })
        // The table itself lost p01, so opening the screen deletes expired rows as well as hiding
        // them.
        assertEquals(listOf("p03", "p05"), history())

        // The top row is Bob's p05, the newest, so the detail screen should receive that id.
        rows[0].performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, detail.component!!.className)
        assertEquals("p05", detail.getStringExtra("DETAIL_ACTIVITY_PHOTO_ID_KEY"))

        shadowOf(activity).clickMenuItem(R.id.remove_all_items)
        // Remove-all empties both the adapter and the wallpaper table.
        waitFor { activity.adapter.itemCount == 0 }
        assertEquals(emptyList<String>(), history())
    }

    @Test
    fun theSwitchSchedulesAndStartsThenCancelsAndStops() {
        val screen = autoWallpaperScreen()
        val switch = screen.findPreference<SwitchPreferenceCompat>("auto_wallpaper")!!
        switch.performClick()
        // Turning the switch on starts the notification service and leaves the periodic job
        // ENQUEUED.
        assertEquals(AutoWallpaperNotificationService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        val periodic = work("vellavio_auto_wallpaper_job")
        assertEquals(WorkInfo.State.ENQUEUED, periodic.state)
        immediateRun()

        // another setting while on schedules anew
        screen.findPreference<ListPreference>("auto_wallpaper_interval")!!.value = "15"
        // Changing the interval while the switch is on replaces the periodic work, so its id
        // differs from the one read before.
        assertNotEquals(periodic.id, work("vellavio_auto_wallpaper_job").id)
        immediateRun()

        switch.performClick()
        // Turning the switch off cancels the periodic job, clears the notification and stops the
        // service.
        assertEquals(WorkInfo.State.CANCELLED, work("vellavio_auto_wallpaper_job").state)
        assertNull(progress())
        assertEquals(AutoWallpaperNotificationService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun theShortcutUnpaidOpensTheUpgradeScreen() {
        val shortcut = Robolectric.buildActivity(ShortcutsActivity::class.java).setup().get()
        // Without a purchase, the shortcut shows a toast, opens the upgrade screen and finishes
        // itself.
        assertEquals(app.getString(R.string.vellavio_pro_required), ShadowToast.getTextOfLatestToast())
        assertEquals(UpgradeActivity::class.java.name, shadowOf(shortcut).nextStartedActivity.component!!.className)
        assertTrue(shortcut.isFinishing)
    }

    @Test
    fun theShortcutPaidOpensTheSettingsOrChangesTheWallpaper() {
        // a purchase made, as only a test may mark it
        prefs.edit().putBoolean("purchase", true).commit()
        val first = Robolectric.buildActivity(ShortcutsActivity::class.java).setup().get()
        // With a purchase but auto-wallpaper off, the shortcut asks the user to enable it and
        // opens the settings screen.
        assertEquals(app.getString(R.string.enable_auto_play_first), ShadowToast.getTextOfLatestToast())
        assertEquals(AutoWallpaperActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)

        prefs.edit().putBoolean("auto_wallpaper", true).commit()
        // With auto-wallpaper on, the same shortcut starts an immediate run instead, and the test
        // waits for it to set a wallpaper.
        Robolectric.buildActivity(ShortcutsActivity::class.java).setup()
        assertEquals(app.getString(R.string.new_wallpaper_will_be_applied), ShadowToast.getTextOfLatestToast())
        assertEquals(WorkInfo.State.SUCCEEDED, immediateRun())
        waitFor { history().isNotEmpty() }
    }
}
