/*
 * Keeps notifications, a username JSON string and a Firebase token in one private
 * SharedPreferences file, and registers the listeners held in NotiListenerclass statics.
 * Notifications are stored as a Gson JSON array under one key. Adding one reads the whole array,
 * appends the new entry, rewrites the array and then fires the registered notification listener.
 * Instances hold no data of their own: each call resolves the context again, and all state lives
 * in the preferences or the statics.
 */
package com.fg.mdp.fwgalert.sharepreferrent

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.fg.mdp.fwgalert.listener.NotiListenerclass
import com.fg.mdp.fwgalert.model.ListNotiModel
import com.fg.mdp.fwgalert.model.UserModel
import com.fg.mdp.fwgalert.util.Contextor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.obmerex.core.system.systemInfo
import com.obmerex.core.util.NumberUtil
import org.json.JSONException
import org.json.JSONObject

class Sharepreferrent {
    private val preferenceName = "SharePreference"
    private val TOKENFIREBASE = "tokenfirebase"
    private val LIST_NOTI = "LIST_NOTI"
    private val USER = "USER"

    /**
     * Assigns a static field, so only the most recent registration receives callbacks.
     */
    fun onNotiAlert(_litener: NotiListenerclass.NotiListener){
        NotiListenerclass.listener = _litener
    }
    fun onTokenListenr(tokenLitener: NotiListenerclass.TokenListenr){
        NotiListenerclass.tokenListenr = tokenLitener
    }
    /**
     * Uses the main activity's context when it can be obtained. On NullPointerException or
     * IllegalStateException it falls back to Contextor, whose contextApp must already be set or
     * the !! throws.
     */
    private fun getSharedPreferences(): SharedPreferences {
        val appContext = try {
            systemInfo.getMainActivity().applicationContext
        } catch (e: NullPointerException) {
            Contextor.instance.contextApp!!
        } catch (e: IllegalStateException) {
            Contextor.instance.contextApp!!
        }
        val prefs = appContext.getSharedPreferences(
                preferenceName, Context.MODE_PRIVATE
        )
        return prefs
    }

    /**
     * Duplicates are not checked: a list of 2 entries becomes 3. apply updates the in-memory
     * preferences at once, so a listener that reads the list right away already sees the new
     * entry.
     */
    fun setArrayListnoti(model : ListNotiModel){
        val listnoti : ArrayList<ListNotiModel> = getArrayListnoti()
        listnoti.add(model)
        val gson = Gson()
        val json = gson.toJson(listnoti)
        Log.d("getArrayListnoti",json)
        val prefs = getSharedPreferences()
        val editor = prefs.edit()
        editor.putString(LIST_NOTI, json)
        editor.apply()
        val litener = NotiListenerclass.listener()
        litener?.notiAlert()
    }

    fun getArrayListnoti() : ArrayList<ListNotiModel> {
        val prefs = getSharedPreferences()
        // A missing key yields "", which skips parsing and returns an empty list.
        val json = prefs.getString(LIST_NOTI,"")
        if (json != null) {
            Log.d("getArrayListnoti",json)
        }
        val gson = GsonBuilder().setPrettyPrinting().create()
        var list: List<ListNotiModel>? = ArrayList<ListNotiModel>()

                if(json != ""){
                    val type = object : TypeToken<List<ListNotiModel>>() {

                    }.type
                    list = gson.fromJson(json, type)
                }
        // Gson builds an ArrayList when the target type is List, which lets this cast succeed for
        // parsed data.
        return list as ArrayList<ListNotiModel>

    }

    /**
     * Stores the raw string that getUsername parses as a JSON object. It also fires the
     * notification listener, even though the notification list is unchanged.
     */
    fun setUsername(name:String){
        val prefs = getSharedPreferences()
        val editor = prefs.edit()
        editor.putString(USER,name)
        editor.apply()
        val litener = NotiListenerclass.listener()
        litener?.notiAlert()
    }
    fun getUsername():UserModel{
        val prefs = getSharedPreferences()
        // The return inside apply leaves the method with the model. A missing key ("") makes
        // JSONObject throw, which yields a default UserModel. Fields read before a missing key
        // keep their values: with Username and Password present but flag_login absent, user and
        // pass are set.
        prefs.getString(USER,"").apply {
            var model = UserModel()
            try {
                val jsonObject = JSONObject(this)
                model.user = jsonObject.getString("Username")
                model.pass = jsonObject.getString("Password")
                model.flagLogin = NumberUtil.parseInteger(jsonObject.getString("flag_login"))
             }catch (j:JSONException){
                 j.message?.let { Log.d("JSONException", it) }
             }
            return model
        }
    }

    /**
     * Uses the synchronous commit, unlike the apply used elsewhere, and fires no listener, so the
     * badge only updates on its next refresh.
     */
    fun clearArrlistnoti(){
        val prefs = getSharedPreferences()
        val editor = prefs.edit()
        editor.remove(LIST_NOTI)
        editor.commit()
    }

    fun setTokenfirebase(token: String){
        val prefs = getSharedPreferences()
        val editor = prefs.edit()
        editor.putString(TOKENFIREBASE,token)
        editor.apply()
    }

    /**
     * Returns "" when no token has been saved.
     */
    fun getTokenfirebase() : String? {
        val prefs = getSharedPreferences()
        val data = prefs.getString(TOKENFIREBASE,"")
        return data
    }
}
