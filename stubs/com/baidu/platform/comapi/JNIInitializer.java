// Stand-in for the map SDK's JNIInitializer (com.baidu.platform.comapi), which is not served: the
// context the SDK runs in is the process's Application.
package com.baidu.platform.comapi;

import android.content.Context;

/** Gives the context the SDK runs in. */
public class JNIInitializer {

    /** The application context, or null before the process has one. */
    public static Context getCachedContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
