package vellavio.belsatra.com.data.service

/**
 * Where the app talks to. One setting, the system property "vellavio.server": unset, the API and
 * the authorize page are Unsplash's own; set to a base address (such as the stub server's
 * http://127.0.0.1:PORT/), both are served there. "vellavio.client_id" and
 * "vellavio.client_secret" give the app's Unsplash keys.
 */
object ApiConfig {
    const val REDIRECT_URI = "vellavio://unsplash-auth-callback"
    const val SCOPES = "public read_user write_user read_photos write_photos write_likes read_collections write_collections"

    @JvmStatic
    fun apiUrl(): String = System.getProperty("vellavio.server") ?: "https://api.unsplash.com/"

    @JvmStatic
    fun authorizeUrl(): String = System.getProperty("vellavio.server") ?: "https://unsplash.com/"

    @JvmStatic
    fun clientId(): String = System.getProperty("vellavio.client_id") ?: ""

    @JvmStatic
    fun clientSecret(): String = System.getProperty("vellavio.client_secret") ?: ""
}
