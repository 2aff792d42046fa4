/*
 * Runs one query against photos, collections and users, each in its own tab of a view pager. The
 * activity holds the query text and the chosen orientation, and each tab's fragment reads them
 * through the search extension when it loads a page, so the activity must be the fragments' host.
 * Submitting from the keyboard stores the query and reloads every tab that has a view; picking an
 * orientation reloads just the photos tab. Until a query is set, each loadPage returns without
 * asking for anything.
 */
package vellavio.belsatra.com.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.shared.core.adapters.MainPagerAdapter
import app.shared.core.fragments.CollectionListFragment
import app.shared.core.fragments.PagedListFragment
import app.shared.core.fragments.PhotoListFragment
import butterknife.ButterKnife
import com.google.android.material.tabs.TabLayout
import retrofit2.Call
import retrofit2.Response
import vellavio.belsatra.com.R
import vellavio.belsatra.com.data.model.Collection
import vellavio.belsatra.com.data.model.Photo
import vellavio.belsatra.com.data.model.SearchCollectionsResult
import vellavio.belsatra.com.data.model.SearchPhotosResult
import vellavio.belsatra.com.data.model.SearchUsersResult
import vellavio.belsatra.com.data.model.User
import vellavio.belsatra.com.data.service.SearchService
import vellavio.belsatra.com.helpers.ImageLoader

/** Searches photos (of the orientation chosen in the spinner), collections and users, one tab each. */
class SearchActivity : AppCompatActivity() {
    lateinit var mEditText: EditText
    lateinit var mToolbar: Toolbar
    lateinit var mTabLayout: TabLayout
    lateinit var mViewPager: ViewPager
    lateinit var mSpinner: Spinner
    var query = ""
    var orientation: String? = null
    private val photos = SearchPhotosFragment()
    private val lists = listOf(photos, SearchCollectionsFragment(), SearchUsersFragment())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        ButterKnife.bind(this)
        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        val adapter = MainPagerAdapter(supportFragmentManager)
        // zip pairs each list with its tab title in order: photos, collections, users.
        for ((list, title) in lists.zip(listOf(R.string.photos, R.string.main_collections, R.string.search_users)))
            adapter.addFragment(list, getString(title))
        mViewPager.adapter = adapter
        // With three pages, a limit of two keeps all of them alive from any position, so each tab
        // has a view and is reloaded by search, not only the one on screen.
        mViewPager.offscreenPageLimit = 2
        mTabLayout.setupWithViewPager(mViewPager)
        mSpinner.adapter = ArrayAdapter.createFromResource(this, R.array.search_orientations, android.R.layout.simple_spinner_dropdown_item)
        mSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Positions map to null, then landscape, portrait and squarish, and must line up
                // with the entries of R.array.search_orientations.
                orientation = listOf(null, "landscape", "portrait", "squarish")[position]
                // A Spinner reports its first selection when it is laid out; at that point query
                // is still empty, so nothing reloads. Only the photos tab is reloaded because only
                // its request carries the orientation.
                if (query.isNotEmpty()) for (list in supportFragmentManager.fragments) if (list is SearchPhotosFragment && list.view != null) list.reload()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // Trimming turns "  cats " into "cats" and an all-space entry into an empty text that
        // search ignores. Returning true only for the search action leaves other editor actions to
        // their default handling.
        mEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search(mEditText.text.toString().trim())
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
    }

    /** Shows the results for text in every tab; an empty text asks for nothing. */
    fun search(text: String) {
        if (text.isEmpty()) return
        query = text
        // the pager's fragments: after a recreation they are the ones restored, not those in lists
        for (list in supportFragmentManager.fragments) if (list is PagedListFragment<*> && list.view != null) list.reload()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}

/**
 * Each fragment reaches the query through its activity. The cast throws if the fragment is hosted
 * anywhere but a SearchActivity, and requireActivity throws once the fragment is detached.
 */
private val PagedListFragment<*>.search get() = requireActivity() as SearchActivity

class SearchPhotosFragment : PhotoListFragment() {
    private val searchService = SearchService()

    /**
     * Pages hold 10 photos. done receives the page's results, or null when the body is missing (as
     * on an error status) or when the call fails; an empty query returns without calling done.
     */
    override fun loadPage(page: Int, done: (List<Photo>?) -> Unit) {
        if (search.query.isEmpty()) return
        searchService.searchPhotos(search.query, page, 10, null, search.orientation, object : SearchService.SearchCallback {
            override fun onResponse(call: Call<SearchPhotosResult>, response: Response<SearchPhotosResult>) = done(response.body()?.results)
            override fun onFailure(call: Call<SearchPhotosResult>, t: Throwable) = done(null)
        })
    }

    override fun onDestroy() {
        searchService.cancel()
        super.onDestroy()
    }
}

class SearchCollectionsFragment : CollectionListFragment() {
    private val searchService = SearchService()

    override fun loadPage(page: Int, done: (List<Collection>?) -> Unit) {
        if (search.query.isEmpty()) return
        searchService.searchCollections(search.query, page, 10, object : SearchService.SearchCollectionsCallback {
            override fun onResponse(call: Call<SearchCollectionsResult>, response: Response<SearchCollectionsResult>) = done(response.body()?.results)
            override fun onFailure(call: Call<SearchCollectionsResult>, t: Throwable) = done(null)
        })
    }

    override fun onDestroy() {
        searchService.cancel()
        super.onDestroy()
    }
}

/** Users in three columns: avatar, name and username; a tap opens the user's profile. */
class SearchUsersFragment : PagedListFragment<User>() {
    private val searchService = SearchService()

    override fun loadPage(page: Int, done: (List<User>?) -> Unit) {
        if (search.query.isEmpty()) return
        searchService.searchUsers(search.query, page, 10, object : SearchService.SearchUsersCallback {
            override fun onResponse(call: Call<SearchUsersResult>, response: Response<SearchUsersResult>) = done(response.body()?.results)
            override fun onFailure(call: Call<SearchUsersResult>, t: Throwable) = done(null)
        })
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(requireContext(), 3)

    /**
     * Reuses the collection list's holder and item layout in three columns: the image is forced
     * square for the avatar, the title shows the name and the count slot shows the username.
     */
    override fun createAdapter(): RecyclerView.Adapter<*> = object : RecyclerView.Adapter<CollectionListFragment.Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            CollectionListFragment.Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_photo, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: CollectionListFragment.Holder, position: Int) {
            val user = items[position]
            holder.image.aspectRatio = 1.0
            // A user without a profile image passes a null address to the loader.
            ImageLoader.loadImage(holder.image, user.profile_image?.large, null, holder.itemView.context)
            holder.title.text = user.name
            holder.count.visibility = View.VISIBLE
            holder.count.text = user.username
            holder.itemView.setOnClickListener {
                // UserActivity reads these extras: username picks the profile to fetch and name
                // becomes its title.
                startActivity(Intent(requireContext(), UserActivity::class.java).putExtra("username", user.username).putExtra("name", user.name))
            }
        }
    }

    override fun onDestroy() {
        searchService.cancel()
        super.onDestroy()
    }
}
