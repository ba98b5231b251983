// Stand-in for the app-store update checker's context (com.madx.updatechecker, not served).
package com.madx.updatechecker.lib;

public class ApplicationContext {
    private static final ApplicationContext INSTANCE = new ApplicationContext();

    public static ApplicationContext getInstance() {
        return INSTANCE;
    }
}
