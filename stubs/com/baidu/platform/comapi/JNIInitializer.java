// Stand-in for the map SDK's JNIInitializer (com.baidu.platform.comapi), which is not served: the
// context the SDK keeps is the process's Application.
package com.baidu.platform.comapi;

import android.content.Context;

/** Holds the context the SDK runs in. */
public class JNIInitializer {
    private static Context cachedContext;

    /** The application context, or null before the process has one. */
    public static Context getCachedContext() {
        if (cachedContext == null) {
            try {
                cachedContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return cachedContext;
    }
}
