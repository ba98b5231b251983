/*
 * Builds a dialog with no title bar from the dialog_smart layout. It has a positive and a negative
 * button, and bind wires each one either to its listener or to plain dismissal. The negative
 * button can be hidden and still keep its handler.
 */
package com.fg.mdp.fwgalert.util.didalogCustom.Activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fg.mdp.fwgalert.R;
import com.fg.mdp.fwgalert.util.didalogCustom.ListenerCallBack.SmartDialogClickListener;

/**
 * Notice or confirmation with a title, a subtitle and up to two buttons; made by SmartDialogBuilder.
 */
public class SmartDialog extends Dialog {

    public SmartDialog(Context context, String title, String subTitle, boolean cancelable,
                       String positiveText, final SmartDialogClickListener positiveListener,
                       String negativeText, final SmartDialogClickListener negativeListener,
                       boolean negativeHide) {
        super(context, R.style.AlertDialogCustom);
        // requestWindowFeature has to run before setContentView; the platform rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_smart);
        setCancelable(cancelable);
        ((TextView) findViewById(R.id.smart_title)).setText(title);
        ((TextView) findViewById(R.id.smart_sub_title)).setText(subTitle);
        bind((Button) findViewById(R.id.smart_positive), positiveText, positiveListener);
        Button negative = (Button) findViewById(R.id.smart_negative);
        bind(negative, negativeText, negativeListener);
        // Hiding uses GONE, so the hidden button takes no space in the layout.
        negative.setVisibility(negativeHide ? View.GONE : View.VISIBLE);
    }

    private void bind(Button button, String text, final SmartDialogClickListener listener) {
        // A null text keeps the label set in the layout.
        if (text != null) {
            button.setText(text);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener receives the dialog and decides whether to close it. Only when no
                // listener is set does the tap dismiss the dialog.
                if (listener != null) {
                    listener.onClick(SmartDialog.this);
                } else {
                    dismiss();
                }
            }
        });
    }
}
