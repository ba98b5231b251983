/*
 * Drives MainActivity under Robolectric against the in-process monitoring server and FWG Prompt
 * provider set up by Host, then checks the stored token, the server's registrations, toasts,
 * dialogs and the current screen. A test that starts a server keeps it in server so that tearDown
 * can stop it. Host.waitFor steps the main looper until a condition holds, so checks on the app's
 * background work come after such a wait.
 */
package com.fg.mdp.fwgalert

import android.view.View
import android.widget.TextView
import com.fg.mdp.fwgalert.activity.MainActivity
import com.fg.mdp.fwgalert.screen.ListNotiScreen
import com.fg.mdp.fwgalert.screen.LoginScreen
import com.fg.mdp.fwgalert.sharepreferrent.Sharepreferrent
import com.google.firebase.iid.FirebaseInstanceId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import stubs.Host
import stubs.MonitorServer

/** Jobs 2 and 3: login through FWG Prompt and the monitoring server, and the token refresh. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * Stays null in tests that start no server, and tearDown then skips the stop.
     */
    private var server: MonitorServer? = null

    @Before
    fun setUp() {
        Host.reset()
        // With overlays allowed, no overlay dialog appears and MainActivity goes straight to
        // login, as StartTest checks.
        ShadowSettings.setCanDrawOverlays(true)
    }

    @After
    fun tearDown() {
        server?.stop()
    }

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun tokenRefreshStoresTheIssuedToken() {
        Host.refreshToken()
        assertEquals(FirebaseInstanceId.getInstance().token, Sharepreferrent().getTokenfirebase())
    }

    @Test
    fun promptLoginRegistersTheTokenAndOpensMainWithTheAdminButton() {
        // The second "somchai" is the admin list, so the server answers isAdmin Y for this user.
        val (server, activity) = Host.startLoggedIn("somchai", "somchai")
        this.server = server
        // The app registers the current token with platform "A" under the Prompt user name.
        assertEquals(FirebaseInstanceId.getInstance().token to "A", server.tokens["somchai"])
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.toolbar_image_button).visibility)
    }

    @Test
    fun rebuildingTheActivityOverHistoryLogsInAgainWithTheRegisteredTokenStillValid() {
        val (server, activity) = Host.startLoggedIn("somchai")
        this.server = server
        activity.findViewById<View>(R.id.img_logo_fwg_view).performClick()
        Host.waitFor { activity.currentIntentScreen is ListNotiScreen }
        Host.rebuild(activity)
        // The server still holds the device's current token, so the login after the rebuild kept
        // the same token.
        assertEquals(server.tokens["somchai"]!!.first, FirebaseInstanceId.getInstance().token)
    }

    @Test
    fun withoutPromptInstalledItSaysSo() {
        launch()
        Host.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("กรุณาติดตั้ง FWG Prompt", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun notLoggedInToPromptItSaysSoAndSoDoesTheButton() {
        Host.installPrompt("somchai", 0)
        val activity = launch()
        // The first toast comes on start, and tapping login while Prompt is still logged out adds
        // a second toast.
        Host.waitFor { ShadowToast.shownToastCount() == 1 }
        assertEquals("กรุณาเข้าระบบ FWG Prompt", ShadowToast.getTextOfLatestToast())
        activity.findViewById<View>(R.id.btn_login_app).performClick()
        assertEquals(2, ShadowToast.shownToastCount())
        assertTrue(activity.currentScreen is LoginScreen)
    }

    @Test
    fun unreachableServerShowsFailure() {
        // Starting and then stopping the server leaves fwgalert.url pointing at a closed port, so
        // the request cannot connect.
        Host.startServer().stop()
        Host.installPrompt("somchai", 1)
        // A token exists here, so the failure comes from the connection rather than from a refused
        // field.
        Host.refreshToken()
        launch()
        Host.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Failure!!"))
    }

    @Test
    fun httpErrorShowsTheStatusMessage() {
        server = Host.startServer()
        Host.installPrompt("somchai", 1)
        val activity = launch()
        // The dialog text is the HTTP reason phrase of the server's 400 answer, not the JSON head
        // message "Error".
        Host.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // No token was issued, so the server refuses the empty one.
        assertEquals("Bad Request", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvDialogLogin).text.toString())
        assertTrue(activity.currentScreen is LoginScreen)
    }
}
