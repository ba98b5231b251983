/*
 * Callback receiving a boolean check state together with a string value.
 */
package com.fg.mdp.fwgalert.listener

interface BackPressedListener {
    fun onItemClickNotiSound(checkState: Boolean, any: String)
}
