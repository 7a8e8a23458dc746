// Stand-in for the voice square's package helper (com.baidu.voicesquare.coupling.copy), which is
// not served: the package name of the running app.
package com.baidu.voicesquare.coupling.copy.foundationutils;

import android.content.Context;

import com.baidu.platform.comapi.JNIInitializer;

public final class PackageUtil {

    private PackageUtil() {
    }

    /** The app's package name, or "" before the process has an application. */
    public static String getPackageName() {
        Context context = JNIInitializer.getCachedContext();
        return context == null ? "" : context.getPackageName();
    }
}
