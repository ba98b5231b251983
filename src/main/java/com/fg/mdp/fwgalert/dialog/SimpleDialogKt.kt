/*
 * Builds and shows a styled dialog for a failed validation, with one message and an OK button that
 * closes it. Each call creates a new Dialog on systemInfo.mainActivity and stores it in the
 * top-level dialogValidate.
 */
@file:JvmName("SimpleDialogKt")

package com.fg.mdp.fwgalert.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.TextView
import com.fg.mdp.fwgalert.R
import com.obmerex.core.system.systemInfo

/**
 * Holds only the latest dialog built, and reading it before the first call throws.
 */
lateinit var dialogValidate: Dialog;
fun Context.dialogValidateFail( titleText: String, textValidate:String) {

    dialogValidate = Dialog(systemInfo.mainActivity, R.style.AlertDialogCustom);
    dialogValidate.requestWindowFeature(Window.FEATURE_NO_TITLE)
    // The transparent window background lets the layout's own background shape show.
    dialogValidate.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
    dialogValidate.setContentView(R.layout.dialog_validate_login);
    dialogValidate.setCanceledOnTouchOutside(true)
    val btnOk : View =  dialogValidate.findViewById(R.id.btnOk);
    val tvDialogLogin : TextView =  dialogValidate.findViewById(R.id.tvDialogLogin);
    dialogValidate.findViewById<TextView>(R.id.tv_dialog_title).visibility = View.GONE

    tvDialogLogin.setText(textValidate)
    btnOk.setOnClickListener {
        dialogValidate.dismiss()
    }
    dialogValidate.show();
}
