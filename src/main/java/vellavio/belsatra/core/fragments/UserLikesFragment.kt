package vellavio.belsatra.core.fragments

import app.shared.core.fragments.PhotoListFragment
import vellavio.belsatra.com.data.model.Photo
import vellavio.belsatra.com.data.model.User
import vellavio.belsatra.com.data.service.PhotoService

/** The photos that [user] liked, newest like first. */
class UserLikesFragment : PhotoListFragment() {
    @JvmField var user: User? = null
    private val photoService = PhotoService()

    override fun loadPage(page: Int, done: (List<Photo>?) -> Unit) =
        photoService.getUserFavorites(user, page, 10, "latest", photosCallback(done))

    override fun onDestroy() {
        photoService.cancel()
        super.onDestroy()
    }
}
