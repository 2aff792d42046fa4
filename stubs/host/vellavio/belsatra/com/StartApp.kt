package vellavio.belsatra.com

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stub.unsplash.UnsplashStub
import vellavio.belsatra.com.activities.MainActivity
import java.io.File
import java.time.Duration

/**
 * The start command's host (README): Robolectric stands in for the phone. It starts the stub API
 * on a free loopback port, points the app at it, starts Vellavio and MainActivity, lets the first
 * page load, writes the window to target/start-screen.png and prints the texts on screen.
 * Run it with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val stub = UnsplashStub.start(0)
        System.setProperty("vellavio.server", stub.baseUrl())
        System.setProperty("vellavio.client_id", "local-run")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end && texts(activity.window.decorView).size < 12) {
            looper.idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        repeat(40) { looper.idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/start-screen.png").absoluteFile
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Vellavio is running against " + stub.baseUrl())
        texts(root).forEach { println("  " + it) }
        println("screen: $png")
        stub.stop()
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
