package vellavio.belsatra.core.fragments

import app.shared.core.fragments.PhotoListFragment
import vellavio.belsatra.com.data.model.Photo
import vellavio.belsatra.com.data.model.User
import vellavio.belsatra.com.data.service.PhotoService

/** The photos that [user] published. */
class UserPhotosFragment : PhotoListFragment() {
    @JvmField var user: User? = null
    private val photoService = PhotoService()

    override fun loadPage(page: Int, done: (List<Photo>?) -> Unit) =
        photoService.getUserPhotos(user?.username, page, 10, photosCallback(done))

    override fun onDestroy() {
        photoService.cancel()
        super.onDestroy()
    }
}
