// Stand-in for the native guidance layer of a second map instance (the embedded mini map): it
// keeps what it is told (mode, layers, elements, images, status, rect) and draws nothing.
package com.baidu.navisdk.navimap;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;

import com.baidu.nplatform.comapi.basestruct.MapStatus2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Setters record values into fields and maps, while setMapRect, setFixedLevel and fullView also
 * write into the kept MapStatus2, which getMapStatus and setMapStatus exchange only as copies. A
 * DIY image is taken only after setDIYImageEnable has turned its type on. Once release has run,
 * isCameraAvailable stays false even if setActive(true) is called later, and the DIY and route
 * images are dropped.
 */
public final class NaviMapController {

    private final String name;
    private final long engineAddr;
    private final long mapId;

    private int naviMode;
    private boolean browseMode;
    private boolean active;
    private boolean released;
    private boolean nightMode;
    private boolean rotateMode;
    private boolean fullViewState;
    private boolean fixedLevelEnabled;
    private float fixedLevel;
    private boolean showCarLogoToEndRedLine;
    private final Map<Integer, Boolean> layers = new HashMap<>();
    private final Map<Integer, Boolean> elementsShown = new HashMap<>();
    private final Map<Integer, Boolean> diyImageEnabled = new HashMap<>();
    private final Map<Integer, Bitmap> diyImages = new HashMap<>();
    private final Map<Integer, Bitmap> routeImages = new HashMap<>();
    private final float[] routeHalfWidths = new float[4];
    private final List<Bundle> uiViewBounds = new ArrayList<>();
    private final PointF offset = new PointF();
    private final Rect mapRect = new Rect();
    private MapStatus2 mapStatus = new MapStatus2();

    private NaviMapController(String name, long engineAddr, long mapId) {
        this.name = name;
        this.engineAddr = engineAddr;
        this.mapId = mapId;
    }

    public static NaviMapController create(String name, long engineAddr, long mapId) {
        return new NaviMapController(name, engineAddr, mapId);
    }

    public void setNaviMode(int mode) {
        naviMode = mode;
    }

    public void setBrowseMode(boolean browse) {
        browseMode = browse;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    private boolean isActive() {
        return active && !released;
    }

    /** The map's camera can move while the instance is active. */
    public boolean isCameraAvailable() {
        return isActive();
    }

    public void setLayerShow(int layer, boolean show) {
        layers.put(layer, show);
    }

    public void setElementsShow(int elementGroup, boolean show, int[] hideElements) {
        elementsShown.put(elementGroup, show);
    }

    public void setDIYImageEnable(int type, boolean enable) {
        diyImageEnabled.put(type, enable);
    }

    /** Takes the image where images of the type are enabled. */
    public boolean setDIYImage(Bitmap image, int type) {
        Boolean enabled = diyImageEnabled.get(type);
        if (image == null || enabled == null || !enabled) {
            return false;
        }
        diyImages.put(type, image);
        return true;
    }

    public boolean setRouteDIYImage(Bitmap image, int type) {
        if (image == null) {
            return false;
        }
        routeImages.put(type, image);
        return true;
    }

    public void setRouteHalfWidth(float startWidth, float notHasTrafficLightEndWidth, float middleWidth,
                                  float hasTrafficLightEndWidth, boolean apply) {
        if (!apply) {
            return;
        }
        routeHalfWidths[0] = startWidth;
        routeHalfWidths[1] = notHasTrafficLightEndWidth;
        routeHalfWidths[2] = middleWidth;
        routeHalfWidths[3] = hasTrafficLightEndWidth;
    }

    public void setShowCarLogoToEndRedLine(boolean show) {
        showCarLogoToEndRedLine = show;
    }

    public void setNightMode(boolean night) {
        nightMode = night;
    }

    public boolean setRotateMode(boolean rotate) {
        rotateMode = rotate;
        return true;
    }

    public boolean setFixedLevelEnable(boolean enable) {
        fixedLevelEnabled = enable;
        return true;
    }

    /** Fixes the level only while fixed levels are enabled. */
    public boolean setFixedLevel(float level) {
        if (!fixedLevelEnabled) {
            return false;
        }
        fixedLevel = level;
        mapStatus.level = level;
        return true;
    }

    public void setFullViewState(boolean fullView) {
        fullViewState = fullView;
    }

    /** Shows the whole route: the status leaves any fixed centre and level. */
    public void fullView(boolean animate) {
        fullViewState = true;
        mapStatus.level = -1.0f;
    }

    public void setOffset(PointF offset, Bundle extra) {
        this.offset.set(offset);
    }

    public void setMapRect(Rect rect) {
        mapRect.set(rect);
        mapStatus.screenRect.set(rect);
    }

    public MapStatus2 getMapStatus() {
        return mapStatus.copy();
    }

    public void setMapStatus(MapStatus2 status, int durationMs, int animationMode, boolean force) {
        mapStatus = status.copy();
    }

    public void setUIViewBound(List<Bundle> bounds, int type) {
        uiViewBounds.clear();
        uiViewBounds.addAll(bounds);
    }

    public void release() {
        released = true;
        active = false;
        diyImages.clear();
        routeImages.clear();
    }
}
