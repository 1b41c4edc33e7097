package io.pridevia.pridevia

import android.graphics.Bitmap
import android.graphics.Canvas
import io.pridevia.pridevia.data.session.FolderProvider
import io.pridevia.pridevia.presentation.activities.MainActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): the stand-in server, then MainActivity under Robolectric, its host
 * here; writes a picture of the home screen to target/home.png. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : StubServerTest() {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor(20000) { FolderProvider.currentFolder() != null }
        waitFor { activity.supportFragmentManager.fragments.size >= 2 }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/home.png").apply { parentFile?.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Home screen of folder ${FolderProvider.currentFolder()?.name}: ${file.absolutePath}")
    }
}
