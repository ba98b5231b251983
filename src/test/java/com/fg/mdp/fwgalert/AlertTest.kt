/*
 * Robolectric tests for incoming push messages and what follows from them. They cover the posted
 * notification, the stored history that drives the main screen's badge, the history list screen,
 * and DetailActivity's looping alarm, which reports a read back to MonitorServer. Push data goes
 * straight into MyFirebaseMessagingService.onMessageReceived, and history entries are written
 * through Sharepreferrent with a formatted date string. The alarm tests open DetailActivity with
 * the same extras that a push starts it with, and reach the screen's private MediaPlayer by
 * reflection.
 */
package com.fg.mdp.fwgalert

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.AudioManager
import android.media.MediaPlayer
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.fg.mdp.fwgalert.activity.DetailActivity
import com.fg.mdp.fwgalert.activity.MainActivity
import com.fg.mdp.fwgalert.firebase.MyFirebaseMessagingService
import com.fg.mdp.fwgalert.model.ListNotiModel
import com.fg.mdp.fwgalert.screen.DetailScreen
import com.fg.mdp.fwgalert.screen.ListNotiScreen
import com.fg.mdp.fwgalert.screen.MainScreen
import com.fg.mdp.fwgalert.sharepreferrent.Sharepreferrent
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import stubs.Host
import stubs.MonitorServer
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/** Jobs 4 to 7: push message, badge, history and the alarm screen. */
@RunWith(RobolectricTestRunner::class)
class AlertTest {
    private lateinit var server: MonitorServer
    private lateinit var main: MainActivity
    /**
     * A getter, so each use asks Robolectric for the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Host.reset()
        // Logs in with only a user name. The server's token for that user is later expected in the
        // read report.
        Host.startLoggedIn("somchai").let { server = it.first; main = it.second }
    }

    @After
    fun tearDown() = server.stop()

    private fun badge() = main.findViewById<View>(R.id.img_noti).visibility

    private fun push(data: Map<String, String>) =
            Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(data))

    private fun store(comment: String, date: Date) =
            Sharepreferrent().setArrayListnoti(ListNotiModel(comment, SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z").format(date)))

    @Test
    fun pushPostsStoresBadgesAndOpensTheAlarm() {
        val picture = File.createTempFile("picture", ".png")
        // Copies the app icon into a temporary file, so the picture URL points to a local file the
        // service can read.
        app.resources.openRawResource(R.drawable.icon_fwg).use { it.copyTo(picture.outputStream()) }
        assertEquals(View.GONE, badge())
        push(mapOf("project_id" to "7", "notidatetime" to "1/12/2026 10:00:00", "body" to "web down", "sound" to "default",
                "picture_url" to picture.toURI().toString()))

        // single() fails unless exactly one notification was posted.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("channel_id", notification.channelId)
        assertEquals("web down", notification.extras.getCharSequence(Notification.EXTRA_TITLE))
        // The template extra names the style class, which shows the picture was used as a big
        // picture.
        assertEquals(Notification.BigPictureStyle::class.java.name, notification.extras.getString(Notification.EXTRA_TEMPLATE))
        assertEquals("web down", Sharepreferrent().getArrayListnoti().single().comment)
        assertEquals(View.VISIBLE, badge())
        // The push also starts DetailActivity with the project id, the sent time and a non-empty
        // alert time.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, started.component!!.className)
        assertEquals("7", started.getStringExtra("PROJECT_ID"))
        assertEquals("1/12/2026 10:00:00", started.getStringExtra("NOTIDATETIME"))
        assertTrue(started.getStringExtra("ALERDATETIME")!!.isNotEmpty())
    }

    @Test
    fun pushWithoutBodyOrSoundIsStillPostedStoredAndOpened() {
        // Even with only a project id, the notification, the history entry and the activity start
        // must all still happen.
        push(mapOf("project_id" to "7"))
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.size)
        assertEquals(1, Sharepreferrent().getArrayListnoti().size)
        assertEquals(DetailActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun mainScreenBadgeFollowsTheStoredListAndTheLogoOpensHistory() {
        // For this login the admin toolbar button stays hidden.
        assertEquals(View.GONE, main.findViewById<View>(R.id.toolbar_image_button).visibility)
        // Storing an entry is enough to show the badge, with no push involved.
        store("db down", Date())
        assertEquals(View.VISIBLE, badge())
        main.findViewById<View>(R.id.img_logo_fwg_view).performClick()
        Host.waitFor { main.currentIntentScreen is ListNotiScreen }
    }

    @Test
    fun historyListsNewestFirstDeletesAllAndGoesBack() {
        // The entry stored first is one hour (3600000 ms) older, yet it must be listed second.
        store("older", Date(System.currentTimeMillis() - 3600000))
        store("newer", Date())
        main.findViewById<View>(R.id.img_logo_fwg_view).performClick()
        Host.waitFor { main.currentIntentScreen?.view?.isShown == true }
        val list = main.currentIntentScreen.view!!.findViewById<RecyclerView>(R.id.rec_noti_list)
        Host.waitFor { list.childCount == 2 }
        assertEquals("newer", list.getChildAt(0).findViewById<TextView>(R.id.txt_conmment).text)

        main.findViewById<View>(R.id.btn_delete_all).performClick()
        // Delete all empties the adapter immediately, with no wait.
        assertEquals(0, list.adapter!!.itemCount)
        main.currentIntentScreen.view!!.findViewById<View>(R.id.btn_cross).performClick()
        // Closing the history screen leaves only the main screen. Its badge is now hidden because
        // the history is empty.
        Host.waitFor { main.currentScreen.isVisible && main.currentIntentScreen == null }
        assertTrue(main.currentScreen is MainScreen)
        assertEquals(View.GONE, badge())
    }

    private lateinit var alarmScreen: ActivityController<DetailActivity>

    private fun openAlarm(): DetailActivity {
        // Seeds project 7 and one history entry. It also registers the raw alarm resource with a
        // 1000 ms duration and no preparation delay, so ShadowMediaPlayer can prepare it.
        server.projects["7"] = MonitorServer.Project("7", "web", "10.1.1.7")
        store("web down", Date())
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/${R.raw.emergency_alarm}"),
                ShadowMediaPlayer.MediaInfo(1000, 0))
        val intent = Intent(app, DetailActivity::class.java).putExtra("PROJECT_ID", "7")
                .putExtra("NOTIDATETIME", "1/12/2026 10:00:00").putExtra("ALERDATETIME", "1/12/2026 10:00:05")
        // setup() runs the activity through create, start, resume and visible, so the alarm is
        // already playing when this returns.
        alarmScreen = Robolectric.buildActivity(DetailActivity::class.java, intent).setup()
        return alarmScreen.get()
    }

    private fun alarmOf(activity: DetailActivity): MediaPlayer =
            DetailScreen::class.java.getDeclaredField("soundAlert").apply { isAccessible = true }.get(activity.currentScreen) as MediaPlayer

    @Test
    fun alarmLoopsUntilReadWhichReportsToTheServer() {
        val activity = openAlarm()
        val alarm = alarmOf(activity)
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(alarm).state)
        assertTrue(alarm.isLooping)
        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Music volume is expected at 80% of the maximum, truncated; for example, a maximum of 15
        // gives 12.
        assertEquals((audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.8f).toInt(), audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        assertEquals("web down", activity.findViewById<TextView>(R.id.txt_detail).text)

        // Read stops the sound and shows the progress bar until the server's answer comes back.
        activity.findViewById<View>(R.id.btn_read).performClick()
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(alarm).state)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.progress_horizontal).visibility)
        Host.waitFor { server.reports.size == 1 && ShadowToast.getTextOfLatestToast() != null }
        val report = server.reports.single()
        // The report carries the project id, the user's name, the first of that user's tokens, and
        // both times from the intent extras.
        assertEquals(listOf("7", "somchai", server.tokens["somchai"]!!.first, "1/12/2026 10:00:00", "1/12/2026 10:00:05"),
                listOf(report["project_id"], report["name"], report["tokens"], report["notidatetime"], report["alertdatetime"]))
        assertEquals("คุณกดอ่านเรียบร้อย", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress_horizontal).visibility)

        // A rotation rebuilds the view, which reports on its stop, releases the old alarm and wires its own buttons.
        activity.onConfigurationChanged(Configuration(activity.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        Host.waitFor { alarmOf(activity) !== alarm }
        // The player in use before the rebuild has been released and has reached END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(alarm).state)
        activity.findViewById<View>(R.id.ic_clost_dialog).performClick()
        assertTrue(activity.isFinishing)
        // Three reports in all by this point, the read included.
        Host.waitFor { server.reports.size == 3 }
        alarmScreen.pause().stop().destroy()
        // Destroying the activity releases the current player as well.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(alarmOf(activity)).state)
    }

    @Test
    fun readWithTheServerDownShowsFail() {
        val activity = openAlarm()
        // With the server stopped, the read request fails and a dialog showing Fail must appear.
        server.stop()
        activity.findViewById<View>(R.id.btn_read).performClick()
        Host.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Fail"))
    }
}
