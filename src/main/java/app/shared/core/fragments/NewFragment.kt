/*
 * Lists the newest photos, asking PhotoService for ten per page in latest order, and cancels that
 * service when the fragment is destroyed.
 */
package app.shared.core.fragments

import vellavio.belsatra.com.data.model.Photo
import vellavio.belsatra.com.data.service.PhotoService

/** Explore: the newest photos. */
class NewFragment : PhotoListFragment() {
    private val photoService = PhotoService()

    override fun loadPage(page: Int, done: (List<Photo>?) -> Unit) =
        photoService.getPhotos(page, 10, "latest", photosCallback(done))

    override fun onDestroy() {
        photoService.cancel()
        super.onDestroy()
    }
}
