// Stand-in for the app-store update check (com.madx.updatechecker, not served): there is no store
// here, so the check runs and finds no update.
package com.madx.updatechecker.lib;

import android.content.Context;
import android.os.Handler;

public class UpdateRunnable implements Runnable {
    private final Handler handler;

    public UpdateRunnable(Context context, Handler handler) {
        this.handler = handler;
    }

    public void start() {
        handler.post(this);
    }

    @Override
    public void run() {
        // No newer version is known, so nothing is offered.
    }
}
