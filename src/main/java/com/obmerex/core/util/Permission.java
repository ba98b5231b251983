package com.obmerex.core.util;

import android.os.StrictMode;

public class Permission {
    //Lets the main thread open network connections
    public void AllowUseNetwork() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
    }
}
