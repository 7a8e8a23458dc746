// Stand-in for the map SDK's MLog (com.baidu.platform.comapi.util), which is not served: writes to
// the Android log.
package com.baidu.platform.comapi.util;

import android.util.Log;

/** The SDK's short log. */
public class MLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
