/*
 * Uses Glide to load the image at url into imageView, with a solid colour drawable as the
 * placeholder and a cross-fade when the image arrives. The optional listener goes to Glide to
 * report how the request ends, and @JvmOverloads gives Java callers an overload without it.
 */
package vellavio.belsatra.com.helpers

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener

/** Loads a photo into an image view, showing the photo's own colour until it arrives. */
object ImageLoader {

    @JvmStatic
    @JvmOverloads
    fun loadImage(
        imageView: ImageView,
        url: String?,
        color: String?,
        context: Context,
        listener: RequestListener<Drawable>? = null
    ) {
        // Color.parseColor throws on a null or malformed string. runCatching turns any such
        // failure into gray, so every call still gets a placeholder; for example, "#336699" gives
        // that blue and null gives gray.
        val placeholder = ColorDrawable(runCatching { Color.parseColor(color) }.getOrDefault(Color.GRAY))
        Glide.with(context).load(url)
            .placeholder(placeholder)
            .transition(DrawableTransitionOptions.withCrossFade())
            .listener(listener)
            .into(imageView)
    }
}
