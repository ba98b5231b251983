/*
 * Collects the title, subtitle, buttons and flags through chainable setters, each of which returns
 * the builder, and passes them all to the SmartDialog constructor in build. Texts and listeners
 * that are never set stay null, which SmartDialog turns into the layout's labels and
 * dismiss-on-tap.
 */
package com.fg.mdp.fwgalert.util.didalogCustom.Utilities;

import android.content.Context;

import com.fg.mdp.fwgalert.util.didalogCustom.Activity.SmartDialog;
import com.fg.mdp.fwgalert.util.didalogCustom.ListenerCallBack.SmartDialogClickListener;

public class SmartDialogBuilder {
    private final Context context;
    private String title, subTitle, positiveText, negativeText;
    private SmartDialogClickListener positiveListener, negativeListener;
    /**
     * Cancelable by default. The negative button is shown unless setNegativeButtonHide(true) is
     * called.
     */
    private boolean cancelable = true;
    private boolean negativeHide;

    public SmartDialogBuilder(Context context) {
        this.context = context;
    }

    public SmartDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public SmartDialogBuilder setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public SmartDialogBuilder setCancalable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public SmartDialogBuilder setNegativeButtonHide(boolean hide) {
        this.negativeHide = hide;
        return this;
    }

    public SmartDialogBuilder setPositiveButton(String text, SmartDialogClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public SmartDialogBuilder setNegativeButton(String text, SmartDialogClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    /**
     * Each call makes a new dialog from the current values. Setters called afterwards do not
     * change dialogs that were already built.
     */
    public SmartDialog build() {
        return new SmartDialog(context, title, subTitle, cancelable, positiveText, positiveListener,
                negativeText, negativeListener, negativeHide);
    }
}
