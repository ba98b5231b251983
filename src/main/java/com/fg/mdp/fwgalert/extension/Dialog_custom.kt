package com.fg.mdp.fwgalert.extension

import android.content.Context

import com.fg.mdp.fwgalert.util.didalogCustom.Utilities.SmartDialogBuilder

/**
 * These stay null until respontData or respontUserData registers them. The OK handlers
 * force-unwrap them, so register before showing a dialog or OK throws NullPointerException.
 */
var showDataDialog:((String)-> Any)? = null
var showUserDataDialog:((String,String)-> Any)? = null

fun  Dialog_custom_project(titleName:String,titleDetail:String?,checkChildPositon:String,context: Context){
    SmartDialogBuilder(context)
        .setTitle(titleName) //setting title
        .setSubTitle(titleDetail) //setting subtitle
        .setCancalable(false)
        .setNegativeButtonHide(false) //keep the negative button visible
        .setPositiveButton("OK") { smartDialog ->
            //setting positive button and its listener
            smartDialog.dismiss()

            // The dialog is dismissed first, then checkChildPositon is handed to the callback
            // registered through respontData.
            showDataDialog!!.invoke(checkChildPositon)
        }
        .setNegativeButton("Cancel") { smartDialog ->
            //setting negative button and its listener
            smartDialog.dismiss()

        }
        .build().show()
}

fun  Dialog_custom_user(titleName:String,titleDetail:String,nameChild:String?,checkChildPositon:String,context: Context){
    SmartDialogBuilder(context)
        .setTitle(titleName) //setting title
        .setSubTitle(titleDetail) //setting subtitle
        .setCancalable(false)
        .setNegativeButtonHide(false) //keep the negative button visible
        .setPositiveButton("OK") { smartDialog ->
            //setting positive button and its listener
            smartDialog.dismiss()
            // nameChild is nullable in the signature, but a null here throws when OK is tapped.
            showUserDataDialog!!.invoke(nameChild!!,checkChildPositon)


        }
        .setNegativeButton("Cancel") { smartDialog ->
            //setting negative button and its listener
            smartDialog.dismiss()

        }
        .build().show()
}


/**
 * Each call replaces any earlier callback, so only the latest registration receives results.
 */
fun  respontData(datacallback:(String) -> Unit){
    showDataDialog={it  ->
        datacallback(it)

    }

}

fun  respontUserData(datacallback:(String,String) -> Unit){
    showUserDataDialog={nameChild,childPosition  ->
        datacallback(nameChild,childPosition)

    }

}
