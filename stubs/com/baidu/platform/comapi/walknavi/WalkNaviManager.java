// Stand-in for the walk/bike navigation SDK's WalkNaviManager (com.baidu.platform.comapi.walknavi),
// which is not served.
package com.baidu.platform.comapi.walknavi;

/** Holds the navigation map controller and the light map's base map. */
public class WalkNaviManager {
    private static final WalkNaviManager INSTANCE = new WalkNaviManager();

    private final NaviMapController naviMapController = new NaviMapController();
    private long baseMapId;

    public static WalkNaviManager getInstance() {
        return INSTANCE;
    }

    public NaviMapController getNaviMapController() {
        return naviMapController;
    }

    public void setBaseMapId(long baseMapId) {
        this.baseMapId = baseMapId;
    }

    public void releaseLightMap() {
        baseMapId = 0;
    }
}
