/*
 * Tests the photo detail screen against the stub server. It covers header fields, load failures,
 * downloads, setting the wallpaper, likes, adding to and creating collections, the edit-collection
 * dialog, the info and stats dialogs, sharing, and the author link. The photo, collections and
 * inCollection helpers read server state through the app's own services, so an action is checked
 * both on screen and on the server. Dialog checks read views from the latest dialog shown.
 */
package vellavio.belsatra.com

import android.Manifest
import android.app.DownloadManager
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.base.core.download.DownloadManagerHolder
import app.shared.core.data.service.CollectionService
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import vellavio.belsatra.com.activities.DetailActivity
import vellavio.belsatra.com.activities.LoginActivity
import vellavio.belsatra.com.activities.UserActivity
import vellavio.belsatra.com.data.db.FavoriteDatabase
import vellavio.belsatra.com.data.local.FavoriteEntry
import vellavio.belsatra.com.data.model.Collection
import vellavio.belsatra.com.data.model.Photo
import vellavio.belsatra.com.data.service.PhotoService
import vellavio.belsatra.com.data.service.UserService
import vellavio.belsatra.com.dialogs.EditCollectionDialog
import java.io.File

class DetailTest : AppTest() {

    private fun photo(id: String): Photo {
        // answer supplies a callback and waits for its response, so this fetch blocks until the
        // server replies.
        val a = answer<PhotoService.PhotoCallback>()
        PhotoService().getPhoto(id, a.cb)
        return a.await().body() as Photo
    }

    /** Opens the detail screen as a list does (the photo as JSON), or with the photo id only. */
    private fun open(id: String, idOnly: Boolean = false): DetailActivity {
        val intent = Intent(app, DetailActivity::class.java)
        // A list passes the whole photo as JSON under "Photo"; idOnly instead passes just the id,
        // so the screen must fetch the photo itself.
        if (idOnly) intent.putExtra("DETAIL_ACTIVITY_PHOTO_ID_KEY", id) else intent.putExtra("Photo", Gson().toJson(photo(id)))
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        // The details layout turns visible once the photo is bound, so tests only continue after
        // loading has finished.
        waitFor { activity.v<View>(R.id.imageDetailsLayout).visibility == View.VISIBLE }
        return activity
    }

    private fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!
    private fun <T : View> DetailActivity.v(id: Int): T = findViewById<T>(id)!!
    private fun DetailActivity.click(id: Int): Boolean = v<View>(id).performClick()
    private fun View.text(id: Int): String = v<TextView>(id).text.toString()
    /**
     * The latest dialog's decor view is searched, so a helper sees only the most recently shown
     * dialog.
     */
    private fun dialogView(): View = ShadowDialog.getLatestDialog().window!!.decorView
    private fun message(): String = dialogView().text(android.R.id.message)
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun favourites() = off { FavoriteDatabase.getInstance(app).favoriteDao().getAll() }
    /**
     * Each access builds a new CollectionService client, which tests use to create and delete
     * collections directly.
     */
    private val api get() = CollectionService().let { it.buildApi(it.buildClient()) }

    private fun collections(user: String): List<Collection> {
        val a = answer<PhotoService.CollectionsCallback>()
        // Page 1 with 30 per page covers all of a test user's collections in a single request.
        UserService().getUserCollections(user, 1, 30, a.cb)
        @Suppress("UNCHECKED_CAST")
        return a.await().body() as List<Collection>
    }

    private fun inCollection(id: Int, photoId: String): Boolean {
        val a = answer<PhotoService.PhotosCallback>()
        PhotoService().getCollectionPhotos(id.toString(), 1, 30, a.cb)
        @Suppress("UNCHECKED_CAST")
        return (a.await().body() as List<Photo>).any { it.id == photoId }
    }

    @Test
    fun openingAPhotoShowsAuthorCountsDateAndAccent() {
        val activity = open("p01")
        val root = activity.window.decorView
        // The author text ends with a trailing space, and the view count is abbreviated to "8.9
        // k".
        assertEquals("Bob Lindqvist ", root.text(R.id.imagePreviewAuthorName))
        assertEquals("8.9 k", root.text(R.id.imagePreviewViewsCount))
        assertTrue(root.text(R.id.imagePreviewPublishedOn).matches(Regex("\\d\\d Feb `21")))
        // The accent colour is filled in later than the text, so the test polls until it is
        // nonzero.
        waitFor { activity.accentColor != 0 }
        assertTrue(root.text(R.id.imagePreviewLikesCount).endsWith("+ Likes"))
    }

    @Test
    fun aPhotoThatCannotLoadIsRetriedAFewTimesThenReported() {
        // a photo gone from the server, and one while no server answers
        val closed = "http://127.0.0.1:${java.net.ServerSocket(0).use { it.localPort }}/"
        // Two failures: a photo whose id the stub server does not know, and a real photo fetched
        // while the base URL points at the closed port.
        for ((photo, server) in listOf(photo("p01").apply { id = "gone" } to stub.baseUrl(), photo("p02") to closed)) {
            System.setProperty("vellavio.server", server)
            val intent = Intent(app, DetailActivity::class.java).putExtra("Photo", Gson().toJson(photo))
            // finally puts the stub URL back even if setup throws, so later loads and tests reach
            // the stub server.
            try { Robolectric.buildActivity(DetailActivity::class.java, intent).setup() } finally { System.setProperty("vellavio.server", stub.baseUrl()) }
            // The error dialog can appear only after the load attempts end, so the test polls for
            // its message.
            waitFor { ShadowDialog.getLatestDialog()?.let { message() } == app.getString(R.string.error_loading_photo) }
            // Clearing the shadow's dialogs keeps the first case's dialog from satisfying the
            // second case's wait.
            ShadowDialog.reset()
        }
    }

    @Test
    fun downloadEnqueuesTheFullPhotoAndSaysWhenTheFileExists() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val before = photo("p02").downloads
        val activity = open("p02")
        activity.click(R.id.imagePreviewDownload)
        assertEquals(app.getString(R.string.download_started), message())
        // Exactly one download should be tracked, and its file name is reused below.
        val (id, name) = DownloadManagerHolder.getInstance(app).downloads.entries.single()
        val request = shadowOf(app.getSystemService(DownloadManager::class.java)).getRequest(id)
        assertEquals(activity.photo!!.urls.full, shadowOf(request).uri.toString())
        // The server's download count should rise by one after the tap.
        waitFor { photo("p02").downloads == before + 1 }

        // A file with that name in Pictures/Vellavio makes the second tap report that the file
        // exists, not start another download.
        File(Environment.getExternalStorageDirectory(), "Pictures/Vellavio/$name").apply { parentFile!!.mkdirs() }.createNewFile()
        activity.click(R.id.imagePreviewDownload)
        assertEquals(app.getString(R.string.file_exists), message())
    }

    @Test
    fun setAsWallpaperBothSetsHomeAndLockScreens() {
        val activity = open("p03")
        activity.click(R.id.imagePreviewWallpaper)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 2)
        val wallpapers = shadowOf(WallpaperManager.getInstance(app))
        // The lock bitmap is set after loading finishes, so the test polls for it and then expects
        // the system bitmap too, with the progress view hidden.
        waitFor { wallpapers.getBitmap(WallpaperManager.FLAG_LOCK) != null }
        assertNotNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM))
        assertEquals(View.GONE, activity.v<View>(R.id.imagePreviewProgress).visibility)
    }

    @Test
    fun likeWhenSignedOutAsksToLogIn() {
        val activity = open("p04")
        activity.click(R.id.imagePreviewLikeI)
        // Signed out, tapping the heart shows need_to_log_in and starts LoginActivity.
        assertEquals(app.getString(R.string.need_to_log_in), message())
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun likeFillsTheHeartAndTheFavouritesAndUnlikeEmptiesThem() {
        signIn("dave")
        favourites()
        val activity = open("p05")
        val heart = activity.v<androidx.appcompat.widget.AppCompatImageView>(R.id.imagePreviewLikeI)
        activity.click(R.id.imagePreviewLikeI)
        // The heart's drawable changes as soon as it is tapped; the local favourites and the
        // server's liked_by_user follow later and are polled.
        assertEquals(R.drawable.ic_favorite_black_24dp, shadowOf(heart.drawable).createdFromResId)
        waitFor { FavoriteEntry("p05") in favourites() }
        waitFor { photo("p05").liked_by_user }
        activity.click(R.id.imagePreviewLikeI)
        assertEquals(R.drawable.vd_heart_outline, shadowOf(heart.drawable).createdFromResId)
        waitFor { FavoriteEntry("p05") !in favourites() }
        waitFor { !photo("p05").liked_by_user }
    }

    @Test
    fun tappingACollectionAddsThePhotoAndTappingAgainRemovesIt() {
        signIn("alice")
        val activity = open("p01")
        activity.click(R.id.imagePreviewCollectI)
        idle()
        val list = dialogView().v<RecyclerView>(R.id.add_to_collection_recycler_view)
        // Rows are looked up anew on each call, because the list can rebind its views after a
        // check changes.
        fun row() = (0 until list.childCount).map { list.getChildAt(it) as CheckedTextView }.single { it.text == "Weekend Favourites" }
        waitFor { list.childCount == 2 }
        row().performClick()
        waitFor { row().isChecked }
        assertTrue(inCollection(1001, "p01"))
        // Adding also updates the photo held by the screen, so its current_user_collections holds
        // collection 1001.
        assertEquals(1001, activity.photo!!.current_user_collections.single().id)
        row().performClick()
        waitFor { !row().isChecked }
        assertFalse(inCollection(1001, "p01"))
    }

    @Test
    fun creatingACollectionNeedsANameAndAddsThePhoto() {
        signIn("erin")
        val activity = open("p02")
        activity.click(R.id.imagePreviewCollectI)
        idle()
        val dialog = dialogView()
        dialog.v<View>(R.id.create_new_collection_button).performClick()
        // The create button moves the dialog's pager to its second page, index 1.
        assertEquals(1, dialog.v<ViewPager>(R.id.manager_collections_dialog_pager).currentItem)
        idle()
        dialog.v<View>(R.id.create_collection_create_button).performClick()
        // Creating with an empty name sets an error on the input layout instead of calling the
        // server.
        assertEquals(app.getString(R.string.collection_name_is_required),
            dialog.v<TextInputLayout>(R.id.create_collection_name_input_layout).error.toString())
        idle()
        dialog.v<TextView>(R.id.create_collection_name).text = "Road Trip"
        dialog.v<View>(R.id.create_collection_create_button).performClick()
        waitFor { activity.photo!!.current_user_collections.any { it.title == "Road Trip" } }
        val made = collections("erin").single { it.title == "Road Trip" }
        assertTrue(inCollection(made.id, "p02"))
        // The new collection is deleted at the end, so erin's collections are the same for other
        // tests.
        off { api.deleteCollection(made.id).execute() }
    }

    @Test
    fun editCollectionDialogSavesATitleAndDeletesACollection() {
        signIn("erin")
        // Both collections are created straight through the API as erin, so the dialog edits
        // existing server data.
        val (kept, gone) = listOf("Keep", "Gone").map { off { api.createCollection(it, "", false).execute().body()!! } }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var changes = 0
        // The dialog is shown on a plain FragmentActivity. changes counts listener calls, one per
        // save or delete.
        fun edit(collection: Collection) = EditCollectionDialog().apply {
            mCollection = collection
            listener = EditCollectionDialog.OnCollectionChangedListener { changes++ }
            show(host.supportFragmentManager, null)
            idle()
        }.requireView()

        val first = edit(kept)
        assertEquals("Keep", first.text(R.id.edit_collection_name))
        first.v<TextView>(R.id.edit_collection_name).text = "Kept"
        first.v<View>(R.id.edit_collection_save_button).performClick()
        waitFor { changes == 1 }
        assertEquals("Kept", collections("erin").single { it.id == kept.id }.title)

        val second = edit(gone)
        second.v<View>(R.id.edit_collection_delete_button).performClick()
        // Delete first shows a confirmation layout; the collection is only removed after yes is
        // tapped.
        assertEquals(View.VISIBLE, second.v<View>(R.id.edit_collection_confirm_delete_layout).visibility)
        idle()
        second.v<View>(R.id.edit_collection_yes_button).performClick()
        waitFor { changes == 2 }
        assertTrue(collections("erin").none { it.id == gone.id })
        off { api.deleteCollection(kept.id).execute() }
    }

    @Test
    fun infoShowsTheExifOrUnknown() {
        open("p01").click(R.id.imagePreviewExifI)
        idle()
        val info = dialogView()
        // p01 has full EXIF data, shown as dimensions, camera make and ISO.
        assertEquals("6000 x 4000", info.text(R.id.tvInfoDimensions))
        assertEquals("NIKON CORPORATION", info.text(R.id.tvInfoMake))
        assertEquals("200", info.text(R.id.tvInfoIso))

        open("p06", idOnly = true).click(R.id.imagePreviewExifI)
        idle()
        // p06, opened by id only, has no make, so the dialog shows the unknown string.
        assertEquals(app.getString(R.string.unknown), dialogView().text(R.id.tvInfoMake))
    }

    @Test
    fun statsShowTheCounts() {
        val photo = photo("p07")
        open("p07").click(R.id.imagePreviewStatsI)
        idle()
        val stats = dialogView()
        // The stats are fetched after the dialog opens, so the test waits for the container to
        // become visible.
        waitFor { stats.v<View>(R.id.stats_container).visibility == View.VISIBLE }
        assertEquals(listOf(photo.likes, photo.views, photo.downloads).map { it.toString() },
            listOf(R.id.tvStatsLikes, R.id.tvStatsViews, R.id.tvStatsDownloads).map { stats.text(it) })
    }

    @Test
    fun shareSendsTheLinkAndViewOnSiteOpensIt() {
        val activity = open("p08")
        activity.click(R.id.imagePreviewShareI)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real intent, which is a SEND intent whose text starts with the
        // photo's web link.
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(activity.photo!!.links.html))

        activity.click(R.id.imagePreviewUnsplashI)
        // With no app that can view http links, the site button shows the error message.
        assertEquals(app.getString(R.string.error), message())
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        // Registering an activity for http VIEW intents lets the second tap open the photo's page.
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
        })
        activity.click(R.id.imagePreviewUnsplashI)
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertTrue(view.dataString!!.startsWith(activity.photo!!.links.html))
    }

    @Test
    fun theAuthorOpensTheUserScreen() {
        val activity = open("p09")
        activity.click(R.id.imagePreviewAuthorName)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(UserActivity::class.java.name, intent.component!!.className)
        // The user screen receives both the author's username and display name as extras.
        assertEquals("carol", intent.getStringExtra("username"))
        assertEquals("Carol Nguyen", intent.getStringExtra("name"))
    }
}
