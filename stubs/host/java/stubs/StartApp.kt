// The start: the host's part of booting the app, standing in for a device. It runs the real
// MainApplication and MainActivity under Robolectric with the monitoring server and FWG Prompt
// stand-ins (one Prompt row for -Dstart.user, an admin), prints the texts each screen shows and
// saves target/start-login.png and target/start-main.png. Not one of the tests: the README says
// how to run it.
package stubs

import android.graphics.Bitmap
import android.graphics.Canvas
import com.fg.mdp.fwgalert.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val user = System.getProperty("start.user") ?: "somchai"
        val (server, activity) = Host.startLoggedIn(user, user, atLogin = { show(it, "login") })
        show(activity, "main")
        server.stop()
    }

    private fun show(activity: MainActivity, name: String) {
        val view = activity.window.decorView
        println("== ${activity.currentScreen.javaClass.simpleName}: " + Host.texts(view).joinToString(" | "))
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/start-$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
