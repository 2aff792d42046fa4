package vellavio.belsatra.com

import android.os.Looper
import androidx.work.impl.WorkManagerImpl
import com.bumptech.glide.Glide
import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.unsplash.UnsplashStub
import vellavio.belsatra.com.data.db.CollectionDatabase
import vellavio.belsatra.com.data.db.FavoriteDatabase
import vellavio.belsatra.com.data.db.SearchDatabase
import vellavio.belsatra.com.data.db.WallpaperDatabase
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.concurrent.Callable
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Response
import com.belsatra.vellavio.data.authorization.model.AccessToken
import vellavio.belsatra.com.data.auth.AuthSession
import vellavio.belsatra.core.data.service.AuthorizeService
import java.util.concurrent.Executors

/** Shared by the tests: the stub API server (one per test JVM) and a clean app per test. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: Vellavio get() = RuntimeEnvironment.getApplication() as Vellavio

    @After
    fun resetApp() {
        GlobalContext.stopKoin()
        WorkManagerImpl.setDelegate(null)
        Glide.tearDown()
        for (db in listOf(CollectionDatabase.INSTANCE, FavoriteDatabase.INSTANCE, SearchDatabase.INSTANCE, WallpaperDatabase.INSTANCE)) db?.close()
        CollectionDatabase.INSTANCE = null
        FavoriteDatabase.INSTANCE = null
        SearchDatabase.INSTANCE = null
        WallpaperDatabase.INSTANCE = null
    }

    /** Signs in as a stub user the way the login screen does: authorize page, code, token, profile. */
    fun signIn(login: String = "alice"): AuthSession {
        val token = answer<AuthorizeService.OnRequestAccessTokenListener>()
        AuthorizeService().getAuthorizationAccessToken(token.cb, codeFor(login))
        val session = AuthSession.getInstance()
        session.setAccessToken(token.await().body() as AccessToken)
        session.fetchProfile()
        waitFor { session.username != null }
        return session
    }

    /** A code as the stub's authorize page hands it out in its redirect. */
    fun codeFor(login: String): String {
        val client = OkHttpClient.Builder().followRedirects(false).build()
        val url = Vellavio.getAuthorizeUrl(app) + "&login=" + login
        client.newCall(Request.Builder().url(url).build()).execute().use {
            return android.net.Uri.parse(it.header("Location")).getQueryParameter("code")!!
        }
    }

    /** A service callback of type C that keeps the answer, for await(). */
    class Answer<C>(type: Class<C>) {
        var response: Response<*>? = null
        var failure: Throwable? = null
        @Suppress("UNCHECKED_CAST")
        val cb: C = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
            when (method.name) {
                "onResponse" -> response = args[1] as Response<*>
                "onFailure" -> failure = args[1] as Throwable
                "equals" -> return@newProxyInstance proxy === args[0]
                "hashCode" -> return@newProxyInstance System.identityHashCode(proxy)
                "toString" -> return@newProxyInstance "Answer"
            }
            null
        } as C

        fun await(): Response<*> {
            waitFor { response != null || failure != null }
            return response ?: throw AssertionError(failure)
        }
    }

    companion object {
        inline fun <reified C> answer() = Answer(C::class.java)

        val stub: UnsplashStub by lazy { UnsplashStub.start(0) }

        init {
            System.setProperty("vellavio.server", stub.baseUrl())
            System.setProperty("vellavio.client_id", "test-client")
        }

        /** Runs a block on another thread (Room refuses the main thread) and returns its result. */
        fun <T> off(block: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable(block)).get()

        /** Lets the main looper and its clock run until the condition holds (network answers come through it). */
        fun waitFor(seconds: Int = 10, condition: () -> Boolean) {
            val end = System.currentTimeMillis() + seconds * 1000
            while (!condition()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
                Thread.sleep(5)
            }
        }
    }
}
