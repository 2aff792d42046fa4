package vellavio.belsatra.core.fragments

import android.os.Bundle
import app.shared.core.fragments.PhotoListFragment
import com.google.gson.Gson
import vellavio.belsatra.com.data.model.Photo
import vellavio.belsatra.com.data.model.User
import vellavio.belsatra.com.data.service.PhotoService

/** The photos that [user] liked, newest like first. */
class UserLikesFragment : PhotoListFragment() {
    @JvmField var user: User? = null
    private val photoService = PhotoService()

    override fun loadPage(page: Int, done: (List<Photo>?) -> Unit) =
        photoService.getUserFavorites(user, page, 10, "latest", photosCallback(done))

    // the user is kept in the saved state: a recreated screen restores this list without it
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        user = user ?: Gson().fromJson(savedInstanceState?.getString("user"), User::class.java)
    }

    override fun onSaveInstanceState(outState: Bundle) = outState.putString("user", Gson().toJson(user))

    override fun onDestroy() {
        photoService.cancel()
        super.onDestroy()
    }
}
