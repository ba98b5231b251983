/*
 * Adds a short-duration toast helper callable on any Context.
 */
package com.fg.mdp.fwgalert.extension

import android.content.Context
import android.widget.Toast

fun Context.toast(message: CharSequence){
    Toast.makeText(this,message,Toast.LENGTH_SHORT).show()
}
