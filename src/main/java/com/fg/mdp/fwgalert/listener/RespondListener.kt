/*
 * Success and failure callbacks, each carrying an untyped Any payload.
 */
package com.fg.mdp.fwgalert.listener

interface RespondListener {
    fun onSuccess(resquest : Any)
    fun onFailure(resquest : Any)
}
