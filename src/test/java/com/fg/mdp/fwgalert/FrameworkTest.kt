/*
 * Robolectric tests for the screen framework and the app's message dialogs. Probe screens count
 * how often they are created and reactivated, and record data sent to them. Two shared routines
 * work against any iFragmentActivity host: one stacks a screen over a base and backs out, the
 * other removes stacked screens by back, by RemoveCurrentFragment and by RemoveAllFragment. Both
 * routines run against MainActivity and FragmentActivityCore, so the two hosts must behave alike.
 * The dialog tests show each dialog, read its text views and press its buttons.
 */
package com.fg.mdp.fwgalert

import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.fg.mdp.fwgalert.activity.MainActivity
import com.fg.mdp.fwgalert.dialog.SimpleDialog
import com.fg.mdp.fwgalert.dialog.dialogValidateFail
import com.fg.mdp.fwgalert.extension.dialogValidate
import com.fg.mdp.fwgalert.extension.dialogValidateUser
import com.obmerex.core.activity.FragmentActivityCore
import com.obmerex.core.blueprint.iFragmentActivity
import com.obmerex.core.screen.ScreenFragment
import com.obmerex.core.system.systemInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import stubs.Host

/** Job 15, the screen framework in both hosts, and job 16, the message dialogs. */
@RunWith(RobolectricTestRunner::class)
class FrameworkTest {
    /**
     * Open so that OtherProbe and Unnamed can differ from it only in class and screen name.
     */
    open class Probe : ScreenFragment() {
        var created = 0
        var active = 0
        var received: Any? = null

        override fun onCreateScreen(savedInstanceState: Bundle?): View {
            created++
            return InflateView(R.layout.row_list_noti)
        }

        override fun onScreenActive() {
            // Counts each time the screen is shown again after being hidden.
            active++
        }

        override fun ReceiveDataFromAnotherFragment(data: Any?) {
            received = data
        }
    }

    class OtherProbe : Probe()

    class Unnamed : Probe() {
        /**
         * Gives the host a base screen that has no name.
         */
        override fun getScreenName(): String? = null
    }

    @Before
    fun setUp() {
        Host.reset()
        // Grants the draw-over-apps permission before any activity is built.
        ShadowSettings.setCanDrawOverlays(true)
    }

    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Base screen, a stacked screen hiding it, no second one of the same class, back to the base, back out. */
    private fun stackAndGoBack(activity: FragmentActivity, host: iFragmentActivity, top: Probe = OtherProbe()) {
        val base = Probe()
        host.ReplaceFragment(base)
        host.IntentFragment(top)
        Host.waitFor { top.isVisible }
        assertTrue(base.isHidden)
        // Stacking a second OtherProbe while one is on top adds no entry, so the stack still holds
        // one.
        host.IntentFragment(OtherProbe())
        Host.waitFor { true }
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)

        activity.onBackPressed()
        Host.waitFor { base.isVisible }
        assertFalse(top.isAdded)
        // One hide followed by one show gives exactly one onScreenActive call.
        assertEquals(1, base.active)
        activity.onBackPressed()
        // Back with only the base screen left finishes the activity.
        assertTrue(activity.isFinishing)
    }

    /** Back and RemoveCurrentFragment uncover the screen beneath, RemoveAllFragment the base; then the removed kind stacks again. */
    private fun removeAndStackAgain(activity: FragmentActivity, host: iFragmentActivity) {
        val base = Probe()
        val first = Probe()
        host.ReplaceFragment(base)
        host.IntentFragment(first)
        Host.waitFor { first.isVisible }
        // Each pass stacks an OtherProbe over first and removes it one way. Either way, first must
        // be shown again.
        for (remove in listOf({ activity.onBackPressed() }, { host.RemoveCurrentFragment() })) {
            host.IntentFragment(OtherProbe())
            Host.waitFor { first.isHidden }
            remove()
            Host.waitFor { first.isVisible }
        }
        host.IntentFragment(OtherProbe())
        // Two stacked screens: first and the newest OtherProbe.
        Host.waitFor { activity.supportFragmentManager.backStackEntryCount == 2 }
        host.RemoveAllFragment()
        Host.waitFor { base.isVisible }
        host.IntentFragment(OtherProbe())
        // After RemoveAllFragment, an OtherProbe can be stacked again, making exactly one entry.
        Host.waitFor { activity.supportFragmentManager.backStackEntryCount == 1 }
    }

    @Test
    fun appCompatCoreStacksScreensSendsDataAndRecreatesOnRotation() {
        val activity = main()
        val top = OtherProbe()
        activity.ReplaceFragment(Unnamed())
        activity.IntentFragment(top)
        Host.waitFor { top.isVisible }
        // Data is routed by screen name, which defaults to the class's simple name. An unknown
        // name reaches no screen.
        activity.SendDataToAnotherFragment("OtherProbe", "hello")
        assertEquals("hello", top.received)
        activity.SendDataToAnotherFragment("Nowhere", "lost")
        assertEquals(null, (activity.currentScreen as Probe).received)
        activity.onConfigurationChanged(Configuration(activity.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        // The rotation rebuilds the top screen's view, so onCreateScreen has run twice.
        Host.waitFor { top.created == 2 }
        assertTrue(top.isVisible)

        removeAndStackAgain(activity, activity)
        stackAndGoBack(activity, activity)
    }

    @Test
    fun fragmentActivityCoreStacksScreensTheSameWay() {
        val activity = Robolectric.buildActivity(FragmentActivityCore::class.java).setup().get()
        // The test supplies a container view and names it as the place where this host puts its
        // screens.
        activity.setContentView(FrameLayout(activity).apply { id = R.id.main_contain })
        activity.setMainFragmentID(R.id.main_contain)
        removeAndStackAgain(activity, activity)
        stackAndGoBack(activity, activity)
    }

    @Test
    fun simpleDialogShowsItsTextAndOkClosesAndCallsItsListener() {
        // The constructor text is shown as given, while setText renders it as HTML, so <b>bold</b>
        // reads as bold.
        val dialog = SimpleDialog(main(), "<b>plain</b>")
        var ok = 0
        dialog.setOnClickOkSimpleDialogListener(object : SimpleDialog.OnClickOkSimpleDialogListener {
            override fun onClickOkSimpleDialogListener() {
                ok++
            }
        })
        dialog.show()
        assertEquals("<b>plain</b>", dialog.findViewById<TextView>(R.id.text).text.toString())
        dialog.setText("<b>bold</b>")
        assertEquals("bold", dialog.findViewById<TextView>(R.id.text).text.toString())
        dialog.findViewById<View>(R.id.btn_ok).performClick()
        Host.waitFor { ok == 1 }
        assertFalse(dialog.isShowing)
    }

    @Test
    fun validateDialogsShowTheirTextAndCloseOnTheirButtons() {
        // Started first so that an activity is running for the top-level dialog functions below.
        main()
        dialogValidate("name missing", null, "0")
        assertEquals("name missing", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvDescription).text)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btSubmit).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        dialogValidateUser("user missing", "ann", "0")
        assertEquals("user missing", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvDescription).text)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btCancel).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        systemInfo.getMainActivity().dialogValidateFail("title", "Not Found")
        val fail = ShadowDialog.getLatestDialog()
        assertEquals("Not Found", fail.findViewById<TextView>(R.id.tvDialogLogin).text)
        // The fail dialog hides its title view and shows only the message.
        assertEquals(View.GONE, fail.findViewById<View>(R.id.tv_dialog_title).visibility)
        fail.findViewById<View>(R.id.btnOk).performClick()
        assertFalse(fail.isShowing)
    }
}
