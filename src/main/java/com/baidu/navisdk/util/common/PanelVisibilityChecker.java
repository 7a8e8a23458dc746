package com.baidu.navisdk.util.common;

import android.content.Context;

/**
 * Checks the conditions a panel or request needs before it shows or goes out.
 */
public final class PanelVisibilityChecker {

    private static final PanelVisibilityChecker INSTANCE = new PanelVisibilityChecker();

    private PanelVisibilityChecker() { }

    public static PanelVisibilityChecker getInstance() {
        return INSTANCE;
    }

    /** True when the app has a visible activity (its screen is on and in front). */
    public boolean isVisible(Context context) {
        android.app.ActivityManager am = context == null ? null
                : (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) return false;
        for (android.app.ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == android.os.Process.myPid()) {
                return info.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** The control panel's buttons show while the app is in front. */
    public boolean shouldShowControlPanelBtn(Context context) {
        return isVisible(context);
    }

    /** True when the active network is connected. */
    public boolean isNetworkConnected(Context context) {
        return NetworkUtil2.isNetworkConnected(context);
    }

    public boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }
}
