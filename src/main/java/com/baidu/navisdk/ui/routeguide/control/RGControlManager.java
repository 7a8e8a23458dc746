package com.baidu.navisdk.ui.routeguide.control;

import android.app.Activity;

import com.baidu.navisdk.ui.routeguide.RouteGuideManager;

/**
 * The navigation page's controls as a whole: after a panel changed its size, they are laid out
 * again.
 */
public class RGControlManager {

    private static final RGControlManager INSTANCE = new RGControlManager();

    public static RGControlManager getInstance() {
        return INSTANCE;
    }

    /** Lays the page's views out again; nothing while no page shows. */
    public void refreshLayout() {
        Activity activity = RouteGuideManager.getInstance().getActivity();
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().getDecorView().requestLayout();
        }
    }
}
