package vellavio.belsatra.com.activities

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import app.shared.core.adapters.MainPagerAdapter
import vellavio.belsatra.com.data.auth.AuthSession
import app.shared.core.fragments.CollectionFragment
import app.shared.core.fragments.NewFragment
import com.bumptech.glide.Glide
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.tabs.TabLayout
import com.yarolegovich.slidingrootnav.SlidingRootNav
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder
import com.yarolegovich.slidingrootnav.callback.DragStateListener
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import vellavio.belsatra.common.extensions.applyTheme
import vellavio.belsatra.common.extensions.getThemePreference
import vellavio.belsatra.com.R

class MainActivity : AppCompatActivity(),
    AuthSession.SessionListener, // Responsible for observing session change
    View.OnClickListener,
    DragStateListener { // Responsible for observing drawer state


    private lateinit var slidingRootNav: SlidingRootNav

    /**
     * The logged-out branch and the branch for a profile not fetched yet show the same text, the
     * first from resources and the second hard-coded. A missing name, email or avatar of a fetched
     * profile shows as empty, or as the default user_image. Any exception is caught and logged, so
     * the header keeps its previous content.
     */
    private fun refreshProfile() {
        try {
            val name: String
            val email: String
            if (!AuthSession.getInstance()!!.isLoggedIn) {
                name = getString(R.string.login_to_unsplash)
                email = getString(R.string.add_account)
            } else {
                if (AuthSession.getInstance()!!.username == null) {
                    name = "Login to Unsplash"
                    email = "Add account"
                } else {
                    val firstName = AuthSession.getInstance()?.firstName
                    val lastName = AuthSession.getInstance()?.lastName
                    val mEmail = AuthSession.getInstance()?.email
                    val mAvatar = AuthSession.getInstance()?.avatarUrl
                    // Returns early; a profile without an avatar gets the default user_image too.
                    showProfile(firstName ?: "", lastName ?: "", mEmail ?: "", mAvatar ?: getResourceUri(R.drawable.user_image))
                    return
                }
            }
            showProfile(name, "", email, getResourceUri(R.drawable.user_image))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * section is sent as the "type" extra together with the session username. Logged-out users are
     * sent to login instead.
     */
    private fun openSection(section: String) {
        if (AuthSession.getInstance()?.isLoggedIn!!) {
            val sectionIntent = Intent(this@MainActivity, PLCActivity::class.java)
            sectionIntent.putExtra("type", section)
            sectionIntent.putExtra("username", AuthSession.getInstance()!!.username)
            startActivity(sectionIntent)
        } else {
            startActivity(Intent(this@MainActivity, LoginActivity::class.java))
        }
    }

    override fun onClick(v: View) {
        when (v.id) {

            R.id.profile_layout -> {
                if (AuthSession.getInstance()?.isLoggedIn!!) {
                    startActivity(Intent(this@MainActivity, EditProfileActivity::class.java))
                } else {
                    startActivity(Intent(this@MainActivity, LoginActivity::class.java))
                }
            }

            R.id.photos_layout -> openSection("Photos")

            R.id.likes_layout -> openSection("Likes")

            R.id.collection_layout -> openSection("Collections")

            R.id.settings_layout -> {
                startActivity(Intent(this@MainActivity, SettingsActivity::class.java))
            }

            R.id.rate_layout -> {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=vellavio.belsatra.com")
                    )
                )
            }
        }
        // The 500 ms delay lets the started activity or the click feedback begin before the drawer
        // closes. The isFinishing and isDestroyed check keeps closeMenu away from a torn-down
        // activity, because GlobalScope is not cancelled with the activity.
        GlobalScope.launch(Dispatchers.Main) {
            delay(500)
            if (!isFinishing && !isDestroyed) {
                if (slidingRootNav.isMenuOpened) {
                    slidingRootNav.closeMenu()
                }
            }
        }
    }

    private fun initLayoutClicks() {
        findViewById<ConstraintLayout>(R.id.profile_layout).setOnClickListener(this@MainActivity)
        val layouts = arrayOf(
            findViewById<LinearLayout>(R.id.photos_layout),
            findViewById<LinearLayout>(R.id.likes_layout),
            findViewById<LinearLayout>(R.id.collection_layout),
            findViewById<LinearLayout>(R.id.settings_layout),
            findViewById<LinearLayout>(R.id.rate_layout)
        )
        for (it in layouts) {
            it.setOnClickListener(this@MainActivity)
        }

    }


    override fun onCreate(mSavedInstanceState: Bundle?) {
        super.onCreate(mSavedInstanceState)

        // Setup theme

        applyTheme(this@MainActivity, getThemePreference(this@MainActivity))
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<BottomAppBar>(R.id.bottom_app_bar))

        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        val mAdapter = MainPagerAdapter(supportFragmentManager)
        mAdapter.addFragment(NewFragment(), getString(R.string.explore))
        mAdapter.addFragment(CollectionFragment(), getString(R.string.main_collections))
        findViewById<ViewPager>(R.id.viewPager).adapter = mAdapter
        // With two pages and a limit of 1, both fragments stay alive while switching tabs.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 1
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
        findViewById<ViewPager>(R.id.viewPager).currentItem = 0
        // withSavedState restores the drawer's open or closed state across recreation, and
        // withMenuOpened(false) applies only when there is no saved state.
        slidingRootNav = SlidingRootNavBuilder(this@MainActivity)
            .withToolbarMenuToggle(findViewById<BottomAppBar>(R.id.bottom_app_bar))
            .withMenuOpened(false)
            .withMenuLayout(R.layout.menu_left_drawer)
            .withSavedState(mSavedInstanceState)
            .addDragStateListener(this@MainActivity)
            .inject()
        // initLayoutClicks runs on the main thread, as it touches views; it depends on the menu
        // layout already being injected by slidingRootNav above. The channels are made on an IO
        // thread. Creating a channel that already exists with the same id is a no-op, so this is
        // repeated on every onCreate without harm.
        initLayoutClicks()
        GlobalScope.launch(Dispatchers.IO) {
            // Notification channel for v26(o) and above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val name = getString(R.string.app_name)
                val name2 = getString(R.string.auto_play)

                val importance = NotificationManager.IMPORTANCE_LOW
                val mChannel = NotificationChannel(
                    "vellavio_notification_channel_1_id", name, importance
                )
                val autoPlayChannel = NotificationChannel(
                    "vellavio_notification_channel_2_id", name2, importance
                )
                // Register the channel with the system. You can't change the importance
                // or other notification behaviors after this.
                val notificationManager =
                    getSystemService(NotificationManager::class.java)

                notificationManager?.createNotificationChannel(mChannel)
                notificationManager?.createNotificationChannel(autoPlayChannel)
            }
        }

    }

    override fun onDestroy() {
        if (slidingRootNav.isMenuOpened)
            slidingRootNav.closeMenu()
        super.onDestroy()
        // The listener is removed after super.onDestroy, but it is added in every onStart. Each
        // start adds again, and removal happens only here.
        AuthSession.getInstance()!!.removeListener(this@MainActivity)
        AuthSession.getInstance()!!.clearSubscriptions()
    }

    override fun onStart() {
        super.onStart()
        try {
            // Registering before fetchProfile means onProfileUpdated can refresh the header when
            // the fetch completes.
            AuthSession.getInstance()!!.addListener(this@MainActivity)
            // The profile is only fetched when logged in and username is null or empty. After
            // that, an existing username prevents another fetch on later starts.
            if (AuthSession.getInstance()?.isLoggedIn!! && TextUtils.isEmpty(
                    AuthSession.getInstance()!!.username
                )
            )
                AuthSession.getInstance()!!.fetchProfile()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        refreshProfile()
        
    }


    private fun getResourceUri(image: Int): String {
        return Uri.parse("android.resource://" + packageName + "/" + image)
            .toString()
    }

    @SuppressLint("SetTextI18n")
    private fun showProfile(name: String, lastName: String, email: String, image: String) {
        // When no last name is given, a trailing space follows the name.
        findViewById<TextView>(R.id.user_name_main).text = "$name $lastName"
        findViewById<TextView>(R.id.user_email_main).text = email

        Glide.with(this@MainActivity).load(image)
            .placeholder(R.drawable.user_image)
            .into(findViewById<CircleImageView>(R.id.user_image_main))
    }

    // Session listener callbacks
    override fun onProfileStarted() {
    }

    override fun onProfileEnded() {
    }


    override fun onProfileUpdated() {
        refreshProfile()
    }


    // App bar icons menu
    // Inflate the menu in appbar
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.bottom_app_bar, menu)
        return true
    }

    // Appbar item select actions

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        val id = menuItem.itemId
        if (id == R.id.item_auto_play) {
            startActivity(Intent(this@MainActivity, AutoWallpaperActivity::class.java))
        }
        // Handle the burger menu
        if (id == android.R.id.home) {
            // Opening the drawer through the toggle refreshes the header so it matches the current
            // session.
            refreshProfile()
        }
        return super.onOptionsItemSelected(menuItem)
    }

    // Drawer listener callbacks
    override fun onDragStart() {

    }

    override fun onDragEnd(isMenuOpened: Boolean) {


    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Defaults to 0, the first tab, if "position" was never saved. It pairs with
        // onSaveInstanceState, which stores the selected tab under the same key.
        val tab = savedInstanceState.getInt("position")
        findViewById<ViewPager>(R.id.viewPager).currentItem = tab
    }

    /**
     * Refreshing on both onStart and onResume means a normal start runs refreshProfile twice.
     */
    override fun onResume() {
        refreshProfile()
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt(
            "position",
            findViewById<TabLayout>(R.id.tabs).selectedTabPosition
        )

    }

    /**
     * Called from a layout onClick attribute, which requires a public method taking a View, even
     * though the view is unused.
     */
    fun openSearch(@Suppress("UNUSED_PARAMETER") view: View) {
        startActivity(Intent(this@MainActivity, SearchActivity::class.java))
    }
}
