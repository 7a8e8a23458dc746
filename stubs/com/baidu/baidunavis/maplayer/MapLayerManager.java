// Stand-in for the map app's layer manager: whether the navigation layers are active.
package com.baidu.baidunavis.maplayer;

public class MapLayerManager {

    private static final MapLayerManager sInstance = new MapLayerManager();

    private boolean active;

    public static MapLayerManager getInstance() {
        return sInstance;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
