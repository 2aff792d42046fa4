/*
 * Turns PagedListFragment's item list into a one-column list of collection rows. Subclasses such
 * as CollectionFragment choose the source in loadPage and wrap their request with
 * collectionsCallback, which turns any answer into the list or null that the paging code expects.
 * A tap goes to onCollectionClick. Rows reuse the photo item layout, with the subtitle showing the
 * photo count.
 */
package app.shared.core.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import vellavio.belsatra.com.R
import vellavio.belsatra.com.data.model.Collection
import vellavio.belsatra.com.data.service.PhotoService
import vellavio.belsatra.com.helpers.ImageLoader
import vellavio.belsatra.com.utils.AspectRatioImageView
import retrofit2.Call
import retrofit2.Response

/** Collections with their cover, title and number of photos. */
abstract class CollectionListFragment : PagedListFragment<Collection>() {

    override fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(requireContext())

    override fun createAdapter(): RecyclerView.Adapter<*> = CollectionAdapter()

    /** A callback for PhotoService.CollectionsCallback lists that hands the page to done. */
    fun collectionsCallback(done: (List<Collection>?) -> Unit) = object : PhotoService.CollectionsCallback {
        // An unsuccessful status and a null body both become null, which PagedListFragment treats
        // as a failed page: the page number stays the same and the next scroll to the end asks
        // again.
        override fun onResponse(call: Call<List<Collection>>, response: Response<List<Collection>>) =
            done(if (response.isSuccessful) response.body() else null)

        override fun onFailure(call: Call<List<Collection>>, t: Throwable) = done(null)
    }

    /** What a tap on a collection does; nothing unless a list says otherwise. */
    open fun onCollectionClick(collection: Collection) {}

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: AspectRatioImageView = view.findViewById(R.id.item_image)
        val title: TextView = view.findViewById(R.id.item_title)
        val count: TextView = view.findViewById(R.id.item_subtitle)
    }

    inner class CollectionAdapter : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_photo, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val collection = items[position]
            val cover = collection.cover_photo
            // Every cover gets the same ratio of 0.5, while photo lists use each photo's height
            // over its width.
            holder.image.aspectRatio = 0.5
            // A collection with no cover passes a null url and a null colour to ImageLoader.
            ImageLoader.loadImage(holder.image, cover?.urls?.small, cover?.color, holder.itemView.context)
            holder.title.text = collection.title
            holder.count.visibility = View.VISIBLE
            holder.count.text = holder.itemView.context.getString(R.string.collection_photo_count, collection.total_photos)
            holder.itemView.setOnClickListener { onCollectionClick(collection) }
        }
    }
}
