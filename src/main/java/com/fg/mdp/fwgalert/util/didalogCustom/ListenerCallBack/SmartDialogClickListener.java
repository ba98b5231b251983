/*
 * Single-method callback that receives the SmartDialog a click happened on.
 */
package com.fg.mdp.fwgalert.util.didalogCustom.ListenerCallBack;

import com.fg.mdp.fwgalert.util.didalogCustom.Activity.SmartDialog;

public interface SmartDialogClickListener {

    void onClick(SmartDialog dialog);
}
