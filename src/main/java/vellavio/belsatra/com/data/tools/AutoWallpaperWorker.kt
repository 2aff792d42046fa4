/*
 * Changes the device wallpaper in the background with WorkManager. Each run takes one photo id
 * from a local queue, fetches that photo's details, downloads it at the chosen quality, sets it on
 * the chosen screens and records it in the wallpaper history. The queue is one of three database
 * tables (a collection, the user's likes or a category search). An empty table is refilled 30 ids
 * at a time from a page number kept in shared preferences, then used up one id per run. The
 * companion turns preferences into input data: scheduleWorkers runs the worker once now, and after
 * one interval a helper worker starts the constrained periodic job through scheduleAutoWallpaper.
 * A run ends when its SettableFuture is set.
 */
package vellavio.belsatra.com.data.tools

import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.content.Context
import android.content.SharedPreferences
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.preference.PreferenceManager
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Response
import java.net.URL
import java.util.concurrent.TimeUnit
import vellavio.belsatra.com.R
import vellavio.belsatra.com.data.auth.AuthSession
import vellavio.belsatra.com.data.db.CollectionDatabase
import vellavio.belsatra.com.data.db.FavoriteDatabase
import vellavio.belsatra.com.data.db.SearchDatabase
import vellavio.belsatra.com.data.local.CollectionEntry
import vellavio.belsatra.com.data.local.FavoriteEntry
import vellavio.belsatra.com.data.local.SearchEntry
import vellavio.belsatra.com.data.local.Wallpaper
import vellavio.belsatra.com.data.model.Photo
import vellavio.belsatra.com.data.model.SearchPhotosResult
import vellavio.belsatra.com.data.model.User
import vellavio.belsatra.com.data.repository.WallpaperRepository
import vellavio.belsatra.com.data.service.PhotoService
import vellavio.belsatra.com.data.service.SearchService
import vellavio.belsatra.com.data.service.UserService

/**
 * The lint suppression covers SettableFuture, which comes from WorkManager's internal package. As
 * a ListenableWorker, startWork returns that future at once and the network callbacks complete it
 * later.
 */
@SuppressLint("RestrictedApi")
class AutoWallpaperWorker(val context: Context, workerParams: WorkerParameters) :
    ListenableWorker(context, workerParams) {

    /**
     * Assigned in startWork before any load starts. Every callback and savePhotoDetails end the
     * run through this field; once the future is done, later set calls have no effect.
     */
    private lateinit var future: SettableFuture<Result>
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Created fresh in startWork for each run and cancelled by onStopped. It is nullable because
     * it does not exist until startWork runs.
     */
    var photoApi: PhotoService? = null
    /**
     * The shared last step of all three sources: after a queue entry is chosen, its photo details
     * arrive here and go on to savePhotoDetails. A failed request, a non-2xx status or a missing
     * body fails the run.
     */
    lateinit var mPhotoDetailsListener: PhotoService.PhotoCallback

    /**
     * Kept as a field but read only in startWork, where it selects the fixed default collection.
     */
    var autoCategoryAll = false

    /**
     * The when is checked in order. Favorites wins over the played_from_collection preference,
     * which wins over Default; anything else, Custom included, searches. Example: category Default
     * with played_from_collection true loads the collection saved under collection_id, not the
     * fixed one.
     */
    override fun startWork(): ListenableFuture<Result> {
        future = SettableFuture.create()
        // The progress notification goes when the run ends; a stopped run leaves it to the run
        // that replaced it (or to scheduleWorkers, when the feature is off).
        future.addListener({
            // Runnable::run makes the listener run on the thread that sets the future, so this
            // cancel happens inside the set call. searchPhotos relies on that order when it posts
            // its own notification under the same id.
            if (!future.isCancelled) NotificationManagerCompat.from(context).cancel(424)
        }, Runnable::run)
        photoApi = PhotoService()

        // A missing key, or a value of another type, reads as false. Input data without category
        // flags therefore falls through to the collection preference or the search.
        autoCategoryAll =
            inputData.keyValueMap["auto_wallpaper_category_all"] as? Boolean
                ?: false

        val autoCategoryFeatured =
            inputData.keyValueMap["auto_wallpaper_category_featured"]
                    as? Boolean ?: false

        // Read from preferences, not from input data. A change takes effect on the next run, even
        // for periodic work scheduled earlier.
        val isCollectionEnabled = preferences.getBoolean(
            "played_from_collection",
            false
        )

        mPhotoDetailsListener = object : PhotoService.PhotoCallback {
            override fun onFailure(call: Call<Photo>?, t: Throwable?) {
                future.set(Result.failure())
            }

            override fun onResponse(call: Call<Photo>?, response: Response<Photo>?) {
                // The queue entry was deleted before this request was made. A failed response here
                // therefore skips that photo for good rather than retrying it on the next run.
                if (response!!.isSuccessful) {
                    val photo = response.body()

                    photo?.let { newPhoto ->
                        GlobalScope.launch(Dispatchers.IO) {
                            savePhotoDetails(
                                this@AutoWallpaperWorker,
                                newPhoto,
                                photoApi,
                                future
                            )
                        }
                    } ?: future.set(Result.failure())
                } else {
                    future.set(Result.failure())
                }
            }
        }

        when {
            autoCategoryFeatured ->
                GlobalScope.launch(Dispatchers.Default) {
                    loadFavorite()
                }
            isCollectionEnabled ->
                GlobalScope.launch(Dispatchers.Default) {
                    // When collection_id was never saved, this falls back to the same fixed id
                    // that Default uses.
                    loadCollection(
                        preferences.getInt(
                            "collection_id",
                            2424468
                        )
                    )
                }
            autoCategoryAll ->
                GlobalScope.launch(Dispatchers.Default) {
                    loadCollection(2424468)
                }
            else ->
                GlobalScope.launch(Dispatchers.Default) {
                    searchPhotos()
                }
        }

        return future
    }

    /**
     * Treats a database table as a queue. An empty table is refilled with page collection_page,
     * the counter advances, and the method calls itself, so the refilled table gives up its first
     * entry; a non-empty table just gives up its first entry. Example: table empty,
     * collection_page 3, 30 photos returned: 30 rows are saved, the counter becomes 4, the
     * recursive call takes one row, and the next 29 runs take the rest without listing again.
     * Neither the table nor the counter is keyed by collectionId, so ids queued from one
     * collection are used first.
     */
    private suspend fun loadCollection(collectionId: Int) {
        val collectionDatabase = CollectionDatabase.getInstance(context)
        val collectionDao = collectionDatabase.collectionDao()
        // A var because the save coroutine increments it before recursing; the recursive call
        // reads the stored value again from preferences.
        var pageNo = preferences.getInt("collection_page", 1)

        val photoEntries = collectionDao.getAll()

        if (photoEntries.isEmpty()) {
            photoApi!!.getCollectionPhotos(
                collectionId.toString(),
                pageNo,
                30,
                object : PhotoService.PhotosCallback {
                    override fun onFailure(call: Call<List<Photo>>?, t: Throwable?) {
                        future.set(Result.failure())
                    }

                    override fun onResponse(call: Call<List<Photo>>, response: Response<List<Photo>>) {
                        if (response.isSuccessful) {
                            val newPhotos = response.body()!!

                            // An empty page means the collection has been paged past its end, so
                            // paging restarts from 1; an empty page 1 ends the run, as there is
                            // nothing to set.
                            if (newPhotos.isEmpty()) {
                                // reset page number to 1
                                preferences.edit().putInt("collection_page", 1).apply()

                                // Example: collection_page 5 comes back empty, so the counter is
                                // reset and the recursive call requests page 1, which starts the
                                // collection over.
                                if (pageNo == 1) future.set(Result.success()) else GlobalScope.launch(Dispatchers.Default) {
                                    loadCollection(collectionId)
                                }
                            } else {
                                // The DAO writes and the recursive load run in a coroutine on the
                                // IO dispatcher, not on the callback's thread.
                                GlobalScope.launch(Dispatchers.IO) {
                                    newPhotos.forEach { newPhoto ->
                                        val newEntry = CollectionEntry(newPhoto.id)
                                        collectionDao.save(newEntry)
                                    }

                                    // increment page number
                                    preferences.edit().putInt("collection_page", ++pageNo).apply()
                                    // The table now has rows, so this call takes the else branch
                                    // and requests the details of its first row.
                                    loadCollection(collectionId)
                                }
                            }
                        } else {
                            future.set(Result.failure())
                        }
                    }
                })
        } else {
            // The first row that getAll returns comes next, in whatever order the DAO query gives;
            // the list is read again rather than reusing photoEntries.
            val photoEntry = collectionDao.getAll()[0]

            // The entry just read leaves the queue before its details are requested, so the queue
            // is used up and then refilled from the next page.
            collectionDao.delete(photoEntry)

            // This method returns without setting the future; mPhotoDetailsListener completes the
            // run.
            photoApi?.getPhoto(photoEntry.photoId, mPhotoDetailsListener)
        }
    }

    /**
     * Same queue scheme as loadCollection but for the logged-in user's likes; for a logged-out
     * user the run fails at once.
     */
    private suspend fun loadFavorite() {
        val authSession = AuthSession.getInstance()

        if (!authSession.isLoggedIn) {
            future.set(Result.failure())
            return
        }

        val favoriteDatabase = FavoriteDatabase.getInstance(context)
        val favoriteDao = favoriteDatabase.favoriteDao()
        // fav_page_no is separate from the collection and search counters, so each source resumes
        // its own paging.
        var pageNo = preferences.getInt("fav_page_no", 1)

        val photoEntries = favoriteDao.getAll()

        if (photoEntries.isEmpty()) {
            val userService = UserService()
            // The signed-in user's profile (/me, as a run may start before the app has fetched it)
            // is fetched first because getUserFavorites takes the User object, not just the name.
            userService.getMe(
                object : UserService.UserCallback {
                    override fun onResponse(call: Call<User>?, response: Response<User>?) {
                        if (response!!.isSuccessful) {
                            photoApi!!.getUserFavorites(response.body(), pageNo,
                                30, "latest",
                                object : PhotoService.PhotosCallback {
                                    override fun onFailure(call: Call<List<Photo>>?, t: Throwable?) {
                                        future.set(Result.failure())
                                    }

                                    override fun onResponse(call: Call<List<Photo>>?, response: Response<List<Photo>>?) {
                                        if (response!!.isSuccessful) {
                                            val newPhotos = response.body()!!

                                            if (newPhotos.isEmpty()) {
                                                // reset page number to 1
                                                preferences.edit().putInt("fav_page_no", 1).apply()

                                                // an empty page 1: no likes, the run ends
                                                if (pageNo == 1) future.set(Result.success()) else GlobalScope.launch(Dispatchers.Default) {
                                                    loadFavorite()
                                                }
                                            } else {
                                                GlobalScope.launch(Dispatchers.IO) {
                                                    newPhotos.forEach { newPhoto ->
                                                        val newEntry = FavoriteEntry(newPhoto.id)
                                                        favoriteDao.save(newEntry)
                                                    }

                                                    // increment page number
                                                    preferences.edit().putInt("fav_page_no", ++pageNo).apply()

                                                    loadFavorite()
                                                }
                                            }
                                        } else {
                                            // Unlike the other sources, two outcomes here ask
                                            // WorkManager to run again with its backoff: a non-2xx
                                            // likes listing and a failed profile request. A failed
                                            // likes request, or a non-2xx profile response, fails
                                            // the run.
                                            future.set(Result.retry())
                                        }
                                    }
                                })
                        } else {
                            future.set(Result.failure())
                        }
                    }

                    override fun onFailure(call: Call<User>?, t: Throwable?) {
                        future.set(Result.retry())
                    }
                }
            )
        } else {
            // Same take-and-delete step as in loadCollection; the details go to
            // mPhotoDetailsListener.
            val photoEntry = favoriteDao.getAll()[0]

            favoriteDao.delete(photoEntry)

            photoApi!!.getPhoto(photoEntry.photoId, mPhotoDetailsListener)
        }
    }

    /**
     * Keeps its queue in the search table. The table is refilled from page search_page of a
     * portrait-only search for the custom category, 30 results per page. The category is read from
     * preferences on each run, but the table is not keyed by category, so ids queued for an
     * earlier category are used up first.
     */
    private suspend fun searchPhotos() {
        val searchDatabase = SearchDatabase.getInstance(context)
        val searchDao = searchDatabase.searchDao()

        val category = preferences.getString(
            "auto_wallpaper_custom_category",
            context.getString(R.string.auto_wallpaper_custom_category_default)
        )

        var pageNo = preferences.getInt("search_page", 1)

        val photoEntries = searchDao.getAll()

        if (photoEntries.isEmpty()) {
            val searchService = SearchService()
            searchService.searchPhotos(
                category,
                pageNo,
                30, null, "portrait",
                object : SearchService.SearchCallback {
                    override fun onFailure(call: Call<SearchPhotosResult>?, t: Throwable?) {
                        future.set(Result.failure())
                    }

                    override fun onResponse(call: Call<SearchPhotosResult>?, response: Response<SearchPhotosResult>?) {
                        if (response!!.isSuccessful) {
                            val resultList = response.body()!!.results

                            // An empty page past the first restarts the search from page 1; an
                            // empty page 1 ends the run as success, so a category with no matches
                            // cannot loop. The page is reset so a new category starts at 1.
                            if (resultList.isEmpty()) {
                                // if results list is empty set page number to 1
                                preferences.edit().putInt("search_page", 1).apply()

                                // Example: search_page 4 comes back empty, so the counter is reset
                                // to 1 and a new call searches page 1. The return leaves the
                                // callback without setting the future; the new call does that.
                                if (pageNo > 1) {
                                    GlobalScope.launch(Dispatchers.Default) { searchPhotos() }
                                    return
                                }

                                // The future is set before notify. Its listener cancels id 424
                                // synchronously, so the empty-category message posted next
                                // replaces the progress notification and stays after the run ends.
                                future.set(Result.success())

                                // showing notification
                                val title = context.getString(R.string.empty_category)
                                val message = "No wallpaper found in $category, please set a " +
                                        "new category"
                                val builder = NotificationCompat.Builder(applicationContext,
                                    "vellavio_notification_channel_1_id")
                                    .setSmallIcon(R.drawable.outline_filter_hdr_24px)
                                    .setContentTitle(title)
                                    .setContentText(message)
                                    .setPriority(NotificationCompat.PRIORITY_MAX)

                                // Uses the same channel and id 424 as the progress notification
                                // from scheduleWorkers, so this message takes that notification's
                                // place.
                                NotificationManagerCompat.from(applicationContext)
                                    .notify(424, builder.build())

                                return
                            }

                            GlobalScope.launch(Dispatchers.IO) {
                                resultList.forEach { newPhoto ->
                                    val newEntry = SearchEntry(newPhoto.id)
                                    searchDao.save(newEntry)
                                }

                                // increment page number
                                preferences.edit().putInt("search_page", ++pageNo).apply()

                                searchPhotos()
                            }
                        } else {
                            future.set(Result.failure())
                        }
                    }
                })
        } else {
            // Same take-and-delete step as the other sources; the details request completes the
            // run through mPhotoDetailsListener.
            val photoEntry = searchDao.getAll()[0]

            searchDao.delete(photoEntry)

            photoApi?.getPhoto(photoEntry.photoId, mPhotoDetailsListener)
        }
    }

    /**
     * Only the PhotoService instance is cancelled; coroutines already launched on GlobalScope and
     * the search and user services keep running after the worker is stopped, but savePhotoDetails
     * sets no wallpaper and writes no history for a stopped run.
     */
    override fun onStopped() {
        if (photoApi != null) {
            photoApi?.cancel()
        }
    }

    /**
     * Maps the quality names stored in preferences to the photo's URLs. Null (key absent from
     * input data) or any other name gives the regular URL. Example: wallpaper_quality Full
     * downloads photo.urls.full, while load_quality Thumb makes the history entry point at
     * photo.urls.thumb.
     */
    private fun pickPhotoUrl(photo: Photo, thumbnailSize: String?): String {
        val url: String

        when (thumbnailSize) {
            "Raw" -> url = photo.urls.raw
            "Full" -> url = photo.urls.full
            "Regular" -> url = photo.urls.regular
            "Small" -> url = photo.urls.small
            "Thumb" -> url = photo.urls.thumb
            else -> url = photo.urls.regular
        }

        return url
    }

    /**
     * Downloads the photo at the wallpaper quality, sets it on the chosen screens (all when none is
     * chosen) and records it in the history; the run fails if any step throws.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun savePhotoDetails(
        worker: AutoWallpaperWorker,
        photo: Photo,
        photoApi: PhotoService?,
        future: SettableFuture<Result>
    ) {
        // Checked once, before the download; a stop during the download or during setStream is not
        // seen here.
        if (worker.isStopped) return
        try {
            val url = worker.pickPhotoUrl(photo, worker.inputData.getString("auto_wallpaper_quality"))
            // Example: the preference "Lock screen" arrives as FLAG_LOCK, so only the lock screen
            // changes. A key that buildInputData left out gives both flags.
            val screens = worker.inputData.getInt(
                "auto_wallpaper_select_screen",
                WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK
            )
            // use closes the download stream whether setStream returns or throws. setStream gets
            // no crop hint, so the whole image is used, and allowBackup is true.
            URL(url).openStream().use {
                WallpaperManager.getInstance(worker.applicationContext).setStream(it, null, true, screens)
            }
            // The history is written only after the wallpaper is set, so a failed download leaves
            // no entry. An exception from saveWallpaper still fails the run even though the
            // wallpaper has already changed.
            worker.saveWallpaper(photo)
            future.set(Result.success())
        } catch (e: Exception) {
            future.set(Result.failure())
        }
    }

    /**
     * Records the photo's id, its author's name, a URL at the load_quality size (not the wallpaper
     * size) and the current time in milliseconds.
     */
    private fun saveWallpaper(photo: Photo) {
        val wallpaperRepository = WallpaperRepository(applicationContext)

        val url = pickPhotoUrl(
            photo, inputData.getString("auto_wallpaper_thumbnail")
        )

        val newWallpaper = Wallpaper(
            photo.id,
            photo.user.name, url, System.currentTimeMillis()
        )
        WallpaperRepository.InsertTask(wallpaperRepository.database).execute(newWallpaper)
    }

    companion object {

        /**
         * Snapshots preferences into the worker's Data. A periodic request keeps these values
         * until scheduleAutoWallpaper or scheduleWorkers builds a new request. The worker still
         * reads the collection toggle, collection_id, the custom category and the page counters
         * live.
         */
        private fun buildInputData(
            context: Context,
            preferences: SharedPreferences
        ): Data {
            val inputDataMap = HashMap<String, Any?>()

            // load wallpaper category
            val category = preferences.getString(
                "auto_wallpaper_category",
                context.getString(R.string.auto_wallpaper_category_default)
            )
            // At most one of three keys is set, and an unknown value sets none. Example:
            // "Favorites" sets auto_wallpaper_category_featured, which startWork checks first;
            // "Default" sets auto_wallpaper_category_all, which leads to the fixed collection
            // unless the collection toggle is on.
            when (category) {
                "Default" -> inputDataMap["auto_wallpaper_category_all"] =
                        true
                "Favorites" -> inputDataMap["auto_wallpaper_category_featured"] = true
                "Custom" -> inputDataMap["auto_wallpaper_category_custom"] =
                        preferences.getString(
                            "auto_wallpaper_custom_category",
                            context.getString(R.string.auto_wallpaper_custom_category_default)
                        )
            }

            // load screen
            val selectScreen = preferences.getString(
                "auto_wallpaper_select_screen",
                context.getString(R.string.auto_wallpaper_select_screen_default)
            )
            // An unknown value leaves the key out, and savePhotoDetails then sets both screens.
            when (selectScreen) {
                "Home screen" -> inputDataMap["auto_wallpaper_select_screen"] =
                        WallpaperManager.FLAG_SYSTEM
                "Lock screen" -> inputDataMap["auto_wallpaper_select_screen"] =
                        WallpaperManager.FLAG_LOCK
                "Both" -> inputDataMap["auto_wallpaper_select_screen"] =
                        WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK
            }

            // load wallpaper quality
            inputDataMap["auto_wallpaper_quality"] = preferences.getString(
                "wallpaper_quality",
                "Full"
            )

            // load thumbnail quality
            inputDataMap["auto_wallpaper_thumbnail"] = preferences.getString(
                "load_quality",
                "Regular"
            )

            // The map holds only Booleans, Ints, Strings and nulls, which are types Data accepts.
            // The qualities default to Full for the wallpaper and Regular for the history entry.
            val builder = Data.Builder().putAll(inputDataMap)
            return builder.build()
        }

        /**
         * Builds the repeating job from the current preferences, or cancels it when the feature is
         * off. The Wi-Fi, charging and idle constraints all default to on. With the defaults, a
         * change waits for an idle, charging device on an unmetered network.
         */
        fun scheduleAutoWallpaper(context: Context) {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

            if (sharedPreferences.getBoolean(
                            "auto_wallpaper",
                            false
                    )
            ) {
                val wifiOnly = sharedPreferences.getBoolean(
                    "auto_wallpaper_on_wifi",
                    true
                )
                val deviceChargingCondition = sharedPreferences.getBoolean(
                    "auto_wallpaper_charging",
                    true
                )
                val isIdle = sharedPreferences.getBoolean(
                    "auto_wallpaper_idle",
                    true
                )

                // The interval is a string preference read as minutes, and text that is not a
                // number throws NumberFormatException here. WorkManager does not repeat periodic
                // work more often than every 15 minutes, so shorter values are raised to that.
                val interval = sharedPreferences.getString(
                    "auto_wallpaper_interval",
                    context.getString(R.string.auto_wallpaper_interval_default)
                )!!.toLong()

                val networkType: NetworkType
                if (wifiOnly) {
                    networkType = NetworkType.UNMETERED
                } else {
                    networkType = NetworkType.NOT_REQUIRED
                }

                val constraints = Constraints.Builder()
                    .setRequiredNetworkType(networkType)
                    .setRequiresCharging(deviceChargingCondition)
                    .setRequiresDeviceIdle(isIdle)
                    .build()

                val autoWallpaperWorker = PeriodicWorkRequest.Builder(
                    AutoWallpaperWorker::class.java, interval, TimeUnit.MINUTES
                )
                    .setInputData(buildInputData(context, sharedPreferences))
                    .setConstraints(constraints)
                    .build()

                // REPLACE cancels whatever holds this name and enqueues the request with fresh
                // input data. When FutureAutoWallpaperWorker calls this method, the work it
                // replaces is that running helper itself.
                WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                    "vellavio_auto_wallpaper_job",
                    ExistingPeriodicWorkPolicy.REPLACE,
                    autoWallpaperWorker
                )
            } else {
                // Cancels only the periodic name; a one-time run under
                // vellavio_auto_wallpaper_single_job is left alone.
                WorkManager.getInstance(context).cancelUniqueWork("vellavio_auto_wallpaper_job")
            }
        }

        /**
         * Starts the feature with two requests: one unconstrained run now, under the single-job
         * name, and a helper under the periodic job's name that waits one interval and then calls
         * scheduleAutoWallpaper. Example: with interval 60, the wallpaper changes now, and 60
         * minutes later a 60-minute periodic job is enqueued.
         */
        fun scheduleWorkers(context: Context) {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

            if (sharedPreferences.getBoolean(
                            "auto_wallpaper",
                            false
                    )
            ) {
                // Used here as the helper's initial delay; unlike the periodic interval, a value
                // below 15 is used as it stands.
                val interval = sharedPreferences.getString(
                    "auto_wallpaper_interval",
                    context.getString(R.string.auto_wallpaper_interval_default)
                )!!.toLong()

                // first time run worker
                val autoWallpaperWorker = OneTimeWorkRequest.Builder(
                    AutoWallpaperWorker::class.java
                )
                    .setInputData(buildInputData(context, sharedPreferences))
                    .build()

                // scheduling worker after a delay
                val autoWallpaperDelayedWorker = OneTimeWorkRequest.Builder(
                    FutureAutoWallpaperWorker::class.java
                )
                    .setInitialDelay(interval, TimeUnit.MINUTES)
                    .build()

                // REPLACE on both names means a second call restarts the schedule. A pending or
                // running change and a waiting helper are cancelled, and the interval counts again
                // from now.
                WorkManager.getInstance(context).enqueueUniqueWork(
                    "vellavio_auto_wallpaper_single_job",
                    ExistingWorkPolicy.REPLACE,
                    autoWallpaperWorker
                )

                WorkManager.getInstance(context).enqueueUniqueWork(
                    "vellavio_auto_wallpaper_job",
                    ExistingWorkPolicy.REPLACE,
                    autoWallpaperDelayedWorker
                )
            } else {
                // Turning the feature off cancels both names and removes notification 424. The
                // return skips posting the progress notification.
                WorkManager.getInstance(context).cancelUniqueWork("vellavio_auto_wallpaper_single_job")
                WorkManager.getInstance(context).cancelUniqueWork("vellavio_auto_wallpaper_job")
                NotificationManagerCompat.from(context).cancel(424)
                return
            }

            // showing notification
            val title = context.getString(R.string.downloading_new_wallpaper)
            // Posted only after a run has just been enqueued. startWork's future listener removes
            // it when that run completes, and searchPhotos may replace it with the empty-category
            // message.
            val builder = NotificationCompat.Builder(context,
                "vellavio_notification_channel_1_id")
                .setSmallIcon(R.drawable.outline_filter_hdr_24px)
                .setContentTitle(title)
                .setProgress(0, 0, true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)

            val notificationManager = NotificationManagerCompat.from(context)
            notificationManager.notify(424, builder.build())

        }

        /** Changes the wallpaper now: one immediate run with the current preferences. */
        fun changeWallpaper(context: Context) {
            val request = OneTimeWorkRequest.Builder(AutoWallpaperWorker::class.java)
                .setInputData(buildInputData(context, PreferenceManager.getDefaultSharedPreferences(context)))
                .build()
            // Uses the same name as the immediate run in scheduleWorkers, so REPLACE stops a run
            // still in progress (its onStopped cancels PhotoService). No progress notification is
            // posted for this run.
            WorkManager.getInstance(context).enqueueUniqueWork(
                "vellavio_auto_wallpaper_single_job",
                ExistingWorkPolicy.REPLACE,
                request
            )
        }

        /**
         * Helper that scheduleWorkers enqueues under the periodic job's name. When the delay ends,
         * it hands over to scheduleAutoWallpaper, which reads the preferences again, so a feature
         * switched off in the meantime cancels the job instead of starting it.
         */
        class FutureAutoWallpaperWorker(context: Context, workerParams: WorkerParameters) :
            Worker(context, workerParams) {

            override fun doWork(): Result {
                // scheduling auto wallpaper worker
                scheduleAutoWallpaper(applicationContext)

                return Result.success()
            }
        }
    }
}
