// Stand-in for the walk/bike navigation SDK's WalkNaviCore (com.baidu.platform.comapi.walknavi),
// which is not served.
package com.baidu.platform.comapi.walknavi;

/** Core of the navigation engine. */
public class WalkNaviCore {
    private static final WalkNaviCore INSTANCE = new WalkNaviCore();

    private final BkgNaviManager naviManager = new BkgNaviManager();

    public static WalkNaviCore getInstance() {
        return INSTANCE;
    }

    public BkgNaviManager getNaviManager() {
        return naviManager;
    }
}
