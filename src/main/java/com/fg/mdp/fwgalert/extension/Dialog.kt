/*
 * Builds and shows a confirmation dialog on the main activity with a description text and two
 * buttons, and each button only dismisses it. Each function creates a new Dialog and assigns it to
 * the shared top-level property, so that property always points at the most recently shown dialog.
 */
package com.fg.mdp.fwgalert.extension

import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.TextView

import com.fg.mdp.fwgalert.R
import com.obmerex.core.system.systemInfo

/**
 * Reading this before either function has run throws UninitializedPropertyAccessException, because
 * it is lateinit.
 */
lateinit var  dialogValidate : Dialog


//Dialog Projech
fun dialogValidate(textValidate:String,projectIdCheck:String?,checkChildPositon:String) {

    dialogValidate = Dialog(systemInfo.getMainActivity(), R.style.AlertDialogCustom)
    // The feature must be requested before setContentView, because Android rejects feature
    // requests once content has been added.
    dialogValidate.requestWindowFeature(Window.FEATURE_NO_TITLE)

    dialogValidate.setContentView(R.layout.dialog_custom_data)
    dialogValidate.setCanceledOnTouchOutside(true)

    // The layout must contain these ids, because a missing view returns null and the non-null cast
    // then throws.
    val btClose = dialogValidate.findViewById(R.id.btCancel) as View
    val btSubmit = dialogValidate.findViewById(R.id.btSubmit) as View
    val tvDescription = dialogValidate.findViewById(R.id.tvDescription) as TextView
    tvDescription.text = textValidate



    btSubmit.setOnClickListener {
        dialogValidate.dismiss()
    }

    btClose.setOnClickListener {
        dialogValidate.dismiss()
    }

    dialogValidate.show()

}


fun dialogValidateUser(textValidate:String,nameChild:String?,checkChildPositon:String) {

    dialogValidate = Dialog(systemInfo.getMainActivity(), R.style.AlertDialogCustom)
    dialogValidate.requestWindowFeature(Window.FEATURE_NO_TITLE)

    dialogValidate.setContentView(R.layout.dialog_custom_data)
    dialogValidate.setCanceledOnTouchOutside(true)

    val btClose = dialogValidate.findViewById(R.id.btCancel) as View
    val btSubmit = dialogValidate.findViewById(R.id.btSubmit) as View
    val tvDescription = dialogValidate.findViewById(R.id.tvDescription) as TextView
    tvDescription.text = textValidate

    btSubmit.setOnClickListener {
        dialogValidate.dismiss()
    }

    btClose.setOnClickListener {
        dialogValidate.dismiss()
    }

    dialogValidate.show()

}
