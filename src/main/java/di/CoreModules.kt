package di

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import preferences.PreferenceRepository

/** What Vellavio hands to Koin at start. */
val coreModules: List<Module> = listOf(
    module {
        single { PreferenceRepository(androidContext()) }
    }
)
