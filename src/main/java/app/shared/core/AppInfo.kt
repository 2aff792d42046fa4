package app.shared.core

import vellavio.belsatra.com.R

/** The app's view ids as the main screen names them. */
object AppInfo {
    object ViewIds {
        const val profile_layout = R.id.profile_layout
        const val bottom_app_bar = R.id.bottom_app_bar
        const val viewPager = R.id.viewPager
        const val tabs = R.id.tabs
        const val user_name_main = R.id.user_name_main
        const val user_email_main = R.id.user_email_main
        const val user_image_main = R.id.user_image_main
    }
}
