/*
 * Keeps process-wide static references to one activity and a LogicThread, both set by callers. It
 * also offers two helpers: a screen-on check through PowerManager, and posting work to the main
 * looper.
 */
package com.obmerex.core.system;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.obmerex.core.executor.LogicThread;

/**
 * Static holder of the running main activity and its logic thread.
 */
public class systemInfo {
    public static Activity mainActivity;
    private static LogicThread logicThread;

    public static void setMainActivity(Activity activity) {
        mainActivity = activity;
    }

    public static Activity getMainActivity() {
        return mainActivity;
    }

    public static void setLogicThread(LogicThread thread) {
        logicThread = thread;
    }

    public static boolean IsScreenOn() {
        // With no activity recorded, the screen counts as off.
        if (mainActivity == null) {
            return false;
        }
        PowerManager powerManager = (PowerManager) mainActivity.getSystemService(Context.POWER_SERVICE);
        return powerManager.isInteractive();
    }

    public static void runOnUIThread(Runnable runnable) {
        // This posts even when the caller is already on the main thread, so the runnable runs
        // later rather than inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
