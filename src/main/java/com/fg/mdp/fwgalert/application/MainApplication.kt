/*
 * At app start, stores the application context in both ContextSingleton and Contextor so other
 * code can reach it.
 */
package com.fg.mdp.fwgalert.application

import android.app.Application

import com.fg.mdp.fwgalert.util.Contextor

class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        ContextSingleton.init(applicationContext)

        Contextor.instance.contextApp = applicationContext
    }

}
