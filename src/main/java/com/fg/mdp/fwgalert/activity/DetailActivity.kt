/*
 * Shows the detail view inside this activity's fragment container and turns events reported back
 * by the detail screen into either an error dialog or a back navigation. onCreate must set the
 * layout and the container ID before ReplaceFragment is called. The project ID and the two
 * date-time values read from the launching intent are passed straight into the new DetailScreen.
 */
package com.fg.mdp.fwgalert.activity

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.WindowManager
import com.fg.mdp.fwgalert.R
import com.fg.mdp.fwgalert.listener.BackPressedListener
import com.fg.mdp.fwgalert.screen.DetailScreen
import com.fg.mdp.fwgalert.util.Conproperties
import com.obmerex.core.activity.AppCompatCore

class DetailActivity : AppCompatCore() ,BackPressedListener{
    val detailScreen : DetailScreen? by lazy { DetailScreen()}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        setMainFragmentID(R.id.main_detail_contain)
        detailScreen?.setOnEventListener(this)
        // get data from activity
        val extras = intent.extras
        // All three values stay null when the intent has no extras, and DetailScreen is then built
        // with nulls.
        var projectID : String? =  null
        var createDatetime : String ? =  null
        var notiDatetime : String ? =  null
        if (extras != null) {
            projectID = extras.getString(Conproperties().project_id)
            createDatetime = extras.getString(Conproperties().alertdatetime)
            notiDatetime = extras.getString(Conproperties().notidatetime)
        }
        ReplaceFragment(DetailScreen(projectID, createDatetime, notiDatetime))
    }
    /**
     * When check is true, shows a dismissable "Fail" dialog whose message is any; when false, goes
     * back as if the user had pressed Back.
     */
    override fun onItemClickNotiSound(check: Boolean, any: String) {
        if(check){
            // The dialog is built on the UI thread, so the callback can come from any thread.
            runOnUiThread {  try {
                val alertDialog = AlertDialog.Builder(this)
                        .setTitle("Fail")
                        .setMessage(any)
                        .setPositiveButton(android.R.string.ok) { dialog, _ ->
                            dialog.dismiss()
                        }.create()
                alertDialog.setCanceledOnTouchOutside(true)
                alertDialog.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            } }
        }else{
            onBackPressed()
        }
    }
}
