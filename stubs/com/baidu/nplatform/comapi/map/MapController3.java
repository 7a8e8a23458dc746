// Stand-in for the native map renderer's view controller used by the guidance page. No map is
// rendered: the controller keeps the camera state, offsets, screen rect and modes callers set.
package com.baidu.nplatform.comapi.map;

import android.graphics.Rect;

import com.baidu.nplatform.comapi.basestruct.MapStatus2;

/**
 * Setters record values, and setMapOffset and setMapShowScreenRect also write into the kept
 * MapStatus2, which getMapStatus returns as a copy. A non-null setMapStatus replaces it with a
 * copy, overwriting earlier offsets and its screen rect, while getMapShowScreenRect keeps the last
 * rect set.
 */
public class MapController3 {

    private MapStatus2 mapStatus = new MapStatus2();
    private final Rect showScreenRect = new Rect();
    private int mapMode;
    private int animationMode;
    private boolean ugcHighlight;
    private boolean compassEnabled = true;
    private float dpiScale = 1f;
    private boolean map2DLook;
    private boolean portrait = true;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setDpiScale(float scale) {
        dpiScale = scale;
    }

    public float getDpiScale() {
        return dpiScale;
    }

    public float getScale() {
        return getDpiScale();
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public void setPortraitMode(boolean portrait) {
        setPortrait(portrait);
    }

    public boolean isPortrait() {
        return portrait;
    }

    public void setMap2DLook(boolean look) {
        map2DLook = look;
    }


    public MapStatus2 getMapStatus() {
        return mapStatus.copy();
    }

    public void setMapStatus(MapStatus2 status, MapAnimation.AnimationMode mode, int duration, boolean notify) {
        if (status != null) {
            mapStatus = status.copy();
        }
    }

    public void setMapOffset(int x, int y, boolean animate) {
        mapStatus.xOffset = x;
        mapStatus.yOffset = y;
    }

    public void setCenterOffset(int x, int y, boolean animate) {
        setMapOffset(x, y, animate);
    }

    public void setMapShowScreenRect(int left, int top, int right, int bottom) {
        showScreenRect.set(left, top, right, bottom);
        mapStatus.screenRect.set(left, top, right, bottom);
    }

    public void setScreenShowRect(int left, int top, int right, int bottom) {
        setMapShowScreenRect(left, top, right, bottom);
    }

    public Rect getMapShowScreenRect() {
        return new Rect(showScreenRect);
    }

    public void setMapMode(int mode) {
        mapMode = mode;
    }

    public int getMapMode() {
        return mapMode;
    }

    public void setAnimationMode(int mode) {
        animationMode = mode;
    }

    /** Map themes are resources of the renderer, which is not here: none is imported. */
    public boolean importMapTheme(int graphId) {
        return false;
    }

    public void setUgcHighlight(boolean on, int index, int version, String eventId, String bizId) {
        ugcHighlight = on;
    }
}
