// Stand-in for the map engine's MapController (com.baidu.platform.comapi.map), which is not
// served: it keeps the status of one map (centre, level, window) on a base map; nothing is
// rendered.
package com.baidu.platform.comapi.map;

import android.os.Bundle;

import com.baidu.platform.comjni.map.basemap.AppBaseMap;

/** Controls one map: its base map and status. */
public class MapController {
    public float mMaxZoomLevel = 21;
    public float mMinZoomLevel = 4;

    private AppBaseMap baseMap;
    private final MapStatus mapStatus = new MapStatus();
    private NaviMapViewListener naviMapViewListener;
    private boolean mapClickEnable;
    private int mapTheme;
    private int mapScene;
    private boolean gesture3DEnable = true;
    private boolean overlookGestureEnable = true;

    /** Creates this map's base map as a copy of the given one. */
    public boolean createByDuplicateAppBaseMap(long baseMapId) {
        baseMap = new AppBaseMap(this);
        return true;
    }

    /** Sets the status from "centerptx/y/z", "level" and the window "left/top/right/bottom". */
    public void initMapResources(Bundle bundle) {
        mapStatus.centerPtX = bundle.getDouble("centerptx", mapStatus.centerPtX);
        mapStatus.centerPtY = bundle.getDouble("centerpty", mapStatus.centerPtY);
        mapStatus.centerPtZ = bundle.getDouble("centerptz", mapStatus.centerPtZ);
        mapStatus.level = (float) bundle.getDouble("level", mapStatus.level);
        mapStatus.winRound.left = bundle.getInt("left", 0);
        mapStatus.winRound.top = bundle.getInt("top", 0);
        mapStatus.winRound.right = bundle.getInt("right", 0);
        mapStatus.winRound.bottom = bundle.getInt("bottom", 0);
    }

    public AppBaseMap getBaseMap() {
        return baseMap;
    }

    public float getZoomLevel() {
        return mapStatus.level;
    }

    public MapStatus getMapStatus() {
        return baseMap == null ? null : mapStatus;
    }

    public long getMapId() {
        return baseMap == null ? 0 : baseMap.GetId();
    }

    /** Sets the size of the window the map draws into. */
    void setWindow(int width, int height) {
        mapStatus.winRound.left = 0;
        mapStatus.winRound.top = 0;
        mapStatus.winRound.right = width;
        mapStatus.winRound.bottom = height;
    }

    public void setNaviMapViewListener(NaviMapViewListener listener) {
        naviMapViewListener = listener;
    }

    public void setMapClickEnable(boolean enable) {
        mapClickEnable = enable;
    }

    public void set3DGestureEnable(boolean enable) {
        gesture3DEnable = enable;
    }

    public void setOverlookGestureEnable(boolean enable) {
        overlookGestureEnable = enable;
    }

    public void setMapTheme(int theme, Bundle extras) {
        mapTheme = theme;
    }

    public void setMapScene(int scene) {
        mapScene = scene;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void unInit() {
        baseMap = null;
    }
}
