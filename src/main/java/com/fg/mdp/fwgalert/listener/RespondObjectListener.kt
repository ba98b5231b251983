/*
 * Success callback receives a Retrofit response with a Gson JsonObject body; failure receives only
 * a string.
 */
package com.fg.mdp.fwgalert.listener

import com.google.gson.JsonObject
import retrofit2.Response

interface RespondObjectListener {
    fun onSuccess(resquest : Response<JsonObject>)
    fun onFailure(resquest : String)
}
