/*
 * Shows the main screen, with a notification badge that is visible only while the stored
 * notification list has at least one entry. The badge is refreshed when the screen is created,
 * each time it becomes active, and whenever storage fires the notification listener registered
 * here; that refresh goes through UpdateUI. Tapping the logo opens ListNotiScreen with the same
 * admin flag. The admin flag also decides whether the toolbar button that opens AdminScreen is
 * shown.
 */
package com.fg.mdp.fwgalert.screen

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import com.fg.mdp.fwgalert.R
import com.fg.mdp.fwgalert.listener.DataListener
import com.fg.mdp.fwgalert.listener.NotiListenerclass
import com.fg.mdp.fwgalert.sharepreferrent.Sharepreferrent
import com.obmerex.core.screen.ScreenFragment

class MainScreen(var admin :String? = null) :ScreenFragment(),DataListener {
    private var imgNoti : ImageView? = null
    private lateinit var rootView : View
    private var adminScreen : AdminScreen? = null

    override fun onCreateScreen(savedInstanceState: Bundle?): View {
        rootView = InflateView(R.layout.screen_main)
        initComponent()
        // Must run after initComponent, which finds imgNoti; before that the null-safe call
        // leaves the badge unchanged.
        shownoti()

        // Sharepreferrent keeps a single static slot for this listener, so registering here
        // replaces any earlier one. setArrayListnoti and setUsername call it after they write.
        Sharepreferrent().onNotiAlert(object : NotiListenerclass.NotiListener{
            override fun notiAlert() {
                UpdateUI {
                    shownoti()
                }

            }

        })
        // This also replaces the single static token listener. Incoming token data is only logged
        // here.
        Sharepreferrent().onTokenListenr(object :NotiListenerclass.TokenListenr{
            override fun tokenData(data: String) {
                Log.e("show Data ", data)
            }
        })
        return rootView
    }
     fun initComponent(){
        imgNoti = rootView.findViewById(R.id.img_noti)
        rootView.findViewById<View>(R.id.img_logo_fwg_view)?.setOnClickListener {
         IntentScreen(ListNotiScreen(admin))
        }
      // Only the exact string "Y" shows the button. null or any other value hides it with GONE, so
      // it takes no layout space.
      if(admin == "Y"){
       rootView.findViewById<View>(R.id.toolbar).findViewById<ImageButton>(R.id.toolbar_image_button).visibility =View.VISIBLE
       rootView.findViewById<View>(R.id.toolbar).findViewById<ImageButton>(R.id.toolbar_image_button).setOnClickListener {
           Log.e("data","toolbar_image_button")
           IntentScreen(AdminScreen())
       }
      }else{
       rootView.findViewById<View>(R.id.toolbar).findViewById<ImageButton>(R.id.toolbar_image_button).visibility =View.GONE
      }
    }

    override fun onScreenActive() {
        super.onScreenActive()
        shownoti()
    }

    fun shownoti(){
        // Each call reads and parses the whole stored JSON list just to test whether it is empty.
        if(Sharepreferrent().getArrayListnoti().size > 0){
            imgNoti?.visibility = View.VISIBLE
        }else{
            imgNoti?.visibility = View.GONE
        }
    }

    override fun onItemClick(position: String) {
        Log.e("adminScreen", position)
    }

}
