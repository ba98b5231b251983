/*
 * Shows an alarm detail screen that loops an emergency sound at a raised media volume and shows
 * the comment of the last stored notification. It then reports the user's response to a server.
 * The read button, the close icon and onStop each stamp the current time. When all three
 * constructor values are set, each passes that time, the stored user name and the Firebase token
 * to loadMonitortime. That call shows a loader, and its callback hides the loader and then leaves
 * the screen, shows a toast, or hands the outcome to the BackPressedListener, which the host
 * context must implement.
 */
package com.fg.mdp.fwgalert.screen

import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.fg.mdp.fwgalert.R
import com.fg.mdp.fwgalert.application.ContextSingleton
import com.fg.mdp.fwgalert.connections.Connections
import com.fg.mdp.fwgalert.extension.toast
import com.fg.mdp.fwgalert.listener.BackPressedListener
import com.fg.mdp.fwgalert.listener.RespondObjectListener
import com.fg.mdp.fwgalert.sharepreferrent.Sharepreferrent
import com.fg.mdp.fwgalert.util.Contextor
import com.fg.mdp.fwgalert.util.SecLog
import com.google.gson.JsonObject
import com.obmerex.core.screen.ScreenFragment
import io.supercharge.funnyloader.FunnyLoader
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import android.content.Context

class DetailScreen : ScreenFragment {

    private var backPressedListener: BackPressedListener? = null
    /**
     * Created, looped and started in initComponent, stopped by the read button and released in
     * onDestroy.
     */
    private lateinit var soundAlert: MediaPlayer
    private lateinit var rootView: View


    /**
     * These lookups read the current rootView, so they must not be touched before onCreateScreen
     * has assigned it.
     */
    private val btnRead: Button get() = rootView.findViewById<Button>(R.id.btn_read)
    private val btnCross: ImageView get() = rootView.findViewById<ImageView>(R.id.ic_clost_dialog)

    private val funnyLoader: FunnyLoader get() = rootView.findViewById<FunnyLoader>(R.id.loader)
    private val progressBar: ProgressBar get() = rootView.findViewById<ProgressBar>(R.id.progress_horizontal)

    /**
     * Holds the last callback payload, which is either a failure message string or a Response,
     * hence the Any type.
     */
    private var resquestData: Any? = null

    /**
     * These three stay null when the no-argument constructor is used, and then none of the three
     * reporting paths calls the server.
     */
    private var projectId: String? = null
    private var alertdatetime: String? = null
    private var notidatetime: String? = null

    constructor() : super()

    constructor(projectId: String?, alertdatetime: String?, notidatetime: String?) : super() {

        this.projectId = projectId
        this.alertdatetime = alertdatetime
        this.notidatetime = notidatetime
    }

    /**
     * Lets a caller replace the listener that onAttach took from the host context.
     */
    fun setOnEventListener(listener: BackPressedListener) {
        backPressedListener = listener
    }

    override fun onCreateScreen(savedInstanceState: Bundle?): View? {

        // rootView must be assigned before initComponent runs, since every view getter reads it.
        rootView = InflateView(R.layout.screen_detail)

        initComponent()

        IncreaseMaxVolume()

        return rootView
    }

    fun initComponent() {

        // A view rebuilt on rotation releases the alarm of the view before it.
        if (::soundAlert.isInitialized) soundAlert.release()
        soundAlert = MediaPlayer.create(context, R.raw.emergency_alarm)
        soundAlert.isLooping = true
        soundAlert.start()

        val lastValue = rootView.findViewById<TextView>(R.id.txt_detail)

        val getlist = Sharepreferrent().getArrayListnoti()

        // Only the newest entry, the last one in the stored list, is shown; an empty list leaves
        // the layout's own text in place.
        if (getlist.size > 0) {
            lastValue.text = Sharepreferrent().getArrayListnoti()[Sharepreferrent().getArrayListnoti().size - 1].comment
        }

        // Reading stops the alarm at once, before the server answers, and sends with checkState
        // and checkBack both true, so a successful answer shows a toast instead of leaving the
        // screen.
        btnRead.setOnClickListener {
            soundAlert.stop()

            // Locale.ENGLISH fixes the month and digit forms whatever the device locale is, and Z
            // appends a numeric zone offset such as +0700.
            var acceptdatetime = SimpleDateFormat("d/MM/yyyy HH:mm:ss Z", Locale.ENGLISH).format(Calendar.getInstance().time)

            if (projectId != null && notidatetime != null && alertdatetime != null) {

                funnyLoader.start()
                funnyLoader.setText("Loading")
                progressBar.visibility = View.VISIBLE
                funnyLoader.visibility = View.VISIBLE

                // The stored user name and token are force-unwrapped, so a null in either throws
                // here.
                loadMonitortime(projectId!!,
                        Sharepreferrent().getUsername().getUser()!!,
                        Sharepreferrent().getTokenfirebase()!!,
                        notidatetime!!,
                        alertdatetime!!,
                        acceptdatetime,
                        true,
                        true)
            }

        }

        // Closing leaves the screen first and then sends with both flags false, so a transport
        // failure reports false to the listener.
        btnCross.setOnClickListener {
            goback()
            var acceptdatetime = SimpleDateFormat("d/MM/yyyy HH:mm:ss Z", Locale.ENGLISH).format(Calendar.getInstance().time)

            if (projectId != null && notidatetime != null && alertdatetime != null) {

                funnyLoader.start()
                funnyLoader.setText("Loading")
                progressBar.visibility = View.VISIBLE
                funnyLoader.visibility = View.VISIBLE

                loadMonitortime(projectId!!,
                        Sharepreferrent().getUsername().getUser()!!,
                        Sharepreferrent().getTokenfirebase()!!,
                        notidatetime!!,
                        alertdatetime!!,
                        acceptdatetime,
                        false,
                        false)

            }
        }
    }

    /**
     * Sets the media stream to 80 percent of its maximum whatever the current level is, truncating
     * the result: a maximum of 15 gives 12, and a maximum of 7 gives 5.6, stored as 5.
     */
    private fun IncreaseMaxVolume() {

        val context = Contextor.instance.contextApp
        val audioManager = context!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        val volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val percent = 0.8f
        val raisedVolume = (maxVolume * percent).toInt()

        // Flag 0 sets the level without showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, raisedVolume, 0)

    }

    /**
     * checkState reaches the listener only on a transport failure. On a successful response,
     * checkBack chooses goback when false and a toast when true. A response that arrives but is
     * unsuccessful always reports true with the HTTP message.
     */
    private fun loadMonitortime(project_id: String, name: String, tokens: String, notidatetime: String, alertdatetime: String, acceptdatetime: String, checkState: Boolean, checkBack: Boolean) {

        Log.e("loadMonitortime notidatetime", notidatetime)
        Log.e("loadMonitortime alertdatetime", alertdatetime)
        Log.e(" loadMonitortime acceptdatetime", acceptdatetime)

        Connections().loadMonitortime(project_id, name, tokens, notidatetime, alertdatetime, acceptdatetime, object : RespondObjectListener {

            override fun onFailure(resquest: String) {
                resquestData = resquest
                Log.d("onFailure", resquest.toString())

                funnyLoader.setText("Failure")
                // Both callbacks hide the progress bar and the loader before acting on the result.
                progressBar.visibility = View.GONE
                funnyLoader.visibility = View.GONE

                if (backPressedListener != null) {
                    backPressedListener?.onItemClickNotiSound(checkState, resquest)
                }
            }

            override fun onSuccess(resquest: Response<JsonObject>) {
                resquestData = resquest

                funnyLoader.stop()
                funnyLoader.setText("Stop")

                progressBar.visibility = View.GONE
                funnyLoader.visibility = View.GONE

                Log.e("resquest kan", resquest.toString())

                if (resquest.isSuccessful) {
                    if (!checkBack) {
                        goback()

                    } else {
                        ContextSingleton.instance?.context?.let { it.toast("คุณกดอ่านเรียบร้อย") }
                    }
                    SecLog.e("onSuccess", resquest.toString())

                } else {
                    if (backPressedListener != null) {
                        backPressedListener?.onItemClickNotiSound(true, resquest.message())
                    }
                }
            }
        })
    }

    /**
     * Stops and frees the player created in initComponent.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.e("onDestroy", "onDestroy")
        soundAlert.stop()
        soundAlert.release()
    }

    /**
     * Any stop of the screen also reports the response, with checkState false and checkBack true,
     * so a successful answer shows the toast rather than calling goback.
     */
    override fun onStop() {
        super.onStop()
        val acceptdatetime = SimpleDateFormat("d/MM/yyyy HH:mm:ss Z", Locale.ENGLISH).format(Calendar.getInstance().time)
        if (projectId != null && notidatetime != null && alertdatetime != null) {

            funnyLoader.start()
            funnyLoader.setText("Loading")
            progressBar.visibility = View.VISIBLE
            funnyLoader.visibility = View.VISIBLE

            loadMonitortime(projectId!!,
                    Sharepreferrent().getUsername().getUser()!!,
                    Sharepreferrent().getTokenfirebase()!!,
                    notidatetime!!,
                    alertdatetime!!,
                    acceptdatetime,
                    false,
                    true)

        }
        Log.e("onStop", "onStop")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement BackPressedListener makes attaching fail with a
        // RuntimeException that carries the context's string form.
        if (context is BackPressedListener) {
            backPressedListener = context
        } else {
            throw RuntimeException(context.toString())
        }
    }
}
