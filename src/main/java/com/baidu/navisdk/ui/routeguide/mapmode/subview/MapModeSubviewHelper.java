package com.baidu.navisdk.ui.routeguide.mapmode.subview;

import com.baidu.navisdk.ui.routeguide.RouteGuideManager;
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils;

/**
 * Where the page's subviews go: in landscape they start past the guide panel on the left, in
 * portrait under the guide panel's header.
 */
public final class MapModeSubviewHelper {

    private static final MapModeSubviewHelper INSTANCE = new MapModeSubviewHelper();

    private MapModeSubviewHelper() {
    }

    public static MapModeSubviewHelper getInstance() {
        return INSTANCE;
    }

    /** The width the guide panel takes on the left; 0 in portrait. */
    public int getWidth() {
        return RouteGuideManager.getInstance().isLandscape() ? RouteGuideUtils.getPanelWidth() : 0;
    }

    /** How far subviews start from the left edge. */
    public int getSubviewOffset() {
        return getWidth();
    }

    /** The guide panel's header above subviews in portrait; 0 in landscape. */
    public int getHeaderHeight() {
        return RouteGuideUtils.getHeaderHeight(!RouteGuideManager.getInstance().isLandscape());
    }

    /** Subviews at the top sit under the status bar unless the page is immersive. */
    public boolean needStatusBarOffset() {
        return !RouteGuideManager.getInstance().isLandscape();
    }
}
