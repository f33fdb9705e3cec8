package tv.dradaro.app.android

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import tv.dradaro.app.android.ui.screens.ScreenTest
import tv.dradaro.app.android.ui.screens.main.MainActivity

/**
 * The README's start command: starts the stand-in backend, launches the app as Android does (the manifest's
 * Application, then its launcher activity), saves a picture of the first screen and prints the texts it shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart : ScreenTest() {

    @Test
    fun start() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        repeat(30) {
            Thread.sleep(100)
            ShadowLooper.idleMainLooper()
        }
        val screen = activity.window.decorView
        val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(picture))
        val file = File("target/first-screen.png")
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("First screen saved to ${file.absolutePath}; it shows:")
        texts(screen).filter { it.isNotBlank() }.forEach { println("  $it") }
    }
}
