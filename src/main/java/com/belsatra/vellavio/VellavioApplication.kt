package com.belsatra.vellavio

import android.app.Application
import com.bumptech.glide.Glide
import di.coreModules
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.androidx.workmanager.koin.workManagerFactory
import org.koin.core.context.GlobalContext
import preferences.PreferenceRepository
import theme.ThemeManager

class VellavioApplication : Application() {

    // resolved lazily through koin
    private val lazyConfig: PreferenceRepository by inject()

    override fun onCreate() {
        super.onCreate()
        // Koin must be started before lazyConfig is first read below, because the inject()
        // delegate resolves only on first access.
        GlobalContext.startKoin {
            androidLogger()
            androidContext(this@VellavioApplication)
            // init work manager
            workManagerFactory()
            modules(coreModules)
        }
        // init theme
        ThemeManager.applyTheme(lazyConfig.getTheme())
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
}
