// Stand-in for the map engine's AppBaseMap (com.baidu.platform.comjni.map.basemap), which is not
// served. There is no road network: the base road data is the map's status (the window that road
// layers draw into) with no roads, and no road names are found.
package com.baidu.platform.comjni.map.basemap;

import android.os.Bundle;

import com.baidu.platform.comapi.map.MapController;
import com.baidu.platform.comapi.map.MapStatus;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

/** A base map of the engine. */
public class AppBaseMap {
    private static final AtomicLong NEXT_ID = new AtomicLong(100);

    private final MapController controller;
    private final long id = NEXT_ID.getAndIncrement();
    private String customStyle;
    private boolean customStyleEnabled;
    private int skyboxStyle;

    public AppBaseMap(MapController controller) {
        this.controller = controller;
    }

    public long GetId() {
        return id;
    }

    /** Roads in the map's window: the window's status and its (empty) road list. */
    public Bundle getBaseRoadData() {
        MapStatus status = controller.getMapStatus();
        if (status == null) {
            return null;
        }
        Bundle data = new Bundle();
        data.putDouble("centerptx", status.centerPtX);
        data.putDouble("centerpty", status.centerPtY);
        data.putFloat("level", status.level);
        data.putInt("roadCount", 0);
        return data;
    }

    /** Fills the names of the roads the bundles ask for: none are known. */
    public void getBaseRoadNameData(ArrayList<Bundle> requests) {
    }

    public void ResetImageRes() {
    }

    public void initCustomStyle(String styleJson, String stylePath) {
        customStyle = styleJson;
    }

    /** The sky box style the map draws (0: the plain sky). */
    public int getSkyboxStyle() {
        return skyboxStyle;
    }

    public void setSkyboxStyle(int style) {
        skyboxStyle = style;
    }

    public void setCustomStyleEnable(boolean enable) {
        customStyleEnabled = enable;
    }

    public void Release() {
    }
}
