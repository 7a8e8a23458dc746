/*
 * Keeps one process-wide holder that maps route types to extra tab names and maps scene keys to
 * Android package names. Tab names live in a concurrent map that is filled through setTabName and
 * read back by getTabName. clearTabs empties that map and cancels any queued worker task.
 * isAppAvailable checks whether the app tied to a scene is installed.
 */
package com.baidu.navisdk.impl.routeexttab.helper;

import com.baidu.navisdk.framework.AccountManager;
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask;
import com.baidu.navisdk.util.worker.lite.WorkerCenter;

import java.util.concurrent.ConcurrentHashMap;

public class RouteExtTabHelper {
    private final ConcurrentHashMap<Integer, String> tabNames;
    private LiteWorkerTask pendingTask;
    private static volatile RouteExtTabHelper instance;
    /**
     * Maps a scene key to the package whose presence decides isAppAvailable; only "taxi" is
     * registered here.
     */
    public static final ConcurrentHashMap<String, String> packageNames;

    static {
        packageNames = new ConcurrentHashMap<>();
        packageNames.put("taxi", "map.android.baidu.rentcar");
    }

    /**
     * Double-checked locking on the volatile field, so concurrent first callers all get the same
     * instance.
     */
    public static RouteExtTabHelper getInstance() {
        if (instance == null) {
            synchronized (RouteExtTabHelper.class) {
                if (instance == null) {
                    instance = new RouteExtTabHelper();
                }
            }
        }
        return instance;
    }

    private RouteExtTabHelper() {
        tabNames = new ConcurrentHashMap<>();
    }

    public String getTabName(int type) {
        return tabNames.get(type);
    }

    /** Keeps the extra tab name offered for a route type; getTabName reads it back. */
    public void setTabName(int type, String name) {
        tabNames.put(type, name);
    }

    public void clearTabs() {
        tabNames.clear();
        // Cancels the worker task only when one has been set; the map is cleared either way.
        if (pendingTask != null) {
            WorkerCenter.cancelTask(pendingTask);
        }
    }

    /**
     * A scene with no registered package counts as available. For example "taxi" asks
     * AccountManager about its package, while any other scene returns true.
     */
    public boolean isAppAvailable(String scene) {
        if (packageNames.containsKey(scene)) {
            return AccountManager.isPackageAvailable(packageNames.get(scene));
        }
        return true;
    }
}
