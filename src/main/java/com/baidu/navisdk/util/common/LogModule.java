/*
 * Gives each channel one on/off switch and writes its lines to logcat through println, where every
 * logging call here ends. The switch lives in the enum constant, so all callers of that channel in
 * the process share it. Lines go out at DEBUG, INFO, WARN, ERROR or VERBOSE priority, but the
 * priority never decides whether a line is written.
 */
package com.baidu.navisdk.util.common;

import android.util.Log;

import java.util.Collection;

/**
 * Log channels of the navigation slice. A channel logs to logcat under "BNLog-" plus its name,
 * only while it is enabled; every channel starts as {@link #LOGGABLE} says. The level checks all
 * follow the one switch of the channel. Other spellings that callers use delegate to the member
 * of the fullest name.
 */
public enum LogModule {
    PRO_NAV, COMMON, COMMON_UI, ROUTE_PLAN, ROUTE_RESULT, ROUTE_GUIDE, FAVORITE, CRUISE, B4NAV, ASR,
    UGC, F_BASE, CAR_PLATE, CAR_HOME, ACE, GPS, MAP, LIMIT, AOI, HTTP_CENTER, TRAFFIC_LIGHT_CRUISE,
    WORKER_CENTER, PERFORMANCE, JARVIS, INIT, TALOS, FILE_DOWNLOAD, TTS, IMLog, OPEN_SDK;

    /** Whether the channels log at all; each channel takes this when it is first read. */
    public static boolean LOGGABLE = false;
    /** Debug builds show debug-only helpers (toasts, checks). */
    public static boolean isDebugMode = false;
    /** Whether the engine's core log is mirrored. */
    public static boolean isCoreLogEnabled = false;

    /**
     * Null until setEnabled is called. While it is null, isEnabled reads LOGGABLE on every call,
     * so a later change of LOGGABLE still turns the channel on or off. Once set, the channel
     * ignores LOGGABLE and cannot go back to following it.
     */
    private Boolean enabled;

    public boolean isEnabled() {
        return enabled != null ? enabled : LOGGABLE;
    }

    /**
     * A channel set to false stays silent even while LOGGABLE is true, and one set to true logs
     * while it is false.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isLoggable() { return isEnabled(); }
    public boolean isDebugEnabled() { return isEnabled(); }
    public boolean isVerboseEnabled() { return isEnabled(); }
    public boolean isInfoEnabled() { return isEnabled(); }
    public boolean isWarnEnabled() { return isEnabled(); }
    public boolean isErrorEnabled() { return isEnabled(); }
    public boolean isTraceEnabled() { return isEnabled(); }
    public boolean isDetailEnabled() { return isEnabled(); }
    public boolean isLogEnabled() { return isEnabled(); }
    public boolean isOpen() { return isEnabled(); }
    public boolean isOn() { return isEnabled(); }
    public boolean isEnable() { return isEnabled(); }
    public boolean isDebug() { return isEnabled(); }
    public boolean isLogOpen() { return isEnabled(); }
    public boolean isDebugOpen() { return isEnabled(); }
    public boolean isErrorLoggable() { return isEnabled(); }
    public boolean isVerboseLoggable() { return isEnabled(); }
    public boolean isInfoLoggable() { return isEnabled(); }
    public boolean isDebugLoggable() { return isEnabled(); }
    public boolean isExceptionLoggable() { return isEnabled(); }
    public boolean isTestEnv() { return isEnabled(); }
    public boolean enabled() { return isEnabled(); }
    public boolean getEnabled() { return isEnabled(); }
    public boolean isRecordEnabled() { return isEnabled(); }

    /** Writes one line at the given priority when the channel is enabled. */
    public void println(int priority, String tag, Object msg, Throwable tr) {
        if (!isEnabled()) {
            return;
        }
        // Example: tag "Plan" and msg 12 give "Plan: 12". A null tag gives "12", and a null msg
        // prints as "null".
        String text = (tag == null ? "" : tag + ": ") + msg;
        if (tr != null) {
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        // name() is the constant's name, so the TTS channel writes under the logcat tag
        // "BNLog-TTS". The caller's tag ends up inside the text.
        Log.println(priority, "BNLog-" + name(), text);
    }

    /**
     * log is the DEBUG entry and e the ERROR entry. The overloads without a tag pass null, so
     * their text has no tag prefix.
     */
    public void log(String tag, Object msg) { println(Log.DEBUG, tag, msg, null); }
    public void log(Object msg) { log(null, msg); }
    public void log(String tag, Object msg, Throwable tr) { println(Log.DEBUG, tag, msg, tr); }

    public void e(String tag, Object msg) { println(Log.ERROR, tag, msg, null); }
    public void e(Object msg) { e(null, msg); }
    public void e(String tag, Object msg, Throwable tr) { println(Log.ERROR, tag, msg, tr); }

    public void verbose(String tag, Object msg) { println(Log.VERBOSE, tag, msg, null); }
    public void info(String tag, Object msg) { println(Log.INFO, tag, msg, null); }
    public void info(Object msg) { info(null, msg); }
    public void warn(String tag, Object msg) { println(Log.WARN, tag, msg, null); }
    public void error(String tag, Object msg) { e(tag, msg); }
    public void error(Object msg) { e(null, msg); }
    public void error(String msg, Throwable tr) { e(null, msg, tr); }
    /**
     * The message is the throwable's toString, for example "java.io.IOException: gone", followed
     * by its stack.
     */
    public void printException(String tag, Throwable tr) { e(tag, String.valueOf(tr), tr); }
    /**
     * With stack false the throwable is dropped, so only msg is written, without a trace.
     */
    public void printError(Object msg, Throwable tr, boolean stack) { e(null, msg, stack ? tr : null); }
    /** Logs the items of a collection, one line each. */
    public void logList(String tag, String method, String name, Collection<?> list) {
        // Checked first so a disabled channel does not walk the list.
        if (!isEnabled()) {
            return;
        }
        // Example: method "load", name "routes" and a list of a and b log "load --> routes size =
        // 2", then "load --> routes[0] = a" and "load --> routes[1] = b". A null list logs size =
        // 0 and nothing else.
        log(tag, method + " --> " + name + " size = " + (list == null ? 0 : list.size()));
        if (list != null) {
            int i = 0;
            for (Object item : list) {
                log(tag, method + " --> " + name + "[" + (i++) + "] = " + item);
            }
        }
    }
    /**
     * A new Throwable records the stack at this call, and println appends it under the text "call
     * stack" at DEBUG.
     */
    public void printCallStack() { log(null, "call stack", new Throwable()); }
    /** Logcat needs no flush; kept for the callers that end a batch with it. */
    public void flush() { }

    /**
     * Each alias below writes at the level its name says. The debug, print, write, trace and
     * message names go out at DEBUG, the i and info names at INFO, the w names at WARN, and the e,
     * error and exception names at ERROR.
     */
    public void debug(String tag, Object msg) { log(tag, msg); }
    public void debug(Object msg) { log(msg); }
    public void d(String tag, Object msg) { log(tag, msg); }
    public void ld(String tag, Object msg) { log(tag, msg); }
    public void logD(String tag, Object msg) { log(tag, msg); }
    public void logDebug(String tag, Object msg) { log(tag, msg); }
    public void logDetail(String tag, Object msg) { log(tag, msg); }
    public void logWithTag(String tag, Object msg) { log(tag, msg); }
    public void print(String tag, Object msg) { log(tag, msg); }
    public void printLog(String tag, Object msg) { log(tag, msg); }
    public void printDebug(String tag, Object msg) { log(tag, msg); }
    public void write(String tag, Object msg) { log(tag, msg); }
    public void logMessage(Object msg) { log(msg); }
    public void printMessage(Object msg) { log(msg); }
    public void trace(Object msg) { log(msg); }
    public void i(String tag, Object msg) { info(tag, msg); }
    public void logI(String tag, Object msg) { info(tag, msg); }
    public void logInfo(String tag, Object msg) { info(tag, msg); }
    public void printInfo(String tag, Object msg) { info(tag, msg); }
    public void w(String tag, Object msg) { warn(tag, msg); }
    public void lw(String tag, Object msg) { warn(tag, msg); }
    public void logW(String tag, Object msg) { warn(tag, msg); }
    public void logE(String tag, Object msg) { e(tag, msg); }
    public void logError(String tag, Object msg) { e(tag, msg); }
    public void logError(Object msg) { e(msg); }
    public void printError(String tag, Object msg) { e(tag, msg); }
    public void printError(Object msg) { e(msg); }
    /**
     * Unlike the two-argument ld, this one passes the throwable on, so its stack is appended.
     */
    public void ld(String tag, Object msg, Throwable tr) { log(tag, msg, tr); }
    public void logException(String tag, Throwable tr) { printException(tag, tr); }
    public void logThrowable(String tag, Throwable tr) { printException(tag, tr); }
    public void printList(String tag, String method, String name, Collection<?> list) { logList(tag, method, name, list); }
}
