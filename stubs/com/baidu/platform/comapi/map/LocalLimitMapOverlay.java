// Stand-in for the map engine's local traffic-limit overlay (com.baidu.platform.comapi.map), which
// is not served: it keeps the limit areas it is given; nothing is rendered.
package com.baidu.platform.comapi.map;

import com.baidu.platform.comjni.map.basemap.AppBaseMap;

import java.util.ArrayList;
import java.util.List;

/** The traffic-limit areas drawn over a base map. */
public class LocalLimitMapOverlay extends DynamicMapOverlay {
    private final AppBaseMap baseMap;
    private final List<byte[]> limits = new ArrayList<>();
    private int focusIndex = -1;

    public LocalLimitMapOverlay(AppBaseMap baseMap) {
        this.baseMap = baseMap;
    }

    /** The limit areas, each an encoded geometry. */
    public void setLimitList(List<byte[]> limitList) {
        limits.clear();
        limits.addAll(limitList);
    }

    public void clear() {
        limits.clear();
        focusIndex = -1;
    }

    /** Highlights one area, or none when focused is false. */
    public void setFocus(int index, boolean focused, String extra) {
        focusIndex = focused ? index : -1;
    }
}
