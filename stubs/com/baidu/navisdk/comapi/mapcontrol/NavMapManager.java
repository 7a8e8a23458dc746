// Stand-in for the navigation map manager of the native map renderer: map theme and scene, the
// navigation map listener and gesture switches. It keeps what callers set.
package com.baidu.navisdk.comapi.mapcontrol;

public class NavMapManager {

    private static final NavMapManager sInstance = new NavMapManager();

    private int themeAndScene;
    private boolean listening;
    private boolean overlookGestureEnabled;

    public static NavMapManager getInstance() {
        return sInstance;
    }

    public void handleMapThemeAndScene(int scene) {
        themeAndScene = scene;
    }

    public int getMapThemeAndScene() {
        return themeAndScene;
    }

    public void addNaviMapListener() {
        listening = true;
    }

    public void removeNaviMapListener() {
        listening = false;
    }

    public void syncMapTraffic() {
    }

    public void setOverlookGestureEnable(boolean enable) {
        overlookGestureEnabled = enable;
    }
}
