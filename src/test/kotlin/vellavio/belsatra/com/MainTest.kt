/*
 * Checks the main screen under Robolectric: start-up settings, the Explore and Collections tabs,
 * the drawer opened from the bottom bar, and the drawer header as the session changes. tab selects
 * a ViewPager page and returns the fragment the MainPagerAdapter gives for that index, cast to the
 * type the caller names. startedAfter clicks a view and returns the next activity start recorded
 * by the shadow application. Lists come from the shared stub, so tests wait for item counts before
 * asserting.
 */
package vellavio.belsatra.com

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.viewpager.widget.ViewPager
import app.shared.core.adapters.MainPagerAdapter
import app.shared.core.fragments.CollectionFragment
import app.shared.core.fragments.NewFragment
import app.shared.core.fragments.PagedListFragment
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import preferences.PreferenceRepository
import vellavio.belsatra.com.activities.DetailActivity
import vellavio.belsatra.com.activities.LoginActivity
import vellavio.belsatra.com.activities.MainActivity
import vellavio.belsatra.com.data.auth.AuthSession
import vellavio.belsatra.com.data.model.Photo
import vellavio.belsatra.com.data.model.ProfileImage
import vellavio.belsatra.com.data.model.User
import java.time.Duration

class MainTest : AppTest() {
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * The cast to F is unchecked, so a wrong type argument only shows up when the caller uses the
     * fragment.
     */
    private fun <F : PagedListFragment<*>> tab(activity: MainActivity, index: Int): F {
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        pager.currentItem = index
        @Suppress("UNCHECKED_CAST")
        return (pager.adapter as MainPagerAdapter).getItem(index) as F
    }

    private fun startedAfter(view: View): Intent {
        view.performClick()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun appStartsKoinAndAppliesTheThemeSetting() {
        assertEquals("system", GlobalContext.get().get<PreferenceRepository>().getTheme())
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun exploreListsTheNewestPhotosAndLoadsMoreAtTheEnd() {
        val explore = tab<NewFragment>(start(), 0)
        waitFor { explore.items.size == 10 }
        assertEquals(listOf("p05", "p10", "p15"), explore.items.take(3).map { (it as Photo).id })
        // a tap on a photo opens the detail screen with that photo
        val detail = startedAfter(explore.list.findViewHolderForAdapterPosition(0)!!.itemView)
        assertEquals(DetailActivity::class.java.name, detail.component!!.className)
        // The photo reaches DetailActivity as JSON in the "Photo" extra, so Gson parses it back to
        // check the id.
        assertEquals("p05", Gson().fromJson(detail.getStringExtra("Photo"), Photo::class.java).id)
        explore.list.scrollToPosition(9)
        waitFor { explore.items.size == 20 }
    }

    @Test
    fun collectionsTabListsTheFeaturedCollections() {
        val collections = tab<CollectionFragment>(start(), 1)
        waitFor { collections.items.size == 3 }
        assertEquals(setOf(2424468, 1003, 1004), collections.items.map { it.id }.toSet())
    }

    @Test
    fun drawerOpensAndClosesFromTheBarIcon() {
        val activity = start()
        val bar = activity.findViewById<BottomAppBar>(R.id.bottom_app_bar)
        // The drawer toggle is taken to be the first ImageButton among the bottom bar's children.
        val icon = (0 until bar.childCount).map { bar.getChildAt(it) }.first { it is ImageButton }
        // The drawer state is read from the second child of the content root: it is shifted right
        // while open and back at 0 when closed. One second of looper time lets each animation
        // finish.
        val content = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        icon.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(content.getChildAt(1).translationX > 0)
        icon.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(0f, content.getChildAt(1).translationX)
    }

    @Test
    fun drawerHeaderFollowsTheSession() {
        // With no session, the header's email line shows "Add account" and the drawer rows start
        // LoginActivity.
        var activity = start()
        waitFor { activity.findViewById<TextView>(R.id.user_email_main).text.isNotEmpty() }
        assertEquals("Add account", activity.findViewById<TextView>(R.id.user_email_main).text.toString())
        // signed out, the drawer's rows lead to the login screen
        val login = startedAfter(activity.findViewById(R.id.photos_layout))
        assertEquals(LoginActivity::class.java.name, login.component!!.className)

        signIn("alice")
        // The activity is started again after signIn so its header is built from the new session.
        activity = start()
        assertEquals("Alice Moreau", activity.findViewById<TextView>(R.id.user_name_main).text.toString())
        assertEquals("alice@example.com", activity.findViewById<TextView>(R.id.user_email_main).text.toString())

        // a profile with no last name and no email shows what it has
        val session = AuthSession.getInstance()
        // setProfile on the live session updates the header of the open activity: with no last
        // name only the first name remains, trim allowing for leftover spaces, and with no email
        // the line is empty.
        session.setProfile(User().apply { username = "alice"; first_name = "Alice"; profile_image = ProfileImage().apply { large = session.avatarUrl } })
        assertEquals("Alice", activity.findViewById<TextView>(R.id.user_name_main).text.trim())
        assertEquals("", activity.findViewById<TextView>(R.id.user_email_main).text.toString())
    }
}
