/*
 * Configures Glide for the whole app when it starts. It always sets a disk cache, and it lowers
 * bitmap memory use only when the system reports the device as low on RAM.
 */
package com.belsatra.vellavio

import android.app.ActivityManager
import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

@Suppress("unused")
@GlideModule
class VellavioGlideModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // 500 * 1024 * 1024 = 524,288,000 bytes (500 MiB) of disk cache, kept in the app's
        // internal cache directory.
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, 500 * 1024 * 1024L))

        // Lower the memory footprint on Low end devices
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // The safe cast gives null if the service is unavailable, and comparing with true treats
        // that null as not low-RAM.
        if (activityManager?.isLowRamDevice == true) {
            // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha channel, so decoded
            // bitmaps take roughly half the memory.
            val requestOptions = RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
            builder.setDefaultRequestOptions(requestOptions)
        }
    }

}
