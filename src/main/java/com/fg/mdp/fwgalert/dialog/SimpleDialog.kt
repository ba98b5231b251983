/*
 * A dialog that can't be cancelled and shows one message with an OK button; pressing OK closes it
 * and then notifies the optional listener. The message can be replaced later as HTML through
 * setText.
 */
package com.fg.mdp.fwgalert.dialog

import android.app.Dialog
import android.content.Context
import android.text.Html
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.fg.mdp.fwgalert.R
import com.obmerex.core.system.systemInfo

class SimpleDialog(context: Context, txtShow: String) : Dialog(context) {

    internal var txtShow: String
    var listener: OnClickOkSimpleDialogListener? = null

    init {
        this.txtShow = txtShow

        // This must come before setContentView, because the platform requires window features to
        // be requested first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_custom)
        setCancelable(false)
        val btn_ok = findViewById(R.id.btn_ok) as Button
        val text = findViewById(R.id.text) as TextView
        text.text = txtShow
        btn_ok.setOnClickListener {
            // Closing and notifying are handed to systemInfo.runOnUIThread as separate blocks. The
            // listener is read inside its block, so a listener set after construction is still
            // used.
            systemInfo.runOnUIThread { getThis().cancel() }
            systemInfo.runOnUIThread { if (listener != null) listener!!.onClickOkSimpleDialogListener() }
        }

    }

    fun setText(text: String) {
        val txtSetText = findViewById(R.id.text) as TextView
        txtSetText.text = Html.fromHtml(text)

    }

    fun dissmiss() {
        getThis().dismiss()
    }

    fun setOnClickOkSimpleDialogListener(l: OnClickOkSimpleDialogListener) {
        listener = l
    }

    interface OnClickOkSimpleDialogListener {
        fun onClickOkSimpleDialogListener()
    }

    private fun getThis() = this

}
