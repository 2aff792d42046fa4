package vellavio.belsatra.com

import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import com.bumptech.glide.Glide
import di.coreModules
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.androidx.workmanager.koin.workManagerFactory
import org.koin.core.context.GlobalContext
import org.koin.core.logger.Level
import preferences.PreferenceRepository
import theme.ThemeManager
import vellavio.belsatra.com.data.service.ApiConfig

class Vellavio : Application() {

    /** A drawable handed from a list to the detail screen, shown once while the photo loads. */
    var placeholderDrawable: Drawable? = null

    // resolved lazily through koin
    private val lazyConfig: PreferenceRepository by inject()

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Koin must be started before lazyConfig is first read below, because the inject()
        // delegate resolves only on first access.
        GlobalContext.startKoin {
            androidLogger(Level.ERROR)
            androidContext(this@Vellavio)
            // init work manager
            workManagerFactory()
            modules(coreModules)
        }
        // init theme
        ThemeManager.applyTheme(lazyConfig.getTheme())
        vellavio.belsatra.com.activities.SettingsActivity.applyLanguage(this)
    }

    /**
     * When running the app at low memory condition
     */
    override fun onLowMemory() {
        super.onLowMemory()
        Glide.get(this).clearMemory()
    }

    /**
     * When running the app at low memory condition
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Passes the system's trim level through so Glide frees as much cache as that level asks.
        Glide.get(this).trimMemory(level)
    }

    companion object {
        @JvmField
        var instance: Vellavio? = null

        @JvmStatic
        fun getInstance(): Vellavio = instance!!

        /**
         * The authorize page: the user signs in there and is sent back to
         * vellavio://unsplash-auth-callback?code=..., which LoginActivity receives.
         */
        @JvmStatic
        fun getAuthorizeUrl(context: Context): String = Uri.parse(ApiConfig.authorizeUrl()).buildUpon()
            .appendEncodedPath("oauth/authorize")
            .appendQueryParameter("client_id", ApiConfig.clientId())
            .appendQueryParameter("redirect_uri", ApiConfig.REDIRECT_URI)
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("scope", ApiConfig.SCOPES)
            .build().toString()
    }
}
