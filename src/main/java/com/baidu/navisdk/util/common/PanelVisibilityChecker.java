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

    /** True when the active network is connected. */
    public boolean isNetworkConnected(Context context) {
        return NetworkUtil2.isNetworkConnected(context);
    }
}
