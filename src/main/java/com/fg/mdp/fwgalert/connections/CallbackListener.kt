/*
 * Receives one outcome of a typed Retrofit call: response, thrown failure, error body, or none.
 */
package com.fg.mdp.fwgalert.connections

import okhttp3.ResponseBody
import retrofit2.Retrofit

interface CallbackListener<T> {

    fun onResponse(res: T, retrofit: Retrofit)

    fun onFailure(t: Throwable)

    fun onBodyError(responseBodyError: ResponseBody)

    fun onBodyErrorIsNull()

}
