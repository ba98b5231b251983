/*
 * Robolectric tests that drive the admin list from a logged-in MainActivity. Each test seeds
 * MonitorServer's project map, opens AdminScreen from the toolbar button, and works the rows
 * through real touch events and dialogs. Helpers read the rows as lists of their texts, find a row
 * by text, and wait through Host.waitFor until a reload has finished. Most checks compare what the
 * list shows with what the server holds afterwards, so an action is confirmed in both the UI and
 * the server.
 */
package com.fg.mdp.fwgalert

import android.os.SystemClock
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.fg.mdp.fwgalert.activity.MainActivity
import com.fg.mdp.fwgalert.screen.AdminScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.Host
import stubs.MonitorServer
import stubs.MonitorServer.Project

/** Jobs 8 to 14: the admin list of projects and members against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class AdminTest {
    private lateinit var server: MonitorServer
    private lateinit var main: MainActivity
    /**
     * Set only once openAdmin has found the screen's list.
     */
    private lateinit var list: RecyclerView

    @Before
    fun setUp() {
        Host.reset()
        // Host.startLoggedIn returns a pair of the running server and the logged-in activity, and
        // both are kept for the test.
        Host.startLoggedIn("boss", "boss").let { server = it.first; main = it.second }
    }

    @After
    fun tearDown() = server.stop()

    private fun openAdmin(vararg projects: Project) {
        // The server is seeded before the tap, so the list the screen loads already contains these
        // projects.
        projects.forEach { server.projects[it.id] = it }
        main.findViewById<View>(R.id.toolbar_image_button).performClick()
        Host.waitFor { (main.currentIntentScreen as? AdminScreen)?.view?.isShown == true }
        list = main.currentIntentScreen.view!!.findViewById(R.id.recycler_view)
        // Groups start collapsed, so only one row per project is counted here. With no projects
        // the wait is met at once.
        Host.waitFor { rows().size == projects.size }
    }

    /** Each row's texts: a project's name and id, or a member's name. */
    private fun rows() = (0 until list.childCount).map { Host.texts(list.getChildAt(it)) }

    /**
     * Throws NoSuchElementException when no laid-out row contains the text.
     */
    private fun row(text: String) = (0 until list.childCount).map { list.getChildAt(it) }.first { text in Host.texts(it) }

    /** A real tap, so the list's RecyclerTouchListener sees it as the app's rows expect. */
    private fun tap(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val listAt = IntArray(2).also { list.getLocationInWindow(it) }
        // The point is the view's centre relative to the list. For example, a child at window x
        // 120 with width 80, in a list at x 20, gives 120 - 20 + 40 = 140.
        val x = (at[0] - listAt[0] + view.width / 2).toFloat()
        val y = (at[1] - listAt[1] + view.height / 2).toFloat()
        val time = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        // The up event follows the down event 40 ms later at the same point, so it reads as a tap
        // rather than a move.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, x, y, 0))
        Host.waitFor { true }
    }

    /**
     * The add, edit and member dialogs are fragments tagged my_fragment. This throws if no
     * fragment has that tag or if it is not a DialogFragment.
     */
    private fun dialogView() = (main.supportFragmentManager.findFragmentByTag("my_fragment") as DialogFragment).view!!

    /**
     * Asserts that the most recent dialog is showing before returning it.
     */
    private fun smartDialog() = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }

    /**
     * A reload counts as done only when the condition holds and the progress bar is gone, so
     * checks never read a list that is still loading.
     */
    private fun reloaded(done: () -> Boolean) = Host.waitFor { done() && !main.findViewById<View>(R.id.progressBar).isShown }

    @Test
    fun listShowsProjectsAndARowTapTogglesItsMembers() {
        // Only the first project has members, so expanding it adds exactly two rows and 2 rows
        // become 4.
        openAdmin(Project("1", "web", "10.0.0.1", mutableListOf("ann", "bob")), Project("2", "db", "10.0.0.2"))
        assertEquals(listOf(listOf("web", "1"), listOf("db", "2")), rows())
        tap(row("web").findViewById(R.id.list_item_genre_name))
        Host.waitFor { rows().size == 4 }
        assertEquals(listOf(listOf("web", "1"), listOf("ann"), listOf("bob"), listOf("db", "2")), rows())
        // Tapping the same name again collapses the list back to the two group rows.
        tap(row("web").findViewById(R.id.list_item_genre_name))
        Host.waitFor { rows().size == 2 }
    }

    @Test
    fun addOpensTheDialogAndTheNewProjectIsListed() {
        openAdmin(Project("1", "web", "10.0.0.1"))
        main.findViewById<View>(R.id.addProjectCoolButton).performClick()
        Host.waitFor { main.supportFragmentManager.findFragmentByTag("my_fragment")?.view != null }
        dialogView().findViewById<EditText>(R.id.text_project_name).setText("mail")
        dialogView().findViewById<EditText>(R.id.text_project_ip).setText("10.0.0.9")
        dialogView().findViewById<View>(R.id.btn_ok_dialog).performClick()
        reloaded { rows().size == 2 }
        // The new project is read as the last entry of the server's map. Its row shows the name
        // and the id the server assigned.
        assertEquals(listOf("mail", "10.0.0.9"), server.projects.values.last().let { listOf(it.name, it.ip) })
        assertEquals(listOf("mail", server.projects.values.last().id), rows()[1])
    }

    @Test
    fun rebuildingTheActivityWithTheDialogOpenClosesTheDialog() {
        openAdmin(Project("1", "web", "10.0.0.1"))
        tap(row("web").findViewById(R.id.list_item_genre_edit))
        Host.waitFor { main.supportFragmentManager.findFragmentByTag("my_fragment")?.view != null }
        // Host.rebuild returns the new activity, and the tagged dialog fragment must not come back
        // with it.
        assertEquals(null, Host.rebuild(main).supportFragmentManager.findFragmentByTag("my_fragment"))
    }

    @Test
    fun addWithNoProjectsShowsTheNotice() {
        // With no projects, the add button shows a notice dialog instead of the add dialog, and no
        // tagged fragment is created.
        openAdmin()
        main.findViewById<View>(R.id.addProjectCoolButton).performClick()
        assertEquals("ไม่มีข้อมูล", smartDialog().findViewById<TextView>(R.id.smart_sub_title).text)
        // The notice hides its negative button, leaving only the positive one.
        assertEquals(View.GONE, smartDialog().findViewById<View>(R.id.smart_negative).visibility)
        assertEquals(null, main.supportFragmentManager.findFragmentByTag("my_fragment"))
    }

    @Test
    fun editChangesTheTappedProject() {
        openAdmin(Project("1", "web", "10.0.0.1"), Project("2", "db", "10.0.0.2"))
        tap(row("db").findViewById(R.id.list_item_genre_edit))
        Host.waitFor { main.supportFragmentManager.findFragmentByTag("my_fragment")?.view != null }
        val name = dialogView().findViewById<EditText>(R.id.text_project_name)
        // The edit dialog opens filled in with the tapped project's current name and IP.
        assertEquals("db", name.text.toString())
        assertEquals("10.0.0.2", dialogView().findViewById<EditText>(R.id.text_project_ip).text.toString())
        name.setText("database")
        dialogView().findViewById<View>(R.id.btn_ok_dialog).performClick()
        reloaded { "database" in rows().flatten() }
        assertEquals("database", server.projects["2"]!!.name)
        // Only the tapped project changes on the server.
        assertEquals("web", server.projects["1"]!!.name)
    }

    @Test
    fun deleteAsksAndRemovesOnlyOnOk() {
        openAdmin(Project("1", "web", "10.0.0.1"), Project("2", "db", "10.0.0.2"))
        tap(row("web").findViewById(R.id.list_item_genre_delete))
        // Pressing negative first must delete nothing. The second tap then asks again, and this
        // time the question names the project.
        smartDialog().findViewById<View>(R.id.smart_negative).performClick()
        assertEquals(2, server.projects.size)
        tap(row("web").findViewById(R.id.list_item_genre_delete))
        assertTrue(smartDialog().findViewById<TextView>(R.id.smart_sub_title).text.contains("web"))
        smartDialog().findViewById<View>(R.id.smart_positive).performClick()
        reloaded { rows() == listOf(listOf("db", "2")) }
        // Only the other project's id is left on the server.
        assertEquals(setOf("2"), server.projects.keys)
    }

    @Test
    fun userIconAddsAMemberToThatProject() {
        openAdmin(Project("1", "web", "10.0.0.1"), Project("2", "db", "10.0.0.2"))
        tap(row("db").findViewById(R.id.list_item_genre_icon))
        Host.waitFor { main.supportFragmentManager.findFragmentByTag("my_fragment")?.view != null }
        // The user icon opens a dialog labelled with that project, and the new member is added
        // only to that project.
        assertEquals("db", dialogView().findViewById<TextView>(R.id.text_project_edit).text.toString())
        dialogView().findViewById<EditText>(R.id.text_user_project).setText("cat")
        dialogView().findViewById<View>(R.id.addProjectCoolButton).performClick()
        reloaded { server.projects["2"]!!.members == listOf("cat") }
        assertTrue(server.projects["1"]!!.members.isEmpty())
    }

    @Test
    fun memberDeleteAsksAndRemovesTheMember() {
        openAdmin(Project("1", "web", "10.0.0.1", mutableListOf("ann", "bob")))
        tap(row("web").findViewById(R.id.list_item_genre_name))
        Host.waitFor { rows().size == 3 }
        // Member rows exist only after expanding, so the second member's delete icon is reached
        // after the toggle.
        tap(row("bob").findViewById(R.id.list_item_delete_icon_child))
        smartDialog().findViewById<View>(R.id.smart_positive).performClick()
        reloaded { server.projects["1"]!!.members == listOf("ann") }
    }

    @Test
    fun serverDownOrHttpErrorShowsFail() {
        openAdmin(Project("1", "web", "10.0.0.1"))
        // Clearing the server's projects makes the later edit target a missing entry. The fail
        // dialog is then expected to show the HTTP status text.
        server.projects.clear()
        tap(row("web").findViewById(R.id.list_item_genre_edit))
        Host.waitFor { main.supportFragmentManager.findFragmentByTag("my_fragment")?.view != null }
        dialogView().findViewById<View>(R.id.btn_ok_dialog).performClick()
        Host.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val texts = Host.texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(texts.toString(), "Fail" in texts && texts.any { "404" in it && "Not Found" in it })

        ShadowDialog.getLatestDialog().dismiss()
        // With the server stopped, closing the screen and opening it again from the toolbar must
        // also end in the Fail dialog.
        server.stop()
        main.findViewById<View>(R.id.btn_cross).performClick()
        main.findViewById<View>(R.id.toolbar_image_button).performClick()
        Host.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue("Fail" in Host.texts(ShadowDialog.getLatestDialog().window!!.decorView))
    }
}
