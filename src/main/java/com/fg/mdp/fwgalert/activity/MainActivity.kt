/*
 * Runs the app's start-up: it creates the notification channel, starts an update check, registers
 * this activity and a LogicThread with systemInfo, and then opens the login screen. On devices
 * where overlay permission is checked and not yet granted, a dialog is shown first. That dialog
 * either opens the system overlay-permission settings or goes straight to login. The settings
 * result returns through onActivityResult, which opens login whether or not permission was
 * granted.
 */
package com.fg.mdp.fwgalert.activity

import android.app.Dialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.fg.mdp.fwgalert.R
import com.fg.mdp.fwgalert.listener.BackPressedListener
import com.fg.mdp.fwgalert.screen.AdminScreen
import com.fg.mdp.fwgalert.screen.LoginScreen
import com.madx.updatechecker.lib.ApplicationContext
import com.madx.updatechecker.lib.UpdateRunnable
import com.obmerex.core.activity.AppCompatCore
import com.obmerex.core.executor.LogicThread
import com.obmerex.core.system.systemInfo
import com.obmerex.core.util.Permission

class MainActivity : AppCompatCore(),BackPressedListener{
    /**
     * Request code used to match the overlay-settings result in onActivityResult.
     */
    var  ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE  = 999
    private val adminScreen : AdminScreen? by lazy { AdminScreen()}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val channelId = getString(R.string.egg_notification_channel_id)
        val channelName = getString(R.string.egg_notification_channel_name)
        createChannel(channelId, channelName)
        adminScreen!!.setOnEventListener(this)
        // Inside run, this is the ApplicationContext instance, so the activity must be named as
        // this@MainActivity; Handler() is tied to the looper of the calling thread, here the main
        // thread.
        ApplicationContext.getInstance().run {
            UpdateRunnable(this@MainActivity, Handler()).start()
        }
        // startService reads the activity back from systemInfo to build its dialog, so this must
        // run before the permission check below.
        systemInfo.setMainActivity(this)
        systemInfo.setLogicThread(LogicThread(this))
        setContentView(R.layout.activity_main)
        // The fragment container must be set before any ReplaceFragment call.
        setMainFragmentID(R.id.main_contain)
        if(checkHasDrawOverlayPermissions()){
            ReplaceFragment(LoginScreen())
        }else{
            startService()
        }
        Permission().AllowUseNetwork()
    }
    override fun onItemClickNotiSound(check: Boolean, any: String) {
        if(check){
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
    fun startService(){
        // The fixed header and description text are set below; Submit opens the overlay-permission
        // settings and Cancel goes straight to the login screen.
        val dialog = Dialog(systemInfo.getMainActivity(), R.style.AlertDialogCustom)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_custom_data)
        dialog.setCanceledOnTouchOutside(true)
        val cancelTxt = dialog.findViewById<View>(R.id.btCancel)
        val headerTxt = dialog.findViewById<TextView>(R.id.tvHeader)
        val submitTxt = dialog.findViewById<View>(R.id.btSubmit)
        val descriptionTxt = dialog.findViewById<TextView>(R.id.tvDescription)
        headerTxt.text = "แจ้งเดือน"
        descriptionTxt.text = "คุณต้องเปิดการทำงานนี้ เพื่อแสดงการทำงาน Background Mode"
        submitTxt.setOnClickListener {
            dialog.dismiss()
            navigateDrawPermissionSetting()
        }
        cancelTxt.setOnClickListener {
            dialog.dismiss()
            ReplaceFragment(LoginScreen())
        }
        dialog.show()
    }
    private fun createChannel(channelId: String, channelName: String) {
        // Notification channels exist only from API 26, so on older devices nothing is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // create channel of ID(NotificationChannel)
            val notificationChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH).apply {
                setShowBadge(false)
                enableLights(true)
                lightColor = Color.RED
                enableVibration(true)
                description = getString(R.string.breakfast_notification_channel_description)
            }
            getSystemService(NotificationManager::class.java).createNotificationChannel(notificationChannel)
        }
    }
    private fun navigateDrawPermissionSetting() {
        // The package: URI makes the settings page open for this app rather than the general list.
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName"))
        startActivityForResult(intent, ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE) {
            checkAndStartService()
        }
    }
    /**
     * Both branches open LoginScreen, so login is reached whether or not the permission was
     * granted.
     */
    private fun checkAndStartService() {
        if (checkHasDrawOverlayPermissions()) {
            ReplaceFragment(LoginScreen())
        } else {
            ReplaceFragment(LoginScreen())
        }
    }
    private fun checkHasDrawOverlayPermissions():Boolean{
        // The permission is queried only on API 29 and above; on any lower API level this returns
        // true, so the prompt dialog is never shown there.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Settings.canDrawOverlays(this)
        } else true
    }
}
