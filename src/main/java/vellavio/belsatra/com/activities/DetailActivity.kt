/*
 * Shows one photo full-screen with its author, counts and action buttons, and lets the user like
 * it, add it to collections, share it, download it or set it as wallpaper. onCreate reads either a
 * whole photo as JSON or only a photo id from the intent. A known photo is drawn at once, and in
 * both cases the full record is then fetched through PhotoService. The fetch callback fills the
 * detail views and derives an accent color from the image to tint them. Changes that matter to the
 * calling screen, an unlike or a removal from the shown collection, are gathered in returnIntent
 * and handed back through setResult.
 */
package vellavio.belsatra.com.activities

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Html
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.palette.graphics.Palette
import androidx.palette.graphics.Target
import androidx.preference.PreferenceManager

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.github.chrisbanes.photoview.PhotoView
import com.google.gson.Gson

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response

import java.io.File
import java.text.SimpleDateFormat
import java.util.HashMap

import vellavio.belsatra.com.data.auth.AuthSession
import vellavio.belsatra.com.data.local.FavoriteEntry
import app.base.core.data.network.DownloadEnqueueCallback
import vellavio.belsatra.com.data.service.PhotoService
import app.base.core.download.DownloadManagerHolder
import app.base.core.ui.PhotoLoadCallback
import app.base.core.util.ColorUtils

import vellavio.belsatra.common.extensions.colorToHex
import vellavio.belsatra.common.extensions.getThemePreference as getAppTheme
import vellavio.belsatra.common.extensions.applyTheme as setAppTheme
import vellavio.belsatra.common.extensions.showInfoDialog

import vellavio.belsatra.com.R
import vellavio.belsatra.com.Vellavio
import vellavio.belsatra.com.data.db.FavoriteDatabase
import vellavio.belsatra.com.data.model.Collection
import vellavio.belsatra.com.data.model.LikePhotoResult
import vellavio.belsatra.com.data.model.Photo
import vellavio.belsatra.com.dialogs.InfoDialog
import vellavio.belsatra.com.dialogs.ManageCollectionsDialog
import vellavio.belsatra.com.dialogs.StatsDialog

/**
 * Screen for a single photo. It also listens to ManageCollectionsDialog so that collection edits
 * made there reach the result returned to the caller. All view access goes through getCachedView,
 * and most methods expect photo to be non-null by the time they run.
 */
@Suppress("DEPRECATION")
class DetailActivity : AppCompatActivity(),
    ManageCollectionsDialog.CollectionChangeListener {

    private lateinit var glide: RequestManager
    /**
     * Mirrors liked_by_user from the latest fetch and is flipped locally by likeImage before the
     * server answers.
     */
    var liked: Boolean = false
    /**
     * Set from the intent JSON in onCreate, or from the first successful fetch when only an id was
     * passed.
     */
    var photo: Photo? = null
    /**
     * Id of the collection the caller was showing, or 0 when none was passed. onCollectionsChanged
     * compares against it.
     */
    private var collectionId: Int = 0
    /**
     * True when the intent carried only an id. The first successful response must then call
     * loadPhoto, because nothing was drawn at startup.
     */
    private var photoIdOnly: Boolean = false
    /**
     * Stays 0 until the palette step in photoCallback picks a color. A heart redrawn before that
     * is tinted with 0.
     */
    var accentColor: Int = 0

    /**
     * Screen size in pixels, filled once in onCreate and used to size the image area.
     */
    private lateinit var point: Point
    private var viewCache: HashMap<Int, View>? = null
    /**
     * One Intent reused for every setResult call, so extras added by likeImage and by
     * onCollectionsChanged build up in the same result.
     */
    private var returnIntent: Intent? = null
    private lateinit var photoService: PhotoService
    private var preferences: SharedPreferences? = null
    /**
     * Shared by both failure paths of photoCallback and never reset in this class. The three
     * allowed retries are counted across the activity's whole life, including the refetch after
     * login.
     */
    private var retries: Int = 0

    /**
     * Handles the detail request. It retries a failure up to MAX_RETRIES times and fills every
     * detail view on success.
     * Callbacks after finish are ignored so views of a dying activity are never touched.
     */
    private val photoCallback: PhotoService.PhotoCallback = object : PhotoService.PhotoCallback {
        // Network-level failure such as no connection or a timeout, as opposed to a non-success
        // HTTP code.
        override fun onFailure(call: Call<Photo>, t: Throwable) {
            if (!isFinishing) {
                Log.d("DetailActivity", t.toString())
                // The retry re-sends the same request with this callback, up to MAX_RETRIES times,
                // then the error is shown. It runs only when a photo id is already known, so in
                // id-only mode a failure is not retried.
                if (photo != null) {
                    // retries++ tests the old value: 0, 1 and 2 pass, so the request is sent again
                    // three times, and the fourth failure shows the error.
                    if (retries++ < MAX_RETRIES) photoService.getPhoto(photo!!.id, this)
                    else this@DetailActivity.showInfoDialog(getString(R.string.error_loading_photo))
                }
            }
        }

        override fun onResponse(call: Call<Photo>, response: Response<Photo>) {
            // isDestroyed is checked as well because the code below touches many views and starts
            // a Glide load tied to this activity.
            if (!isFinishing && !isDestroyed) {
                Log.d("DetailActivity", response.code().toString())
                if (response.isSuccessful) {
                    photo = response.body()
                    // In id-only mode, loadPhoto must wait until photo is set here, since it reads
                    // urls and user from it.
                    if (photoIdOnly) loadPhoto()
                    // The regular-size image is loaded a second time as a Bitmap only to feed
                    // Palette. Display of the photo itself is done by loadPhoto.
                    glide.asBitmap()
                            .load(photo!!.urls.regular)
                            .into(object : CustomTarget<Bitmap>() {
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap>?
                                ) {
                                    val activity = this@DetailActivity
                                    // Night mode follows the app-wide setting when it is forced.
                                    // Otherwise it follows the system uiMode night bits, so the
                                    // accent can contrast with the background actually shown.
                                    val isDarkMode = when (AppCompatDelegate.getDefaultNightMode()) {
                                        AppCompatDelegate.MODE_NIGHT_YES -> true
                                        AppCompatDelegate.MODE_NIGHT_NO -> false
                                        else -> (activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                                    }
                                    // generate() runs synchronously here on the thread Glide
                                    // delivers to.
                                    val palette = Palette.from(resource).generate()
                                    val context: Context = activity
                                    // ColorUtils keeps a static context that isLightColor may
                                    // depend on, so it is set before the first test.
                                    ColorUtils.context = context
                                    // Walk through the palette until a color fits the current theme
                                    var color = palette.getColorForTarget(Target.VIBRANT, ContextCompat.getColor(context, R.color.black))
                                    // In dark mode the search continues while the color is not
                                    // light: vibrant, dominant, light vibrant, muted, light muted,
                                    // then color_primary as the final choice.
                                    if (isDarkMode) {
                                        if (!ColorUtils.isLightColor(color)) {
                                            color = palette.getDominantColor(context.getColor(R.color.black))
                                            if (!ColorUtils.isLightColor(color)) {
                                                color = palette.getColorForTarget(Target.LIGHT_VIBRANT, context.getColor(R.color.black))
                                                if (!ColorUtils.isLightColor(color)) {
                                                    color = palette.getColorForTarget(Target.MUTED, context.getColor(R.color.black))
                                                    if (!ColorUtils.isLightColor(color)) {
                                                        color = palette.getColorForTarget(Target.LIGHT_MUTED, context.getColor(R.color.black))
                                                        if (!ColorUtils.isLightColor(color)) {
                                                            color = context.getColor(R.color.color_primary)
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // Mirror of the dark branch: in light mode the search
                                        // continues while the color is light, trying the same
                                        // targets in the same order.
                                        if (ColorUtils.isLightColor(color)) {
                                            color = palette.getDominantColor(context.getColor(R.color.black))
                                            if (ColorUtils.isLightColor(color)) {
                                                color = palette.getColorForTarget(Target.LIGHT_VIBRANT, context.getColor(R.color.black))
                                                if (ColorUtils.isLightColor(color)) {
                                                    color = palette.getColorForTarget(Target.MUTED, context.getColor(R.color.black))
                                                    if (ColorUtils.isLightColor(color)) {
                                                        color = palette.getColorForTarget(Target.LIGHT_MUTED, context.getColor(R.color.black))
                                                        if (ColorUtils.isLightColor(color)) {
                                                            color = context.getColor(R.color.color_primary)
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    accentColor = color

                                    val tint = accentColor
                                    val currentPhoto = photo!!
                                    // The download and wallpaper buttons use shape backgrounds.
                                    // current resolves a state-list background to the drawable
                                    // being shown, and the cast assumes it is a GradientDrawable.
                                    val downloadBackground = (getCachedView(R.id.imagePreviewDownload) as RelativeLayout).background.current as GradientDrawable
                                    val wallpaperBackground = (getCachedView(R.id.imagePreviewWallpaper) as RelativeLayout).background.current as GradientDrawable
                                    // BlendModeColorFilter exists only from API 29. Older devices
                                    // get the same SRC_ATOP tint through the deprecated PorterDuff
                                    // setColorFilter.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        (getCachedView(R.id.imagePreviewShareI) as AppCompatImageView).drawable.colorFilter = BlendModeColorFilter(tint, BlendMode.SRC_ATOP)
                                        (getCachedView(R.id.imagePreviewExifI) as AppCompatImageView).drawable.colorFilter = BlendModeColorFilter(tint, BlendMode.SRC_ATOP)
                                        (getCachedView(R.id.imagePreviewStatsI) as AppCompatImageView).drawable.colorFilter = BlendModeColorFilter(tint, BlendMode.SRC_ATOP)
                                        (getCachedView(R.id.imagePreviewUnsplashI) as AppCompatImageView).drawable.colorFilter = BlendModeColorFilter(tint, BlendMode.SRC_ATOP)
                                        (getCachedView(R.id.imagePreviewCollectI) as AppCompatImageView).drawable.colorFilter = BlendModeColorFilter(tint, BlendMode.SRC_ATOP)
                                        (getCachedView(R.id.imagePreviewLikeI) as AppCompatImageView).drawable.colorFilter = BlendModeColorFilter(tint, BlendMode.SRC_ATOP)
                                        // The download button gets a tint filter over its shape,
                                        // while the wallpaper button below is given a solid fill
                                        // instead.
                                        downloadBackground.colorFilter = BlendModeColorFilter(tint, BlendMode.SRC_ATOP)
                                        (getCachedView(R.id.imagePreviewProgress) as ProgressBar).indeterminateDrawable.colorFilter = BlendModeColorFilter(tint, BlendMode.SRC_ATOP)
                                    } else {
                                        (getCachedView(R.id.imagePreviewShareI) as AppCompatImageView).drawable.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP)
                                        (getCachedView(R.id.imagePreviewExifI) as AppCompatImageView).drawable.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP)
                                        (getCachedView(R.id.imagePreviewStatsI) as AppCompatImageView).drawable.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP)
                                        (getCachedView(R.id.imagePreviewUnsplashI) as AppCompatImageView).drawable.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP)
                                        (getCachedView(R.id.imagePreviewCollectI) as AppCompatImageView).drawable.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP)
                                        (getCachedView(R.id.imagePreviewLikeI) as AppCompatImageView).drawable.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP)
                                        downloadBackground.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP)
                                        (getCachedView(R.id.imagePreviewProgress) as ProgressBar).indeterminateDrawable.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP)
                                    }
                                    (getCachedView(R.id.imagePreviewViewsCount) as TextView).setTextColor(tint)
                                    (getCachedView(R.id.imagePreviewPublishedOn) as TextView).setTextColor(tint)
                                    (getCachedView(R.id.imagePreviewAuthorImages) as TextView).text = Html.fromHtml(
                                            "<b><font color=" + colorToHex(tint) + ">" +
                                                    formatCount(currentPhoto.user!!.total_photos) +
                                                    "</font></b> " + getString(R.string.photos),
                                            Html.FROM_HTML_MODE_LEGACY)
                                    (getCachedView(R.id.imagePreviewAuthorCollections) as TextView).text = Html.fromHtml(
                                            "<b><font color=" + colorToHex(tint) + ">" +
                                                    formatCount(currentPhoto.user!!.total_collections) +
                                                    "</font></b> " + getString(R.string.main_collections),
                                            Html.FROM_HTML_MODE_LEGACY)
                                    (getCachedView(R.id.imagePreviewLikesCount) as TextView).text = Html.fromHtml(
                                            "<b><font color=\"" + colorToHex(tint) + "\">" +
                                                    formatCount(currentPhoto.likes) +
                                                    "+</font></b> " + getString(R.string.likes),
                                            Html.FROM_HTML_MODE_LEGACY)
                                    // setColor replaces the fill outright, so the wallpaper button
                                    // turns the accent color itself. Its label color is then
                                    // chosen from that fill's brightness.
                                    wallpaperBackground.setColor(tint)
                                    (getCachedView(R.id.imagePreviewDownloadT) as TextView).setTextColor(tint)
                                    (getCachedView(R.id.imagePreviewDownloadCount) as TextView).setTextColor(tint)
                                    // Perceived brightness decides between black and white text
                                    val brightness = (Color.red(tint) * 299 + Color.green(tint) * 587 + Color.blue(tint) * 114) / 1000
                                    (getCachedView(R.id.wallpaperText) as TextView).setTextColor(
                                            if (brightness >= 128) Color.BLACK else Color.WHITE)
                                }

                                // Nothing keeps the bitmap after onResourceReady, so there is
                                // nothing to release here.
                                override fun onLoadCleared(placeholder: Drawable?) {}
                            })

                    // Everything from here on runs right away on success, without waiting for the
                    // palette bitmap. Counts and texts may appear before their tint does.
                    val authorNameView = getCachedView(R.id.imagePreviewAuthorName) as TextView
                    var authorName: String = photo!!.user!!.name
                    // Capitalises the first letter of each space-separated word. Empty pieces left
                    // by double spaces are skipped, and each word is followed by a space, so "ann
                    // lee" becomes "Ann Lee " with a trailing space.
                    if (authorName.isNotEmpty()) {
                        val result = StringBuilder(authorName.length)
                        val words = authorName.split("\\ ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        for (word in words) {
                            if (word.isNotEmpty()) {
                                result.append(Character.toUpperCase(word[0]))
                                result.append(word.substring(1))
                                result.append(" ")
                            }
                        }
                        authorName = result.toString()
                    }
                    authorNameView.text = authorName
                    (getCachedView(R.id.imagePreviewViewsCount) as TextView).text = formatCount(photo!!.views)
                    (getCachedView(R.id.imagePreviewDownloadCount) as TextView).text = formatCount(photo!!.downloads)
                    val publishedView = getCachedView(R.id.imagePreviewPublishedOn) as TextView
                    val createdAt: String = photo!!.created_at
                    // Parses the ISO-8601 created_at with its zone offset. The second format
                    // prints day, abbreviated month, a literal backquote and a two-digit year.
                    // Both formats use the default locale.
                    val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX")
                    publishedView.text = SimpleDateFormat("dd MMM '`'yy").format(format.parse(createdAt))
                    liked = photo!!.liked_by_user
                    // Redraws the heart for the server's value and also syncs the local favorites
                    // table through updateHeartButton.
                    updateHeartButton(liked)
                    (getCachedView(R.id.imageDetailsLayout) as LinearLayout).visibility = View.VISIBLE
                    (getCachedView(R.id.imagePreviewProgress) as ProgressBar).visibility = View.GONE
                } else if (response.code() == 403) {
                    // HTTP 403 is treated as the request quota being used up. It shows a message
                    // and is never retried.
                    this@DetailActivity.showInfoDialog(getString(R.string.cannot_make_anymore_requests))
                } else {
                    if (photo != null) {
                        // Any other non-success code shares the retry budget with onFailure above.
                        if (retries++ < MAX_RETRIES) photoService.getPhoto(photo!!.id, this)
                        else this@DetailActivity.showInfoDialog(getString(R.string.error_loading_photo))
                    }
                }
            }
        }

    }

    /**
     * Like requests are fire-and-forget. The heart and result were already updated in likeImage,
     * and this callback ignores the response.
     */
    private val likeCallback: PhotoService.LikeCallback = EmptyLikeCallback()

    private val downloadCallback: PhotoService.DownloadCallback = EmptyDownloadCallback()

    /**
     * One listener serves both buttons and branches on the clicked view's id.
     */
    private val clickListener: View.OnClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.imagePreviewDownload -> downloadPhoto()
            R.id.imagePreviewWallpaper -> showWallpaperOptions()
        }
    }

    /**
     * screen is the chosen screen code passed on to PhotoLoadCallback. The spinner is shown and the
     * wallpaper button is disabled until the load settles. On an exception the loading state is
     * reset here.
     */
    private fun loadFullImage(screen: Int) {
        try {
            if (isDestroyed || isFinishing) return
            // runOnUiThread runs at once when already on the main thread. Setting loading state
            // here disables the wallpaper button, so a second tap cannot start a second full-size
            // load.
            runOnUiThread { setLoading(true) }
            // Loads the largest size, urls.full. PhotoLoadCallback receives the bitmap and the
            // screen code, and resetting the spinner after a normal load is left to it through
            // setLoading.
            Glide.with(this)
                    .asBitmap()
                    .load(photo!!.urls.full)
                    .into(PhotoLoadCallback(this, screen))
        } catch (e: Exception) {
            e.printStackTrace()
            if (isDestroyed || isFinishing) return
            runOnUiThread { setLoading(false) }
        }
    }

    /**
     * A single switch for the wallpaper flow: while true, the spinner shows and the wallpaper
     * button ignores taps. Callers must pass false again to re-enable it.
     */
    fun setLoading(isLoading: Boolean) = when {
        isLoading -> {
            (getCachedView(R.id.imagePreviewProgress) as ProgressBar).visibility = View.VISIBLE
            (getCachedView(R.id.imagePreviewWallpaper) as RelativeLayout).isClickable = false
        }
        else -> {
            (getCachedView(R.id.imagePreviewProgress) as ProgressBar).visibility = View.GONE
            (getCachedView(R.id.imagePreviewWallpaper) as RelativeLayout).isClickable = true
        }
    }

    private fun showWallpaperOptions() {
        // Maps the tapped row to a screen code for loadFullImage: row 1 passes 1, row 2 passes 3,
        // and row 0 or any other row passes 0.
        val options = resources.getStringArray(R.array.auto_wallpaper_select_screen_options)
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.set_as_wallpaper))
            .setItems(options) { _, which ->
                loadFullImage(when (which) {
                    1 -> 1
                    2 -> 3
                    else -> 0
                })
            }
            .create()
            .show()
    }

    fun downloadPhoto() {
        // A result other than PERMISSION_GRANTED asks for storage access with request code
        // 256. onRequestPermissionsResult calls this method again once access is granted.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            // requestPermissions is the platform Activity call. The answer arrives in
            // onRequestPermissionsResult under the same code, 256.
            requestPermissions(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"), 256)
            return
        }
        // The name combines the photo id with the download_quality preference, defaulting to
        // "Full". The same photo saved at two quality settings gives two files, for example
        // "<id>_Full.jpg".
        val fileName = "${photo!!.id}_${preferences!!.getString("download_quality", "Full")}.jpg"
        DownloadManagerHolder.getInstance(this)
        // This checks the same Pictures/Vellavio path that the DownloadManager request writes to.
        if (File("${Environment.getExternalStorageDirectory()}/Pictures/Vellavio/$fileName").exists()) {
            showInfoDialog(getString(R.string.file_exists))
        } else {
            showInfoDialog(getString(R.string.download_started))
            // Reports the download to the photo API separately from fetching the file. Its result
            // goes to downloadCallback, which ignores it.
            photoService.createApi(photoService.buildClient())
                    .trackDownload(photo!!.id)
                    .enqueue(DownloadEnqueueCallback(photoService, downloadCallback))
            val holder = DownloadManagerHolder.getInstance(this)
            val url = photo!!.urls.full
            // With no DownloadManager available the file is not fetched, even though the start
            // message and the API report have already gone out.
            if (holder.downloadManager != null) {
                val request = DownloadManager.Request(Uri.parse(url))
                        .setTitle(fileName)
                        .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "/Vellavio/$fileName")
                        .setVisibleInDownloadsUi(true)
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                // Lets the media scanner index the finished file, so it shows up in gallery apps.
                request.allowScanningByMediaScanner()
                val downloadId = holder.downloadManager!!.enqueue(request)
                // Records download id to file name in the shared holder, so the file name can be
                // found again when the system reports that download.
                holder.downloads.put(downloadId, fileName)
            }
        }
    }

    fun loadPhoto() {
        val priority = Priority.HIGH
        // A drawable left on the application object by the previous screen is shown at once and
        // then cleared, so it is used only once. Otherwise the regular-size image loads with a
        // cross-fade.
        if (Vellavio.getInstance().placeholderDrawable != null) {
            (getCachedView(R.id.imageMain) as PhotoView).setImageDrawable(Vellavio.getInstance().placeholderDrawable)
            Vellavio.getInstance().placeholderDrawable = null
        } else if (photo!!.urls != null)
            glide.load(photo!!.urls.regular).apply(RequestOptions().priority(priority)).transition(DrawableTransitionOptions.withCrossFade()).into(getCachedView(R.id.imageMain) as PhotoView)
        else
            showInfoDialog(getString(R.string.error_loading_photo))
        // The author avatar loads separately from the main image and is skipped when the user has
        // no profile_image.
        if (photo!!.user.profile_image != null)
            glide.load(photo!!.user.profile_image.large).apply(RequestOptions().priority(priority)).into(getCachedView(R.id.imagePreviewAuthorImage) as CircleImageView)
    }

    /**
     * Runs off the main thread, called from updateHeartButton. Inserts only if absent and deletes
     * only if present, comparing by FavoriteEntry equality, so repeated calls with the same flag
     * leave one entry or none.
     */
    private suspend fun updateFavorites(isLiked: Boolean) {
        val favoriteDao = FavoriteDatabase.getInstance(this).favoriteDao()
        val favorites = favoriteDao.getAll()
        val entry = FavoriteEntry(photo!!.id)
        if (isLiked) {
            if (!favorites.contains(entry)) favoriteDao.insert(entry)
        } else {
            if (favorites.contains(FavoriteEntry(photo!!.id)))
                favoriteDao.delete(entry)
        }
    }

    /**
     * Used both for server state in photoCallback and for local toggles in likeImage. The new
     * drawable must be tinted again because setImageResource replaces the one that was filtered.
     */
    fun updateHeartButton(isLiked: Boolean) {
        (getCachedView(R.id.imagePreviewLikeI) as AppCompatImageView).run {
            setImageResource(if (isLiked)
                R.drawable.ic_favorite_black_24dp
            else
                R.drawable.vd_heart_outline)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                (getCachedView(R.id.imagePreviewLikeI) as AppCompatImageView).drawable.colorFilter = BlendModeColorFilter(accentColor, BlendMode.SRC_ATOP)
            else
                (getCachedView(R.id.imagePreviewLikeI) as AppCompatImageView).drawable.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP)
        }
        // GlobalScope is not tied to this activity, so the database update finishes even if the
        // screen closes first.
        GlobalScope.launch(Dispatchers.IO) {
            updateFavorites(isLiked)
        }
    }

    fun addToCollection(view: View) {
        if (AuthSession.getInstance().isLoggedIn) {
            // The dialog gets both the photo and its current_user_collections. Edits come back
            // through onCollectionsChanged and onCollectionsUpdated, since listener is this
            // activity.
            val manageDialog = ManageCollectionsDialog()
            manageDialog.photo = photo
            manageDialog.currentUserCollections = manageDialog.photo.current_user_collections
            manageDialog.listener = this
            manageDialog.show(supportFragmentManager, null)
        } else {
            showInfoDialog(getString(R.string.need_to_log_in))
            // Request code 892 makes onActivityResult refetch the photo after a successful login,
            // so per-user fields such as liked_by_user are reloaded.
            startActivityForResult(Intent(this, LoginActivity::class.java), 892)
        }
    }

    fun likeImage(view: View) {
        if (AuthSession.getInstance().isLoggedIn) {
            // The like state flips before the request is sent. The heart and the returned result
            // reflect the new state at once, whatever the server answers.
            liked = !liked
            photoService.likePhoto(photo!!.id, liked, likeCallback)
            updateHeartButton(liked)
            // Tells the caller about an unlike so it can drop the photo from a liked list, in the
            // same result that reports collection changes.
            setResult(RESULT_OK, returnIntent!!.apply {
                if (!liked) putExtra("PHOTO_UNLIKE_FLAG", true) else removeExtra("PHOTO_UNLIKE_FLAG")
            })
        } else {
            showInfoDialog(getString(R.string.need_to_log_in))
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }

    override fun onBackPressed() {
        // Clearing exitTransition before finishAfterTransition leaves only the shared-element
        // return transition when going back.
        window.exitTransition = null
        ActivityCompat.finishAfterTransition(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setAppTheme(this, getAppTheme(this))
        setContentView(R.layout.activity_detail)
        point = Point().also { (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(it) }
        (getCachedView(R.id.imageL) as RelativeLayout).layoutParams = RelativeLayout.LayoutParams(point.x, point.y - (120 * resources.displayMetrics.density).toInt())
        glide = Glide.with(this)
        preferences = PreferenceManager.getDefaultSharedPreferences(this)
        photoService = PhotoService()
        // With no "Photo" extra the JSON string is null, Gson returns null, and the id-only branch
        // below runs instead.
        photo = Gson().fromJson(intent.getStringExtra("Photo"), Photo::class.java)
        collectionId = intent.getIntExtra("COLLECTION_DETAIL_ID_FLAG", 0)
        val photoId = intent.getStringExtra("DETAIL_ACTIVITY_PHOTO_ID_KEY")
        returnIntent = Intent()
        // A full photo is drawn from the intent data right away, and the fetch only refreshes
        // details. In id-only mode nothing is drawn until the fetch succeeds.
        if (photo != null) {
            loadPhoto()
            photoService.getPhoto(photo!!.id, photoCallback)
        } else {
            photoIdOnly = true
            photoService.getPhoto(photoId, photoCallback)
        }
        (getCachedView(R.id.imagePreviewDownload) as RelativeLayout).setOnClickListener(clickListener)
        (getCachedView(R.id.imagePreviewWallpaper) as RelativeLayout).setOnClickListener(clickListener)
        (getCachedView(R.id.imageHover) as AppCompatImageView).animation = AnimationUtils.loadAnimation(this, R.anim.hover)
        (getCachedView(R.id.imageScroll) as ScrollView).viewTreeObserver.addOnScrollChangedListener {
            (getCachedView(R.id.imageHover) as AppCompatImageView).clearAnimation()
            (getCachedView(R.id.imageHover) as AppCompatImageView).visibility = View.GONE
        }
    }

    /**
     * Both dialogs get the current photo and are shown with the platform fragmentManager, not
     * supportFragmentManager.
     */
    fun showExif(view: View) {
        val dialog = InfoDialog()
        dialog.photo = photo
        dialog.show(fragmentManager, null)
    }

    fun showStats(view: View) {
        val dialog = StatsDialog()
        dialog.photo = photo
        dialog.show(fragmentManager, null)
    }

    /**
     * Walks the tree depth-first, detaching each background's drawable callback and then removing
     * every child. Drawables then keep no reference back to views of the destroyed activity.
     */
    private fun recycleViews(view: View) {
        if (view.background != null)
            view.background.callback = null
        if (view is ViewGroup) {
            val viewGroup = view
            for (i in 0 until viewGroup.childCount)
                this.recycleViews(viewGroup.getChildAt(i))
            viewGroup.removeAllViews()
        }
    }

    /**
     * findViewById runs only on a cache miss. A null result is stored as null, so that id is
     * looked up again on every later call.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()
        if (viewCache!![id] == null)
            viewCache!![id] = findViewById(id)
        return viewCache!![id]
    }

    /**
     * UserActivity receives the author's username and display name as extras.
     */
    fun goToUserProfile(view: View) = Intent(this, UserActivity::class.java).run {
        putExtra("username", photo!!.user.username)
        putExtra("name", photo!!.user.name)
        startActivity(this)
    }

    /**
     * Fires on every add or remove in the collections dialog. The photo's collection list is
     * always updated, but the removal flags change only when the edited collection is the one the
     * caller is showing.
     */
    override fun onCollectionsChanged(
        operation: Int,
        collection: Collection,
        currentUserCollections: List<Collection>
    ) {
        photo!!.current_user_collections = currentUserCollections
        if (collection.id == collectionId)
            // operation 1 marks the photo as removed from the caller's collection. Any other value
            // clears the mark, so adding the photo back after a removal cancels it.
            if (operation == 1) {
                returnIntent!!.putExtra("PHOTO_REMOVED_FLAG", true)
                returnIntent!!.putExtra("photo_id", photo!!.id)
            } else {
                returnIntent!!.removeExtra("PHOTO_REMOVED_FLAG")
                returnIntent!!.removeExtra("photo_id")
            }
        setResult(RESULT_OK, returnIntent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the login started from addToCollection uses 892. A cancelled login changes nothing.
        if (requestCode == 892 && resultCode == RESULT_OK)
            photoService.getPhoto(photo!!.id, photoCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending PhotoService requests are cancelled before the view tree is dismantled.
        photoService.cancel()
        val v: View = findViewById(R.id.activity_detail)
        recycleViews(v)
        System.gc()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the write permission's result decides whether the download is retried.
        if (requestCode == 256 && grantResults.isNotEmpty() && permissions[0] == "android.permission.WRITE_EXTERNAL_STORAGE")
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                downloadPhoto()
            else
                showInfoDialog(getString(R.string.please_allow_permissions))
    }

    fun shareTextUrl(view: View) {
        if (photo != null) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            // The share text is the photo's web link with the referral query string appended.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.unsplash_image))
            intent.putExtra(Intent.EXTRA_TEXT, "${photo!!.links.html}$APPBAR_CREDIT")
            startActivity(Intent.createChooser(intent, getString(R.string.share_via)))
        }
    }

    fun viewOnUnsplash(view: View) {
        photo?.let {
            // resolveActivity returns null when no app can open the link. The error dialog is then
            // shown instead of letting startActivity throw.
            Intent(Intent.ACTION_VIEW, Uri.parse("${it.links.html}$APPBAR_CREDIT")).run intent@{
                this@intent.resolveActivity(packageManager)?.run {
                    startActivity(this@intent)
                } ?: this@DetailActivity.showInfoDialog(getString(R.string.error))
            }
        }
    }

    /**
     * Sends returnIntent back with whatever extras it holds at the time.
     */
    override fun onCollectionsUpdated() {
        setResult(RESULT_OK, returnIntent)
    }

    // Shortens large counts, e.g. 1500 -> "1.5 k"
    private fun formatCount(count: Int): String {
        // Counts under 1000 are returned as plain digits.
        if (count < 1000) return "" + count
        // exp is the number of whole thousands-groups. 2,345,678 gives log1000 of about 2.12, so
        // exp is 2, the value is 2.345678 and the text is "2.3 M". The letter comes from "kMGTPE"
        // at index exp - 1.
        val exp = (Math.log(count.toDouble()) / Math.log(1000.0)).toInt()
        return String.format("%.1f %c", count / Math.pow(1000.0, exp.toDouble()), "kMGTPE"[exp - 1])
    }

    /**
     * Both empty callbacks exist only to satisfy PhotoService's callback parameters. Like and
     * download-tracking responses, and their failures, are ignored.
     */
    private class EmptyLikeCallback : PhotoService.LikeCallback {
        override fun onFailure(call: Call<LikePhotoResult>, t: Throwable) {}

        override fun onResponse(call: Call<LikePhotoResult>, response: Response<LikePhotoResult>) {}

    }

    private class EmptyDownloadCallback : PhotoService.DownloadCallback {

        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {}

        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {}
    }

    companion object {
        /**
         * Query string appended to every photo link that leaves the app, in both share and view.
         */
        private const val APPBAR_CREDIT = "?utm_source=vellavio&utm_medium=referral&utm_campaign=api-credit"
        /**
         * Number of re-sends photoCallback allows across the activity's life before it shows an
         * error.
         */
        private const val MAX_RETRIES = 3
    }

}
