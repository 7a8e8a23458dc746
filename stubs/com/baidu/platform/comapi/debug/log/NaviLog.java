// Stand-in for the navigation SDK's NaviLog (com.baidu.platform.comapi.debug.log), which is not
// served: writes to the Android log.
package com.baidu.platform.comapi.debug.log;

import android.util.Log;

/** The navigation's debug log. */
public class NaviLog {
    private static final String TAG = "NaviLog";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
