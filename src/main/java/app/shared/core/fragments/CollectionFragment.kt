/*
 * Lists the featured collections, ten per page, fetched with its own PhotoService, which is
 * cancelled when the fragment is destroyed.
 */
package app.shared.core.fragments

import vellavio.belsatra.com.data.model.Collection
import vellavio.belsatra.com.data.service.PhotoService

/** The featured collections. */
class CollectionFragment : CollectionListFragment() {
    private val photoService = PhotoService()

    override fun loadPage(page: Int, done: (List<Collection>?) -> Unit) =
        photoService.getFeaturedCollections(page, 10, collectionsCallback(done))

    override fun onDestroy() {
        photoService.cancel()
        super.onDestroy()
    }
}
