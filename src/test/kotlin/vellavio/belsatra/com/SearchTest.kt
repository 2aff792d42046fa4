/*
 * Drives SearchActivity under Robolectric: the photo, collection and user tabs, the filter
 * spinner, rotation, opening a user, and the empty states. type fills the search field and fires
 * the keyboard's search action, tab fetches a page fragment from the pager's adapter, and
 * emptyShown reports whether a list's empty view is visible. The last test points the app at a
 * counting server through a system property, and the finally block puts the stub's URL back even
 * if an assertion fails.
 */
package vellavio.belsatra.com

import android.view.View
import com.sun.net.httpserver.HttpServer
import android.view.inputmethod.EditorInfo
import app.shared.core.adapters.MainPagerAdapter
import app.shared.core.fragments.PagedListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import vellavio.belsatra.com.activities.MainActivity
import vellavio.belsatra.com.activities.SearchActivity
import vellavio.belsatra.com.activities.SearchPhotosFragment
import vellavio.belsatra.com.activities.UserActivity
import vellavio.belsatra.com.data.model.Collection
import vellavio.belsatra.com.data.model.Photo
import vellavio.belsatra.com.data.model.User
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

class SearchTest : AppTest() {
    private fun start() = Robolectric.buildActivity(SearchActivity::class.java).setup().get()

    /** Types text in the search box and presses the keyboard's search action. */
    private fun SearchActivity.type(text: String) {
        mEditText.setText(text)
        mEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /**
     * T is not checked at run time; it only sets the type of the items the caller reads.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> SearchActivity.tab(index: Int) =
        (mViewPager.adapter as MainPagerAdapter).getItem(index) as PagedListFragment<T>

    private fun PagedListFragment<*>.emptyShown() = requireView().findViewById<View>(R.id.empty_view).visibility == View.VISIBLE

    @Test
    fun searchBarOnTheMainScreenOpensSearchAndUpGoesBack() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // openSearch receives the tabs view. The started intent is then replayed into a fresh
        // SearchActivity, where the home (up) item must finish it.
        main.openSearch(main.findViewById(R.id.tabs))
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, intent.component!!.className)
        val search = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        shadowOf(search).clickMenuItem(android.R.id.home)
        assertTrue(search.isFinishing)
    }

    @Test
    fun searchListsMatchingPhotosAndCollections() {
        val activity = start()
        activity.type("mountain")
        val photos = activity.tab<Photo>(0)
        val collections = activity.tab<Collection>(1)
        // "mountain" matches 7 photos and at least one collection; ids are compared as a set, so
        // the order the server returns does not matter.
        waitFor { photos.items.size == 7 && collections.items.isNotEmpty() }
        assertEquals(setOf("p01", "p09", "p19", "p27", "p03", "p14", "p32"), photos.items.map { it.id }.toSet())
        assertEquals(listOf(2424468), collections.items.map { it.id })
    }

    @Test
    fun portraitKeepsOnlyPortraitPhotos() {
        val activity = start()
        activity.type("mountain")
        val photos = activity.tab<Photo>(0)
        waitFor { photos.items.size == 7 }
        // Changing the spinner selection reruns the search with that filter, narrowing the 7
        // results to the 3 below.
        activity.mSpinner.setSelection(2)
        waitFor { photos.items.size == 3 }
        assertEquals(setOf("p03", "p14", "p32"), photos.items.map { it.id }.toSet())
    }

    @Test
    fun searchAfterRotationListsInTheRestoredTabs() {
        // Recreating before searching checks that results reach the fragments restored after
        // rotation, so the photos fragment is found among the activity's current fragments rather
        // than through the adapter.
        val controller = Robolectric.buildActivity(SearchActivity::class.java).setup().recreate()
        controller.get().type("mountain")
        val photos = controller.get().supportFragmentManager.fragments.filterIsInstance<SearchPhotosFragment>().single()
        waitFor { photos.items.size == 7 }
    }

    @Test
    fun usersTabListsMatchingUsersAndOpensOne() {
        val activity = start()
        // The users tab is selected before typing, and the test waits twice: once for items, then
        // for the first row to be laid out so it can be clicked.
        activity.mViewPager.currentItem = 2
        activity.type("bob")
        val users = activity.tab<User>(2)
        waitFor { users.items.isNotEmpty() }
        assertEquals(listOf("bob"), users.items.map { it.username })
        waitFor { users.list.findViewHolderForAdapterPosition(0) != null }
        users.list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The tapped user's username and display name travel to UserActivity as extras.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(UserActivity::class.java.name, intent.component!!.className)
        assertEquals("bob", intent.getStringExtra("username"))
        assertEquals("Bob Lindqvist", intent.getStringExtra("name"))
    }

    @Test
    fun wordMatchingNothingShowsTheEmptyState() {
        val activity = start()
        activity.type("zzzqx")
        val photos = activity.tab<Photo>(0)
        // A word with no matches must end with the empty view shown and no items.
        waitFor { photos.emptyShown() }
        assertTrue(photos.items.isEmpty())
    }

    @Test
    fun emptyQuerySendsNothing() {
        // a server that only counts the requests reaching it stands in for the stub
        val asked = AtomicInteger()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { asked.incrementAndGet(); it.sendResponseHeaders(400, -1); it.close() }
        server.start()
        // The app takes its server base URL from this property, so its requests now reach the
        // counting server, which answers 400 with no body.
        System.setProperty("vellavio.server", "http://127.0.0.1:${server.address.port}/")
        try {
            val activity = start()
            activity.type("")
            // Waits a full second of real time; in that time no request may arrive and no tab may
            // show its empty view for the empty query.
            val end = System.currentTimeMillis() + 1000
            waitFor { System.currentTimeMillis() > end }
            assertEquals(0, asked.get())
            assertTrue((0..2).map { activity.tab<Any>(it) }.all { it.items.isEmpty() && !it.emptyShown() })
            // A real word must then reach the server, which shows the counter does see the app's
            // requests.
            activity.type("mountain")
            waitFor { asked.get() > 0 }
        } finally {
            // Puts the stub's URL back whether or not the test passed, since later tests share it.
            System.setProperty("vellavio.server", stub.baseUrl())
            server.stop(0)
        }
    }
}
