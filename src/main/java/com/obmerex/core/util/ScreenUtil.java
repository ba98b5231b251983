/*
 * Returns the orientation from the activity's current resource configuration.
 */
package com.obmerex.core.util;

import android.app.Activity;

public class ScreenUtil {
    //Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE
    public static int getCurrentOrientation(Activity activity) {
        return activity.getResources().getConfiguration().orientation;
    }
}
