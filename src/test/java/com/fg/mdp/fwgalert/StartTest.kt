/*
 * Builds MainActivity under Robolectric with overlay permission denied or granted and checks the
 * start. The notification channel is created, the overlay dialog appears when overlays are denied,
 * and the app reaches LoginScreen either way. Host.reset in setUp keeps one test's activity out of
 * the next. Host.waitFor between steps lets the main looper finish posted work.
 */
package com.fg.mdp.fwgalert

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.provider.Settings
import android.widget.TextView
import com.fg.mdp.fwgalert.activity.MainActivity
import com.fg.mdp.fwgalert.screen.LoginScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import stubs.Host

/** Job 1: the start, the overlay-permission dialog and the notification channel. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun setUp() = Host.reset()

    @Test
    fun withoutOverlaysTheDialogExplainsAndEitherButtonLeadsToLogin() {
        ShadowSettings.setCanDrawOverlays(false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val manager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel already exists right after setup, before the dialog is answered.
        assertNotNull(manager.getNotificationChannel("channel_id"))

        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("แจ้งเดือน", dialog.findViewById<TextView>(R.id.tvHeader).text)
        assertTrue(dialog.findViewById<TextView>(R.id.tvDescription).text.contains("Background Mode"))
        // Cancel dismisses the dialog and still moves on to login.
        dialog.findViewById<TextView>(R.id.btCancel).performClick()
        Host.waitFor { activity.currentScreen is LoginScreen }
        assertTrue(!dialog.isShowing)

        // A fresh activity shows its own dialog, which getLatestDialog now returns, so that the
        // other button can be tried.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btSubmit).performClick()
        val settings = shadowOf(again).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.action)
        // Returning RESULT_OK from the settings screen leads to login even though overlays stay
        // denied in the shadow settings.
        shadowOf(again).receiveResult(settings.intent, Activity.RESULT_OK, null)
        Host.waitFor { again.currentScreen is LoginScreen }
    }

    @Test
    fun withOverlaysLoginOpensDirectly() {
        ShadowSettings.setCanDrawOverlays(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(activity.currentScreen is LoginScreen)
        // The screen's view appears only after posted work runs, so the test waits before reading
        // the version label.
        Host.waitFor { activity.currentScreen.view != null }
        assertEquals("1.0.20", activity.currentScreen.view!!.findViewById<TextView>(R.id.version).text)
    }
}
