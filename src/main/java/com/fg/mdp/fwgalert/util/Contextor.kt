/*
 * Lazily created singleton holding the application Context that Sharepreferrent falls back on.
 */
package com.fg.mdp.fwgalert.util

import android.content.Context

public class Contextor {
    var contextApp: Context? = null

    companion object {
        val instance: Contextor by lazy { Holder.INSTANCE }
    }
    private object Holder {
        val INSTANCE = Contextor()
    }
}
