// Stand-in for the map SDK's LogUtil (com.baidu.platform.comapi.util.log), which is not served:
// writes to the Android log.
package com.baidu.platform.comapi.util.log;

import android.util.Log;

/** The SDK's log. */
public class LogUtil {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
