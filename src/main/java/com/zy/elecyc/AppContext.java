package com.zy.elecyc;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application. Its one instance is handed out to the code that has no context of its
 * own.
 */
public class AppContext extends Application {
    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(app.helper.ActivityStack.getInstance());
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }
}
