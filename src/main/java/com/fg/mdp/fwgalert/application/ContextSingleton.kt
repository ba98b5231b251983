/*
 * Keeps one Context for the process: later init calls are ignored, so the first context passed
 * stays for good.
 */
package com.fg.mdp.fwgalert.application

import android.content.Context

/**
 * Holds the application context; created once through init().
 */

class ContextSingleton private constructor(val context:Context) {

    companion object {
        var instance: ContextSingleton? = null
            private set

        fun init(context: Context){
            if (instance == null) {
                instance = ContextSingleton(context)
            }

        }
    }
}
