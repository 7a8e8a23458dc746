package com.baidu.navisdk.util.common;

import android.util.Log;

/**
 * Plain tagged logging of the slice, on while {@link #LOGGABLE} is set.
 */
public final class LogUtil {
    /** Whether LogUtil writes at all. */
    public static boolean LOGGABLE = false;

    private LogUtil() {
    }

    public static void e(String tag, String msg) {
        if (LOGGABLE) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (LOGGABLE) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void out(String tag, String msg) {
        d(tag, msg);
    }

    public static void printException(String msg, Throwable tr) {
        if (LOGGABLE) {
            Log.e("BNLog", String.valueOf(msg), tr);
        }
    }
}
