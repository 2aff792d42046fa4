/*
 * Drives the login, profile-list, user-profile and profile-editing screens under Robolectric
 * against the stub that all tests share through AppTest. Small helpers build activities (login,
 * plc), click a view and return the activity start it caused, read one HTTP redirect without
 * following it, and wait until the fragment in container_plc holds a given number of items. Tests
 * rely on stub state shared across tests: signIn sets up a session, and the last-name test puts
 * the server value back afterwards. The names, counts and ids asserted are the ones the stub
 * serves.
 */
package vellavio.belsatra.com

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import app.shared.core.adapters.MainPagerAdapter
import app.shared.core.fragments.PagedListFragment
import com.bumptech.glide.request.Request
import com.google.android.material.textfield.TextInputLayout
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.unsplash.UnsplashStub
import vellavio.belsatra.com.activities.EditProfileActivity
import vellavio.belsatra.com.activities.LoginActivity
import vellavio.belsatra.com.activities.MainActivity
import vellavio.belsatra.com.activities.PLCActivity
import vellavio.belsatra.com.activities.UserActivity
import vellavio.belsatra.com.data.auth.AuthSession
import vellavio.belsatra.com.data.model.User
import vellavio.belsatra.com.data.service.UserService
import vellavio.belsatra.com.dialogs.EditCollectionDialog
import vellavio.belsatra.core.fragments.UserCollectionsFragment
import vellavio.belsatra.core.fragments.UserLikesFragment
import vellavio.belsatra.core.fragments.UserPhotosFragment
import java.time.Duration

class LoginProfileTest : AppTest() {
    /**
     * Builds LoginActivity and runs it through setup (create, start, resume), returning the
     * controller so a test can later hand it new intents.
     */
    private fun login() = Robolectric.buildActivity(LoginActivity::class.java).setup()

    /**
     * Clicks the view with this id and returns the next activity start recorded by the shadow
     * application, so the click is expected to start an activity.
     */
    private fun clicked(activity: Activity, id: Int): Intent {
        activity.findViewById<View>(id).performClick()
        return shadowOf(app).nextStartedActivity
    }

    /** Where the page at uri redirects to, as a browser would see it. */
    private fun redirectOf(uri: Uri): Uri {
        // Redirects are switched off so the reply to this one request is read rather than the page
        // it points to; its Location header becomes the returned Uri, and use closes the response
        // when the block ends.
        val client = OkHttpClient.Builder().followRedirects(false).build()
        client.newCall(okhttp3.Request.Builder().url(uri.toString()).build()).execute().use {
            return Uri.parse(it.header("Location"))
        }
    }

    /**
     * Starts PLCActivity with the list type ("Likes", "Photos" or "Collections" in these tests)
     * and the username as extras, and returns the activity after setup.
     */
    private fun plc(type: String, username: String): PLCActivity = Robolectric.buildActivity(PLCActivity::class.java,
        Intent(app, PLCActivity::class.java).putExtra("type", type).putExtra("username", username)).setup().get()

    /**
     * Waits until the fragment in container_plc is an F holding exactly size items, then returns
     * it. The safe cast keeps the condition false, instead of throwing, while the container is
     * empty or holds another fragment; reified lets F be checked at run time.
     */
    private inline fun <reified F : PagedListFragment<*>> shown(activity: AppCompatActivity, size: Int): F {
        waitFor { (activity.supportFragmentManager.findFragmentById(R.id.container_plc) as? F)?.items?.size == size }
        return activity.supportFragmentManager.findFragmentById(R.id.container_plc) as F
    }

    /**
     * Waits until the view with this id is VISIBLE; the tests use it for the empty-list layouts.
     */
    private fun shows(activity: Activity, id: Int) = waitFor { activity.findViewById<View>(id).visibility == View.VISIBLE }

    /**
     * Reads the last name from the server through UserService.getMe rather than from the local
     * session, so a test can check what was actually stored.
     */
    private fun lastNameOnServer(): String? {
        val me = answer<UserService.UserCallback>()
        UserService().getMe(me.cb)
        return (me.await().body() as User).last_name
    }

    @Test
    fun loginWithTheAuthorizePagesCodeSignsIn() {
        // Full sign-in path: the login button opens the authorize page as a VIEW intent, the
        // redirect that page gives is handed back to the activity, and the code it carries is
        // exchanged for a session.
        val controller = login()
        val page = clicked(controller.get(), R.id.login_btn)
        assertEquals(Intent.ACTION_VIEW, page.action)
        // Adding login=alice to the authorize URL makes the page redirect for that user; the
        // Location it returns is what a browser would pass back to the app.
        val redirect = redirectOf(Uri.parse(page.data.toString() + "&login=alice"))
        // newIntent delivers the redirect to the already-running LoginActivity, as a browser
        // returning to the app would.
        controller.newIntent(Intent(Intent.ACTION_VIEW, redirect))
        waitFor { ShadowToast.getTextOfLatestToast() == "Logged in" }
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).resultCode)
        assertTrue(controller.get().isFinishing)

        // A fresh MainActivity builds its drawer header from the stored session, so it shows the
        // signed-in user's name and email.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { main.findViewById<TextView>(R.id.user_name_main).text.toString() == "Alice Moreau" }
        assertEquals("alice@example.com", main.findViewById<TextView>(R.id.user_email_main).text.toString())
    }

    @Test
    fun aMadeUpCodeIsRefusedAndTheScreenStays() {
        // A code the stub never issued: the exchange fails, the failure toast appears, the
        // activity stays open and no session is created.
        val controller = login()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("vellavio://unsplash-auth-callback?code=made-up")))
        waitFor { ShadowToast.getTextOfLatestToast() == "Login failed, please try again" }
        assertFalse(controller.get().isFinishing)
        assertFalse(AuthSession.getInstance().isLoggedIn)
    }

    @Test
    fun joinOpensTheJoinPage() {
        val page = clicked(login().get(), R.id.join_btn)
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("https://unsplash.com/join", page.data.toString())
    }

    @Test
    fun likesListsTheUsersLikesOrShowsTheEmptyLayout() {
        // alice has 6 likes, the first being p32; dave has none, so his screen shows the empty
        // layout instead of a list.
        val likes = shown<UserLikesFragment>(plc("Likes", "alice"), 6)
        assertEquals("p32", likes.items[0].id)
        shows(plc("Likes", "dave"), R.id.no_favorites_layout)
    }

    @Test
    fun photosAndCollectionsListTheirsOrShowTheEmptyLayouts() {
        // minOf checks the smallest id among alice's 5 photos, which does not depend on the order
        // of the list.
        assertEquals("p04", shown<UserPhotosFragment>(plc("Photos", "alice"), 5).items.minOf { it.id })
        assertEquals(2424468, shown<UserCollectionsFragment>(plc("Collections", "bob"), 1).items[0].id)
        shows(plc("Photos", "dave"), R.id.no_photos_layout)
        shows(plc("Collections", "dave"), R.id.no_collection_layout)
    }

    @Test
    fun aProfileThatAnswersOnceTheScreenIsStoppedShowsItsListOnReturn() {
        val controller = Robolectric.buildActivity(PLCActivity::class.java,
            Intent(app, PLCActivity::class.java).putExtra("type", "Likes").putExtra("username", "alice"))
        // the stub holds its answer until the screen has gone to the background
        synchronized(UnsplashStub::class.java.getDeclaredField("st").apply { isAccessible = true }.get(stub)) {
            // The block holds the monitor of the stub's private field st while the activity is set
            // up, paused, stopped and has its state saved, so the profile answer can only arrive
            // after onSaveInstanceState.
            controller.setup().pause().stop().saveInstanceState(Bundle())
        }
        // Once the lock is released the answer arrives; the test waits until a fragment has been
        // added while the screen is still stopped.
        waitFor { controller.get().supportFragmentManager.fragments.isNotEmpty() }
        // Bringing the screen back to the foreground must end with the full list of 6 likes shown.
        controller.restart().resume()
        shown<UserLikesFragment>(controller.get(), 6)
    }

    @Test
    fun aProfileThatFailsShowsTheErrorAndCloses() {
        // The stub answers with an error for "nobody"; the activity shows the generic error toast
        // and finishes itself.
        val activity = plc("Likes", "nobody")
        waitFor { activity.isFinishing }
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tappingOwnCollectionOpensTheEditDialogWithIt() {
        // Signed in as alice, her own collections can be edited: tapping the second one opens
        // EditCollectionDialog as a child fragment that holds that same collection.
        signIn("alice")
        val collections = shown<UserCollectionsFragment>(plc("Collections", "alice"), 2)
        collections.list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor { collections.childFragmentManager.fragments.isNotEmpty() }
        val dialog = collections.childFragmentManager.fragments.single() as EditCollectionDialog
        assertEquals(collections.items[1], dialog.mCollection)
    }

    @Test
    fun profileShowsPictureDetailsAndTheThreeLists() {
        val intent = Intent(app, UserActivity::class.java).putExtra("username", "bob").putExtra("name", "Bob Lindqvist")
        // The title comes from the "name" extra; location, portfolio and bio come from the loaded
        // profile, whose arrival also shows linkContainer and hides linkProgress.
        val user = Robolectric.buildActivity(UserActivity::class.java, intent).setup().get()
        assertEquals("Bob Lindqvist", user.supportActionBar!!.title)
        waitFor { user.linkContainer.visibility == View.VISIBLE }
        assertEquals(View.GONE, user.linkProgress.visibility)
        assertEquals("Tromso, Norway", user.tvUserLocation.text.toString())
        assertEquals("https://bob.example.com", user.tvUserPortfolioUrl.text.toString())
        assertEquals("Landscapes from the far north.", user.tvUserBio.text.toString())
        // Glide stores the profile picture's request as a tag on the view; once that request is
        // complete, the image load has finished.
        waitFor { (user.profilePicture.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) as Request).isComplete }

        val pager = user.findViewById<ViewPager>(R.id.user_viewpager)
        val adapter = pager.adapter as MainPagerAdapter
        assertEquals(listOf("Photos", "Likes", "Collections"), (0..2).map { adapter.getPageTitle(it).toString() })
        // Moving to the last page makes the pager create the Collections fragment, and with page 0
        // already shown all three lists load: 10 photos, 3 likes and 1 collection for bob.
        pager.currentItem = 2
        val sizes = listOf(10, 3, 1)
        waitFor { (0..2).all { (adapter.getItem(it) as PagedListFragment<*>).items.size == sizes[it] } }
        // someone else's collection opens no edit dialog
        val collections = adapter.getItem(2) as UserCollectionsFragment
        collections.list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Running all pending main-thread work first means a dialog, had the click posted one,
        // would already be attached before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(collections.childFragmentManager.fragments.isEmpty())
    }

    @Test
    fun profileListsLoadAgainAfterRotation() {
        val controller = Robolectric.buildActivity(UserActivity::class.java, Intent(app, UserActivity::class.java).putExtra("username", "bob")).setup()
        // The fragment is looked up again on each call because recreate replaces the activity and
        // its fragments.
        fun likes() = controller.get().supportFragmentManager.fragments.filterIsInstance<UserLikesFragment>().singleOrNull()
        waitFor { likes()?.items?.size == 3 }
        // recreate destroys and rebuilds the activity as a rotation would; the restored likes
        // fragment must load its 3 items again.
        controller.recreate()
        waitFor { likes()?.items?.size == 3 }
    }

    @Test
    fun editingTheLastNameSavesIt() {
        // Saving a new last name must update both the local session and the server copy before the
        // screen finishes.
        val session = signIn("carol")
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        assertEquals("carol", edit.findViewById<TextView>(R.id.edit_username).text.toString())
        edit.findViewById<TextView>(R.id.edit_last_name).text = "Tran"
        edit.findViewById<View>(R.id.edit_profile_save).performClick()
        waitFor { edit.isFinishing }
        assertEquals("Tran", session.lastName)
        assertEquals("Tran", lastNameOnServer())
        // the stub is shared by all tests: put the name back
        val back = answer<UserService.UserCallback>()
        UserService().updateMe("carol", "Carol", "Nguyen", "carol@example.com", back.cb)
        assertEquals("Nguyen", (back.await().body() as User).last_name)
    }

    @Test
    fun anEmptyUsernameIsRefusedAndNothingIsSent() {
        // With the username blanked, validation fails: the field's layout shows the error and no
        // request leaves the app.
        signIn("carol")
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        edit.findViewById<TextView>(R.id.edit_username).text = ""
        edit.findViewById<View>(R.id.edit_profile_save).performClick()
        assertEquals("A username is required", edit.findViewById<TextInputLayout>(R.id.edit_username_layout).error)
        // a sent request would come back refused (422) with the error toast within this time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // The real sleep gives a request on a background thread time to complete, and the
        // following idle delivers any callback it posted.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowToast.getLatestToast())
        assertFalse(edit.isFinishing)
    }
}
