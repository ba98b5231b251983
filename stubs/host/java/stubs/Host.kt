// The host's part, standing in for the device and for Firebase under Robolectric: installs the
// FWG Prompt stand-in, starts the monitoring server stand-in and points the app at it, delivers a
// token refresh, and runs the main looper until the app has done its work. Used by the start and
// the tests.
package stubs

import android.content.ContentValues
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fg.mdp.fwgalert.activity.MainActivity
import com.fg.mdp.fwgalert.firebase.MyFirebaseInstanceIDService
import com.fg.mdp.fwgalert.screen.LoginScreen
import com.fg.mdp.fwgalert.screen.MainScreen
import com.obmerex.core.system.systemInfo
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import java.time.Duration

object Host {
    /** Robolectric keeps static fields between tests: a finished test's activity must not serve the next. */
    fun reset() = systemInfo.setMainActivity(null)

    fun startServer(vararg admins: String): MonitorServer {
        val server = MonitorServer(0, admins.toSet()).start()
        System.setProperty("fwgalert.url", server.url)
        return server
    }

    fun installPrompt(user: String?, login: Int) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "fg.mdp.hr.fwapp" })
        Robolectric.setupContentProvider(PromptProvider::class.java, PromptProvider.AUTHORITY)
        if (user != null) {
            app.contentResolver.insert(PromptProvider.URI, ContentValues().apply {
                put("Username", user)
                put("Password", "secret")
                put("login", login)
            })
        }
    }

    fun refreshToken() = Robolectric.buildService(MyFirebaseInstanceIDService::class.java).create().get().onTokenRefresh()

    /** The host's start: overlays allowed, FWG Prompt logged in as user; returns once MainScreen shows. */
    fun startLoggedIn(user: String, vararg admins: String, atLogin: (MainActivity) -> Unit = {}): Pair<MonitorServer, MainActivity> {
        val server = startServer(*admins)
        installPrompt(user, 1)
        refreshToken()
        ShadowSettings.setCanDrawOverlays(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the login screen") { activity.currentScreen is LoginScreen && activity.currentScreen.view != null }
        atLogin(activity)
        waitFor("the main screen") { activity.currentScreen is MainScreen && activity.currentScreen.view != null }
        return server to activity
    }

    /** The host rebuilds the activity, as after a process restore; returns the new one once MainScreen shows again. */
    fun rebuild(activity: MainActivity): MainActivity {
        activity.recreate()
        waitFor("the rebuilt main screen") { (systemInfo.getMainActivity() as MainActivity).let { it !== activity && it.currentScreen is MainScreen && it.currentScreen.view != null } }
        return systemInfo.getMainActivity() as MainActivity
    }

    /** Runs the main looper, 50 ms of its clock a turn, until done() holds; fails after 15 s. */
    fun waitFor(what: String = "the app", done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            Thread.sleep(10)
        }
    }

    /** The texts of the shown text views under view, in layout order. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
