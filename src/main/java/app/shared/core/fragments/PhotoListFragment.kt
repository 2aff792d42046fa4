package app.shared.core.fragments

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.TransitionDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.gson.Gson
import vellavio.belsatra.com.R
import vellavio.belsatra.com.Vellavio
import vellavio.belsatra.com.activities.DetailActivity
import vellavio.belsatra.com.data.model.Photo
import vellavio.belsatra.com.data.service.PhotoService
import vellavio.belsatra.com.helpers.ImageLoader
import vellavio.belsatra.com.utils.AspectRatioImageView
import retrofit2.Call
import retrofit2.Response

/** Photos in two columns, each at its own height/width ratio; a tap opens the detail screen. */
abstract class PhotoListFragment : PagedListFragment<Photo>() {

    override fun createLayoutManager(): RecyclerView.LayoutManager =
        StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

    override fun createAdapter(): RecyclerView.Adapter<*> = PhotoAdapter()

    /** A callback for PhotoService lists that hands the page to done. */
    fun photosCallback(done: (List<Photo>?) -> Unit) = object : PhotoService.PhotosCallback {
        override fun onResponse(call: Call<List<Photo>>, response: Response<List<Photo>>) =
            done(if (response.isSuccessful) response.body() else null)

        override fun onFailure(call: Call<List<Photo>>, t: Throwable) = done(null)
    }

    open fun openPhoto(photo: Photo, image: AspectRatioImageView) {
        // a loaded photo (the last layer while the list cross-fades to it) is handed over, as a copy,
        // as the detail screen's placeholder; with none, the detail screen loads the photo itself
        val loaded = (image.drawable as? TransitionDrawable)?.getDrawable(1) ?: image.drawable
        Vellavio.getInstance().placeholderDrawable = (loaded as? BitmapDrawable)?.constantState?.newDrawable()
        startActivity(Intent(requireContext(), DetailActivity::class.java).putExtra("Photo", Gson().toJson(photo)))
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: AspectRatioImageView = view.findViewById(R.id.item_image)
        val title: TextView = view.findViewById(R.id.item_title)
    }

    inner class PhotoAdapter : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_photo, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val photo = items[position]
            holder.image.aspectRatio = if (photo.width > 0) photo.height.toDouble() / photo.width else -1.0
            ImageLoader.loadImage(holder.image, photo.urls?.small, photo.color, holder.itemView.context)
            holder.title.text = photo.user?.name
            holder.itemView.setOnClickListener { openPhoto(photo, holder.image) }
        }
    }
}
