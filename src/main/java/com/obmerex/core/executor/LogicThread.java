package com.obmerex.core.executor;

import android.app.Activity;

/**
 * The logic thread of an activity, recorded in systemInfo.
 */
public class LogicThread {
    private final Activity activity;

    public LogicThread(Activity activity) {
        this.activity = activity;
    }
}
