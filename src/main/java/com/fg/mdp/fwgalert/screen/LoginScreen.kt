package com.fg.mdp.fwgalert.screen

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.LoaderManager
import android.support.v4.content.CursorLoader
import android.support.v4.content.Loader
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.fg.mdp.fwgalert.R
import com.fg.mdp.fwgalert.connections.Connections
import com.fg.mdp.fwgalert.listener.RespondListener
import com.fg.mdp.fwgalert.sharepreferrent.Sharepreferrent
import com.obmerex.core.screen.ScreenFragment
import com.obmerex.core.system.systemInfo
import org.json.JSONObject

class LoginScreen : ScreenFragment(), LoaderManager.LoaderCallbacks<Cursor> {

    private var username: String? = null
    private var password: String? = null
    private var login: Int = 0
    private var isAdmin: String? = null
    private lateinit var btnLogin: Button
    var rootView : View? = null
    private lateinit var layIndicator : RelativeLayout
    override fun onCreateScreen(savedInstanceState: Bundle?): View? {
       rootView = InflateView(R.layout.screen_login)
        loaderManager.initLoader(0, null, this);

        rootView?.findViewById<TextView>(R.id.version)?.text = "1.0.20"
        btnLogin = rootView!!.findViewById<Button>(R.id.btn_login_app)
        layIndicator = rootView!!.findViewById(R.id.lay_indicatot)
        layIndicator.visibility = View.VISIBLE
        return rootView!!
    }
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        return CursorLoader(this.activity!!, Uri.parse("content://fg.mdp.hr.fwapp.data.Provider/satatus"), null, null, null,  null)
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        autoLogin(data)
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {

    }
    private fun setButton(login: Int){
        btnLogin.setOnClickListener {
            if (login == 1){
                addToken()
            }else{
                context?.toast("กรุณาเข้าระบบ FWG Prompt")
            }
        }
    }
    fun Context.toast(message: CharSequence)
            = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    fun autoLogin(c: Cursor?){
        rootView!!.postDelayed({
            layIndicator.visibility = View.GONE
            if (c != null) {
                c.moveToFirst()
                val strBuild = StringBuilder()
                while (!c.isAfterLast) {

                    strBuild.append("\n" + c.getString(c.getColumnIndex("_id")) + "-"
                            + c.getString(c.getColumnIndex("Username")) + "-"
                            +c.getString(c.getColumnIndex("login")))
                    if (c.getInt(c.getColumnIndex("login"))== 1){
                        Log.d("LOGIN", c.getInt(c.getColumnIndex("login")).toString())
                    }
                    username = c.getString(c.getColumnIndex("Username"))
                    password = c.getString(c.getColumnIndex("Password"))
                    login = c.getString(c.getColumnIndex("login")).toInt()
                    c.moveToNext()
                }

                val userJson = JSONObject()
                userJson.put("Username", username)
                userJson.put("Password", password)
                userJson.put("flag_login", login)
                Sharepreferrent().setUsername(userJson.toString())
                Log.d("onLoadFinished","Username:"+ username +"flag_login:"+ login)
            } else {
                Log.d("onLoadFail", "No records")

            }
            Log.d("LOGINNN1111","${login} username ${username}")
            setButton(login)
            if (isPromptInstalled()){
                if (login == 1){
                    rootView!!.post { btnLogin.callOnClick() }
                }else{
                 context?.toast("กรุณาเข้าระบบ FWG Prompt")
                }
            }else{
                context?.toast("กรุณาติดตั้ง FWG Prompt")
            }
        },2000)

    }

    fun isPromptInstalled(): Boolean {
        try {
            context?.packageManager?.getApplicationInfo("fg.mdp.hr.fwapp", 0)
            return true
        } catch ( e: Exception) {
            return false
        }
    }


    fun addToken(){
        layIndicator.visibility = View.VISIBLE
        val tokenfirebase = Sharepreferrent().getTokenfirebase()!!
        Log.d("TOKENNNNNNNNNNNNNN",tokenfirebase)
        Log.d("TOKENNNNNNNNNNNNNN","${Sharepreferrent().getUsername().user}")
        val connections = Connections()
        connections.addToken(Sharepreferrent().getTokenfirebase()!!,"${Sharepreferrent().getUsername().user}",context!!, object :
            RespondListener {
            override fun onFailure(resquest: Any) {
                layIndicator.visibility = View.GONE
                val dialog = AlertDialog.Builder(systemInfo.mainActivity)
                dialog.setTitle("Failure!!")
                dialog.setMessage(resquest.toString())
                dialog.setPositiveButton("ok") { _, _->

                }
                dialog.show()
                Log.d("onFailure","ENTER")
            }
            override fun onSuccess(resquest: Any) {
                layIndicator.visibility = View.GONE
                val response = JSONObject(resquest.toString())
                val head = JSONObject(response.getString("head"))
                val success  = head.optBoolean("success")
                val message  = head.optString("message")
                val code  = head.optString("code")
                if (success && code == "200" ){
                    val joBody = JSONObject(response.getString("body"))
                    isAdmin  = joBody.optString("isAdmin")
                    ReplaceScreen(MainScreen(isAdmin))
                }else{
                    context?.toast(message)
                }
                Log.e("onSuccess","ENTER")
            }
        })
    }



}
